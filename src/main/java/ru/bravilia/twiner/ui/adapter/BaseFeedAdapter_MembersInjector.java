/*
 * Provides BaseFeedAdapter with its TrackingManager. The adapter constructor triggers this through
 * the app component, and injectMembers writes a value from the provider into the protected
 * trackingManager field.
 */
package ru.bravilia.twiner.ui.adapter;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.bravilia.twiner.TrackingManager;

public final class BaseFeedAdapter_MembersInjector implements MembersInjector<BaseFeedAdapter> {
  private final Provider<TrackingManager> trackingManagerProvider;

  public BaseFeedAdapter_MembersInjector(Provider<TrackingManager> trackingManagerProvider) {
    assert trackingManagerProvider != null;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  public static MembersInjector<BaseFeedAdapter> create(
      Provider<TrackingManager> trackingManagerProvider) {
    return new BaseFeedAdapter_MembersInjector(trackingManagerProvider);
  }

  @Override
  public void injectMembers(BaseFeedAdapter instance) {
    // A null adapter is rejected with NullPointerException before the provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.trackingManager = trackingManagerProvider.get();
  }

}
