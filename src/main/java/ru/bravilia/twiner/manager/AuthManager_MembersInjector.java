/*
 * Sets AuthManager's injected fields from four providers and then calls loadToken. The providers
 * are stored once, at construction. Each injectMembers call asks every provider for a value, so
 * whether instances are shared depends on what the providers return.
 */
package ru.bravilia.twiner.manager;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.bravilia.twiner.net.AuthApi;

public final class AuthManager_MembersInjector implements MembersInjector<AuthManager> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<AuthApi> apiProvider;

  private final Provider<CurrentUserManager> currentUserManagerProvider;

  public AuthManager_MembersInjector(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> prefsProvider,
      Provider<AuthApi> apiProvider,
      Provider<CurrentUserManager> currentUserManagerProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider is
    // stored and fails later, at injection.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert currentUserManagerProvider != null;
    this.currentUserManagerProvider = currentUserManagerProvider;
  }

  @Override
  public void injectMembers(AuthManager instance) {
    if (instance == null) {
      // A null instance is rejected before any field is written.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
    instance.prefs = prefsProvider.get();
    instance.api = apiProvider.get();
    instance.currentUserManager = currentUserManagerProvider.get();
    // Must come last, because loadToken reads prefs, which has to be assigned first.
    instance.loadToken();
  }

  public static MembersInjector<AuthManager> create(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> prefsProvider,
      Provider<AuthApi> apiProvider,
      Provider<CurrentUserManager> currentUserManagerProvider) {
    return new AuthManager_MembersInjector(
        contextProvider, prefsProvider, apiProvider, currentUserManagerProvider);
  }
}
