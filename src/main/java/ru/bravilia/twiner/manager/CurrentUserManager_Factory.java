/*
 * Builds CurrentUserManager by constructor injection. The three providers are kept from
 * construction. Each get asks each provider for a value and passes them in the order prefs, Gson,
 * event bus. get creates a new instance on every call, and the constructor reads the stored user
 * at once, so prefs must be usable at that point.
 */
package ru.bravilia.twiner.manager;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.bravilia.twiner.EventBus;

public final class CurrentUserManager_Factory implements Factory<CurrentUserManager> {
  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<EventBus> eventBusProvider;

  public CurrentUserManager_Factory(
      Provider<SharedPreferences> prefsProvider,
      Provider<Gson> gsonProvider,
      Provider<EventBus> eventBusProvider) {
    // Null checks take effect only with Java assertions enabled.
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public CurrentUserManager get() {
    return new CurrentUserManager(
        prefsProvider.get(), gsonProvider.get(), eventBusProvider.get());
  }

  public static Factory<CurrentUserManager> create(
      Provider<SharedPreferences> prefsProvider,
      Provider<Gson> gsonProvider,
      Provider<EventBus> eventBusProvider) {
    return new CurrentUserManager_Factory(prefsProvider, gsonProvider, eventBusProvider);
  }
}
