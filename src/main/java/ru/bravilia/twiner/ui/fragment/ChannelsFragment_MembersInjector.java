/*
 * Fills the fragment's eventBus, dataManager and trackingManager fields from providers. The
 * constructor or create stores one provider per field. injectMembers asks each provider for a
 * value at call time and writes it into the instance, so it must run before those fields are read.
 */
package ru.bravilia.twiner.ui.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.bravilia.twiner.EventBus;
import ru.bravilia.twiner.TrackingManager;
import ru.bravilia.twiner.data.DataManager;

public final class ChannelsFragment_MembersInjector implements MembersInjector<ChannelsFragment> {
  private final Provider<EventBus> eventBusProvider;
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<TrackingManager> trackingManagerProvider;

  public ChannelsFragment_MembersInjector(
      Provider<EventBus> eventBusProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    // The asserts take effect only when assertions are enabled; otherwise a null provider is
    // stored and fails later at get().
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert trackingManagerProvider != null;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  @Override
  public void injectMembers(ChannelsFragment instance) {
    // A null instance is rejected before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
    instance.dataManager = dataManagerProvider.get();
    instance.trackingManager = trackingManagerProvider.get();
  }

  public static MembersInjector<ChannelsFragment> create(
      Provider<EventBus> eventBusProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    return new ChannelsFragment_MembersInjector(
        eventBusProvider, dataManagerProvider, trackingManagerProvider);
  }
}
