/*
 * Factory for the auth API. Each get() first takes a Gson from its provider and then has the
 * module build a new AuthApi with it, storing neither.
 */
package ru.bravilia.twiner.dagger;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.bravilia.twiner.net.AuthApi;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideAuthApiFactory implements Factory<AuthApi> {
  private final ApplicationModule module;
  private final Provider<Gson> gsonProvider;

  public ApplicationModule_ProvideAuthApiFactory(ApplicationModule module, Provider<Gson> gsonProvider) {
    assert module != null;
    this.module = module;
    // A null provider is caught here only when Java assertions are on; otherwise the failure
    // appears at the first get().
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AuthApi get() {
    return Preconditions.checkNotNull(module.provideAuthApi(gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AuthApi> create(ApplicationModule module, Provider<Gson> gsonProvider) {
    return new ApplicationModule_ProvideAuthApiFactory(module, gsonProvider);
  }
}
