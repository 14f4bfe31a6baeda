/*
 * Fills OpenPublicChannelActivity's mainApi and dataManager fields from two providers captured at
 * construction. Each injectMembers call asks the providers for their current values and rejects a
 * null target with NullPointerException.
 */
package ru.bravilia.twiner.ui.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.bravilia.twiner.data.DataManager;
import ru.bravilia.twiner.net.MainApi;

public final class OpenPublicChannelActivity_MembersInjector
    implements MembersInjector<OpenPublicChannelActivity> {
  private final Provider<MainApi> mainApiProvider;

  private final Provider<DataManager> dataManagerProvider;

  public OpenPublicChannelActivity_MembersInjector(
      Provider<MainApi> mainApiProvider, Provider<DataManager> dataManagerProvider) {
    // Asserts run only with assertions enabled, so in normal runs a null provider is not caught
    // here but fails on the first injection.
    assert mainApiProvider != null;
    this.mainApiProvider = mainApiProvider;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<OpenPublicChannelActivity> create(
      Provider<MainApi> mainApiProvider, Provider<DataManager> dataManagerProvider) {
    return new OpenPublicChannelActivity_MembersInjector(mainApiProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(OpenPublicChannelActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mainApi = mainApiProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }
}
