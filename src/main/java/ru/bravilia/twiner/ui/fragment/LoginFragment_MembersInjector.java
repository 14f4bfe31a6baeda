/*
 * Sets LoginFragment.authManager from the stored provider each time injectMembers runs. A null
 * instance throws NullPointerException, and the constructor's null check on the provider applies
 * only with assertions enabled.
 */
package ru.bravilia.twiner.ui.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.bravilia.twiner.manager.AuthManager;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<AuthManager> authManagerProvider;

  public LoginFragment_MembersInjector(Provider<AuthManager> authManagerProvider) {
    assert authManagerProvider != null;
    this.authManagerProvider = authManagerProvider;
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.authManager = authManagerProvider.get();
  }

  /**
   * A static factory equivalent to calling the constructor.
   */
  public static MembersInjector<LoginFragment> create(Provider<AuthManager> authManagerProvider) {
    return new LoginFragment_MembersInjector(authManagerProvider);
  }
}
