/*
 * Fills MainActivity's eventBus, dataManager and currentUserManager fields from three providers
 * captured at construction. Each injectMembers call asks every provider for a value at that
 * moment, in field order. A null target is rejected with NullPointerException before any field is
 * touched.
 */
package ru.bravilia.twiner.ui.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.bravilia.twiner.EventBus;
import ru.bravilia.twiner.data.DataManager;
import ru.bravilia.twiner.manager.CurrentUserManager;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<CurrentUserManager> currentUserManagerProvider;

  public MainActivity_MembersInjector(Provider<EventBus> eventBusProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<CurrentUserManager> currentUserManagerProvider) {
    // These asserts catch null providers only when assertions are enabled; with them off, a null
    // provider fails on the first injection instead.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert currentUserManagerProvider != null;
    this.currentUserManagerProvider = currentUserManagerProvider;
  }

  /**
   * Static factory equivalent to the constructor, returning the injector typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<MainActivity> create(
      Provider<EventBus> eventBusProvider, Provider<DataManager> dataManagerProvider,
      Provider<CurrentUserManager> currentUserManagerProvider) {
    return new MainActivity_MembersInjector(
        eventBusProvider, dataManagerProvider, currentUserManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
    instance.dataManager = dataManagerProvider.get();
    instance.currentUserManager = currentUserManagerProvider.get();
  }
}
