/*
 * Gives an UnfollowChannelDialogFragment its DataManager by assigning the dataManager field from a
 * Provider, with a fresh provider call on each injectMembers.
 */
package ru.bravilia.twiner.ui.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.bravilia.twiner.data.DataManager;

public final class UnfollowChannelDialogFragment_MembersInjector implements MembersInjector<UnfollowChannelDialogFragment> {
  private final Provider<DataManager> dataProvider;

  public UnfollowChannelDialogFragment_MembersInjector(Provider<DataManager> dataProvider) {  
    // The assert has effect only when assertions are enabled; otherwise a null provider is kept
    // until get() fails.
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  public static MembersInjector<UnfollowChannelDialogFragment> create(Provider<DataManager> dataProvider) {  
      return new UnfollowChannelDialogFragment_MembersInjector(dataProvider);
  }

  @Override
  public void injectMembers(UnfollowChannelDialogFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A direct field write, so the fragment's dataManager cannot be private.
    instance.dataManager = dataProvider.get();
  }
}
