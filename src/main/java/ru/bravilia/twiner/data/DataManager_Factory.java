/*
 * Creates DataManager instances for Dagger. Each get() pulls fresh values from four providers and
 * passes them to the package-private constructor. The application scope on DataManager decides how
 * often this is called.
 */
package ru.bravilia.twiner.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.bravilia.twiner.EventBus;
import ru.bravilia.twiner.TrackingManager;
import ru.bravilia.twiner.net.MainApi;

/**
 * {@link Factory} for {@link DataManager}.
 */
public final class DataManager_Factory implements Factory {
  private final Provider<MainApi> apiProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<DataCache> cacheProvider;
  private final Provider<TrackingManager> trackingManagerProvider;

  public DataManager_Factory(Provider<MainApi> apiProvider,
      Provider<EventBus> eventBusProvider, Provider<DataCache> cacheProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    // Java assertions run only when they are enabled, so a null provider may otherwise pass here
    // and fail later in get().
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert trackingManagerProvider != null;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  @Override
  public DataManager get() {
    return new DataManager(apiProvider.get(), eventBusProvider.get(), cacheProvider.get(), trackingManagerProvider.get());
  }

  /**
   * Static entry point with the same arguments as the constructor.
   */
  public static Factory<DataManager> create(Provider<MainApi> apiProvider,
      Provider<EventBus> eventBusProvider, Provider<DataCache> cacheProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    return new DataManager_Factory(apiProvider, eventBusProvider, cacheProvider, trackingManagerProvider);
  }
}
