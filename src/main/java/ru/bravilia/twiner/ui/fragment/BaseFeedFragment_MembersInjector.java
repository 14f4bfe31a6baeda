/*
 * Sets the injected fields of a BaseFeedFragment by calling each provider's get once per
 * injectMembers call. It caches nothing, so whether fragments share instances depends only on the
 * providers given to create or the constructor.
 */
package ru.bravilia.twiner.ui.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.bravilia.twiner.EventBus;
import ru.bravilia.twiner.data.DataManager;
import ru.bravilia.twiner.manager.AuthManager;

/**
 * Fills eventBus, dataManager and authManager of every feed fragment from their providers. A null
 * instance throws NullPointerException; the asserts run only when assertions are enabled.
 */
public final class BaseFeedFragment_MembersInjector implements MembersInjector<BaseFeedFragment> {
  private final Provider<EventBus> eventBusProvider;
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<AuthManager> authManagerProvider;

  public BaseFeedFragment_MembersInjector(
      Provider<EventBus> eventBusProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<AuthManager> authManagerProvider) {
    // The asserts are skipped unless the JVM enables assertions, so a null provider usually
    // surfaces later as a NullPointerException inside injectMembers.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert authManagerProvider != null;
    this.authManagerProvider = authManagerProvider;
  }

  @Override
  public void injectMembers(BaseFeedFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are set in this order; if one provider's get throws, the fields after it keep
    // their old values.
    instance.eventBus = eventBusProvider.get();
    instance.dataManager = dataManagerProvider.get();
    instance.authManager = authManagerProvider.get();
  }

  /**
   * Static factory that does the same as the constructor but returns the MembersInjector interface
   * type.
   */
  public static MembersInjector<BaseFeedFragment> create(
      Provider<EventBus> eventBusProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<AuthManager> authManagerProvider) {
    return new BaseFeedFragment_MembersInjector(
        eventBusProvider, dataManagerProvider, authManagerProvider);
  }
}
