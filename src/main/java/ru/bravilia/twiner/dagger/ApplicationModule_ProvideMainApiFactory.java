/*
 * Factory for the main API. Each get() takes an AuthManager and then a Gson from their providers,
 * and has the module build a new MainApi around them. It stores only the module and the two
 * providers, so every call builds a new client and a new Retrofit instance.
 */
package ru.bravilia.twiner.dagger;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.bravilia.twiner.manager.AuthManager;
import ru.bravilia.twiner.net.MainApi;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideMainApiFactory implements Factory<MainApi> {
  private final ApplicationModule module;
  private final Provider<AuthManager> authManagerProvider;
  private final Provider<Gson> gsonProvider;

  public ApplicationModule_ProvideMainApiFactory(
      ApplicationModule module,
      Provider<AuthManager> authManagerProvider,
      Provider<Gson> gsonProvider) {
    assert module != null;
    this.module = module;
    assert authManagerProvider != null;
    this.authManagerProvider = authManagerProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public MainApi get() {
    // The module's result must not be null; a null fails here with the given message rather than
    // later in the code it was injected into.
    return Preconditions.checkNotNull(
        module.provideMainApi(authManagerProvider.get(), gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainApi> create(
      ApplicationModule module,
      Provider<AuthManager> authManagerProvider,
      Provider<Gson> gsonProvider) {
    return new ApplicationModule_ProvideMainApiFactory(module, authManagerProvider, gsonProvider);
  }
}
