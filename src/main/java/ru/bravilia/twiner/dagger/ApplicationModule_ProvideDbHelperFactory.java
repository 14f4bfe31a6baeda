/*
 * Dagger Factory over ApplicationModule.provideDbHelper. Each get() delegates to the module,
 * rejects a null result with NullPointerException, and keeps no instance itself.
 */
package ru.bravilia.twiner.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.bravilia.twiner.data.OrmLiteHelper;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideDbHelperFactory implements Factory<OrmLiteHelper> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDbHelperFactory(ApplicationModule module) {
    // This check runs only when assertions are enabled; otherwise a null module fails on the first
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public OrmLiteHelper get() {
    return Preconditions.checkNotNull(module.provideDbHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OrmLiteHelper> create(ApplicationModule module) {
    return new ApplicationModule_ProvideDbHelperFactory(module);
  }
}
