/*
 * Dagger members injector that sets ChannelInfoFragment's dataManager and eventBus, each from its
 * own Provider, every time injectMembers runs. create is an equivalent of the constructor. Each
 * Provider is asked once per injected fragment, and the two fields are set in the order shown.
 */
package ru.bravilia.twiner.ui.bottomsheet;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.bravilia.twiner.EventBus;
import ru.bravilia.twiner.data.DataManager;

public final class ChannelInfoFragment_MembersInjector implements MembersInjector<ChannelInfoFragment> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<EventBus> eventBusProvider;

  public ChannelInfoFragment_MembersInjector(Provider<DataManager> dataManagerProvider, Provider<EventBus> eventBusProvider) {
    // These checks run only when assertions are enabled; otherwise null providers are stored as
    // they are.
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<ChannelInfoFragment> create(Provider<DataManager> dataManagerProvider, Provider<EventBus> eventBusProvider) {
    return new ChannelInfoFragment_MembersInjector(dataManagerProvider, eventBusProvider);
  }

  @Override
  public void injectMembers(ChannelInfoFragment instance) {
    // A null fragment fails here before either Provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      instance.dataManager = dataManagerProvider.get();
      instance.eventBus = eventBusProvider.get();
    }
  }
}
