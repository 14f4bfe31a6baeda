/*
 * Fills LauncherActivity's package-visible trackingManager and dataManager fields from two
 * providers captured at construction. Each injectMembers call asks the providers for values at
 * that moment. Whether instances are shared between calls therefore depends on how the providers
 * are scoped.
 */
package ru.bravilia.twiner.ui.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.bravilia.twiner.TrackingManager;
import ru.bravilia.twiner.data.DataManager;

public final class LauncherActivity_MembersInjector implements MembersInjector<LauncherActivity> {
  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<DataManager> dataManagerProvider;

  public LauncherActivity_MembersInjector(
      Provider<TrackingManager> trackingManagerProvider,
      Provider<DataManager> dataManagerProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider shows
    // up later, on the first injectMembers.
    assert trackingManagerProvider != null;
    this.trackingManagerProvider = trackingManagerProvider;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<LauncherActivity> create(
      Provider<TrackingManager> trackingManagerProvider,
      Provider<DataManager> dataManagerProvider) {
    return new LauncherActivity_MembersInjector(trackingManagerProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(LauncherActivity instance) {
    // Rejecting null here gives a clear message instead of a failure on the first field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.trackingManager = trackingManagerProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }
}
