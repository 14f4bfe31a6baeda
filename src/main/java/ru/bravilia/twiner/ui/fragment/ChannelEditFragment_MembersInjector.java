/*
 * Assigns the dataManager, trackingManager and eventBus fields of a ChannelEditFragment from
 * providers supplied at construction, one get per field on each injectMembers call.
 * ChannelEditFragment reads these fields in onViewCreated and save, so they must be filled before
 * the view exists; the fragment requests this from its onCreate through the app component.
 */
package ru.bravilia.twiner.ui.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.bravilia.twiner.EventBus;
import ru.bravilia.twiner.TrackingManager;
import ru.bravilia.twiner.data.DataManager;

/**
 * Fills dataManager, trackingManager and eventBus of ChannelEditFragment from their providers. A
 * null instance throws NullPointerException; the asserts run only when assertions are enabled.
 */
public final class ChannelEditFragment_MembersInjector implements MembersInjector<ChannelEditFragment> {
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<TrackingManager> trackingManagerProvider;
  private final Provider<EventBus> eventBusProvider;

  public ChannelEditFragment_MembersInjector(
      Provider<DataManager> dataManagerProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<EventBus> eventBusProvider) {
    // This is checked only with assertions enabled; otherwise a null provider shows up as a
    // NullPointerException at injectMembers.
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert trackingManagerProvider != null;
    this.trackingManagerProvider = trackingManagerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public void injectMembers(ChannelEditFragment instance) {
    // The null check runs first, so no provider's get is called for a null target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call fetches fresh from the providers; a get that throws leaves the later fields unset.
    instance.dataManager = dataManagerProvider.get();
    instance.trackingManager = trackingManagerProvider.get();
    instance.eventBus = eventBusProvider.get();
  }

  /**
   * Static factory equal to the constructor, typed as the MembersInjector interface.
   */
  public static MembersInjector<ChannelEditFragment> create(
      Provider<DataManager> dataManagerProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<EventBus> eventBusProvider) {
    return new ChannelEditFragment_MembersInjector(
        dataManagerProvider, trackingManagerProvider, eventBusProvider);
  }
}
