/*
 * Dagger members injector that sets ChannelAccessSettingsFragment's dataManager from a Provider on
 * each injectMembers call. create is an equivalent of the constructor, and the Provider is asked
 * once per injected fragment.
 */
package ru.bravilia.twiner.ui.bottomsheet;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.bravilia.twiner.data.DataManager;

public final class ChannelAccessSettingsFragment_MembersInjector implements MembersInjector<ChannelAccessSettingsFragment> {
  private final Provider<DataManager> dataManagerProvider;

  public ChannelAccessSettingsFragment_MembersInjector(Provider<DataManager> dataManagerProvider) {
    // This check runs only when assertions are enabled; otherwise a null provider is kept as it
    // is.
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<ChannelAccessSettingsFragment> create(Provider<DataManager> dataManagerProvider) {
    return new ChannelAccessSettingsFragment_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(ChannelAccessSettingsFragment instance) {
    // A null fragment fails here with a clear message instead of inside the assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      instance.dataManager = dataManagerProvider.get();
    }
  }
}
