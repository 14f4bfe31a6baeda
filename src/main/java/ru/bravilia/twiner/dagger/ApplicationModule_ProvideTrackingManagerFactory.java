/*
 * Supplies the TrackingManager by calling ApplicationModule.provideTrackingManager on every get(),
 * and fails with NullPointerException instead of returning null.
 */
package ru.bravilia.twiner.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.bravilia.twiner.TrackingManager;

public final class ApplicationModule_ProvideTrackingManagerFactory
        implements Factory<TrackingManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideTrackingManagerFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public TrackingManager get() {
    return Preconditions.checkNotNull(
        module.provideTrackingManager(),
                "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * DaggerApplicationComponent.initialize calls this once, and the DoubleCheck wrapper there
   * caches the first result for getTrackingManager and for every injector.
   */
  public static Factory<TrackingManager> create(ApplicationModule module) {
    return new ApplicationModule_ProvideTrackingManagerFactory(module);
  }
}
