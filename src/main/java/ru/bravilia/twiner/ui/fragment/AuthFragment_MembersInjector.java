/*
 * Fills AuthFragment's eventBus, authManager and currentUserManager fields, each from its own
 * Provider. The three providers are stored at construction and each is asked for a value on every
 * injectMembers call. The fields are assigned directly, so they must stay package-private in the
 * fragment.
 */
package ru.bravilia.twiner.ui.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.bravilia.twiner.EventBus;
import ru.bravilia.twiner.manager.AuthManager;
import ru.bravilia.twiner.manager.CurrentUserManager;

public final class AuthFragment_MembersInjector implements MembersInjector<AuthFragment> {
  private final Provider<EventBus> eventBusProvider;
  private final Provider<AuthManager> authManagerProvider;
  private final Provider<CurrentUserManager> currentUserManagerProvider;

  public AuthFragment_MembersInjector(Provider<EventBus> eventBusProvider, Provider<AuthManager> authManagerProvider, Provider<CurrentUserManager> currentUserManagerProvider) {  
    // Each assert checks only when JVM assertions are enabled; otherwise a null provider is stored
    // and fails when injectMembers calls get().
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert authManagerProvider != null;
    this.authManagerProvider = authManagerProvider;
    assert currentUserManagerProvider != null;
    this.currentUserManagerProvider = currentUserManagerProvider;
  }

  public static MembersInjector<AuthFragment> create(Provider<EventBus> eventBusProvider, Provider<AuthManager> authManagerProvider, Provider<CurrentUserManager> currentUserManagerProvider) {  
      return new AuthFragment_MembersInjector(eventBusProvider, authManagerProvider, currentUserManagerProvider);
  }

  @Override
  public void injectMembers(AuthFragment instance) {  
    // Rejects a null target before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers are queried on every call, so whether two fragments share a manager instance
    // depends on how each provider is scoped.
    instance.eventBus = eventBusProvider.get();
    instance.authManager = authManagerProvider.get();
    instance.currentUserManager = currentUserManagerProvider.get();
  }
}
