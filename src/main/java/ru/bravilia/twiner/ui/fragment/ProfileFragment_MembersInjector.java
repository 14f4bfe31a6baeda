/*
 * Supplies ProfileFragment's eventBus, authManager and currentUserManager from three providers
 * kept since construction. Each injectMembers call asks every provider again and overwrites the
 * fields. The fragment must therefore be injected before onViewCreated reads currentUserManager
 * and eventBus.
 */
package ru.bravilia.twiner.ui.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.bravilia.twiner.EventBus;
import ru.bravilia.twiner.manager.AuthManager;
import ru.bravilia.twiner.manager.CurrentUserManager;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<EventBus> eventBusProvider;
  private final Provider<AuthManager> authManagerProvider;
  private final Provider<CurrentUserManager> currentUserManagerProvider;

  public ProfileFragment_MembersInjector(
      Provider<EventBus> eventBusProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<CurrentUserManager> currentUserManagerProvider) {
    // These checks apply only when assertions are enabled; otherwise a null provider fails on the
    // first injectMembers call.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert authManagerProvider != null;
    this.authManagerProvider = authManagerProvider;
    assert currentUserManagerProvider != null;
    this.currentUserManagerProvider = currentUserManagerProvider;
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
    instance.authManager = authManagerProvider.get();
    instance.currentUserManager = currentUserManagerProvider.get();
  }

  /**
   * A static factory equivalent to calling the constructor with the same providers.
   */
  public static MembersInjector<ProfileFragment> create(
      Provider<EventBus> eventBusProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<CurrentUserManager> currentUserManagerProvider) {
    return new ProfileFragment_MembersInjector(
        eventBusProvider, authManagerProvider, currentUserManagerProvider);
  }
}
