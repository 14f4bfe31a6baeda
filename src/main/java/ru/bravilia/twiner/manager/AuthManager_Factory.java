/*
 * Supplies AuthManager to the dependency graph: each get creates a new instance through the
 * no-argument constructor and then runs the members injector on it, so every field is set and
 * loadToken has run before the instance is returned.
 */
package ru.bravilia.twiner.manager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AuthManager_Factory implements Factory<AuthManager> {
  private final MembersInjector<AuthManager> membersInjector;

  public AuthManager_Factory(MembersInjector<AuthManager> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public AuthManager get() {
    return MembersInjectors.injectMembers(membersInjector, new AuthManager());
  }

  public static Factory<AuthManager> create(MembersInjector<AuthManager> membersInjector) {
    return new AuthManager_Factory(membersInjector);
  }
}
