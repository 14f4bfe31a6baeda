/*
 * Supplies a SelectChannelFragment with its DataManager. injectMembers writes the provider's
 * current value into the dataManager field on each call, and it throws NullPointerException for a
 * null fragment. create is a factory that does the same as the constructor.
 */
package ru.bravilia.twiner.ui.bottomsheet;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.bravilia.twiner.data.DataManager;

public final class SelectChannelFragment_MembersInjector implements MembersInjector<SelectChannelFragment> {
  private final Provider<DataManager> dataManagerProvider;

  public SelectChannelFragment_MembersInjector(Provider<DataManager> dataManagerProvider) {
    // The assert runs only when assertions are enabled. Otherwise a null provider is accepted and
    // fails later, at get().
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public void injectMembers(SelectChannelFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider again, so the provider decides whether fragments share one
    // DataManager.
    instance.dataManager = dataManagerProvider.get();
  }

  public static MembersInjector<SelectChannelFragment> create(Provider<DataManager> dataManagerProvider) {
    return new SelectChannelFragment_MembersInjector(dataManagerProvider);
  }
}
