/*
 * Sets the dataManager field of a DeleteChannelDialogFragment from a Provider<DataManager>, asking
 * the provider for a value on every injectMembers call.
 */
package ru.bravilia.twiner.ui.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.bravilia.twiner.data.DataManager;

public final class DeleteChannelDialogFragment_MembersInjector implements MembersInjector<DeleteChannelDialogFragment> {
  private final Provider<DataManager> dataProvider;

  public DeleteChannelDialogFragment_MembersInjector(Provider<DataManager> dataProvider) {  
    // The assert only runs when JVM assertions are enabled; without them a null provider is stored
    // and fails later in injectMembers.
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  public static MembersInjector<DeleteChannelDialogFragment> create(Provider<DataManager> dataProvider) {  
      return new DeleteChannelDialogFragment_MembersInjector(dataProvider);
  }

  @Override
  public void injectMembers(DeleteChannelDialogFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is assigned directly, so dataManager in the fragment must stay non-private and in
    // this package.
    instance.dataManager = dataProvider.get();
  }
}
