/*
 * Supplies ReceivingDataActivity with its DataManager: each injectMembers call takes a value from
 * the provider and writes it into the activity's dataManager field.
 */
package ru.bravilia.twiner.ui.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.bravilia.twiner.data.DataManager;

public final class ReceivingDataActivity_MembersInjector implements MembersInjector<ReceivingDataActivity> {
  private final Provider<DataManager> dataManagerProvider;

  public ReceivingDataActivity_MembersInjector(Provider<DataManager> dataManagerProvider) {
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<ReceivingDataActivity> create(
      Provider<DataManager> dataManagerProvider) {
    return new ReceivingDataActivity_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(ReceivingDataActivity instance) {
    // A null activity fails fast with NullPointerException instead of a later, vaguer error.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.get();
  }

}
