/*
 * Fills the @Inject authManager field of an App from a provider, and takes a new value from that
 * provider on each injectMembers call.
 */
package ru.bravilia.twiner;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.bravilia.twiner.manager.AuthManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<AuthManager> authManagerProvider;

  public App_MembersInjector(Provider<AuthManager> authManagerProvider) {
    // This check runs only when Java assertions are enabled.
    assert authManagerProvider != null;
    this.authManagerProvider = authManagerProvider;
  }

  public static MembersInjector<App> create(Provider<AuthManager> authManagerProvider) {
      return new App_MembersInjector(authManagerProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // A null target fails at once with NullPointerException rather than skipping injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.authManager = authManagerProvider.get();
  }
}
