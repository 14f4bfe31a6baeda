/*
 * Assigns a ShareChannelDialogFragment's dataManager from a Provider<DataManager>, calling the
 * provider again for every injectMembers call.
 */
package ru.bravilia.twiner.ui.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.bravilia.twiner.data.DataManager;

public final class ShareChannelDialogFragment_MembersInjector implements MembersInjector<ShareChannelDialogFragment> {
  private final Provider<DataManager> dataProvider;

  public ShareChannelDialogFragment_MembersInjector(Provider<DataManager> dataProvider) {  
    // Enforced only with JVM assertions on; otherwise a null provider fails later, on get().
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  public static MembersInjector<ShareChannelDialogFragment> create(Provider<DataManager> dataProvider) {  
      return new ShareChannelDialogFragment_MembersInjector(dataProvider);
  }

  @Override
  public void injectMembers(ShareChannelDialogFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the package-private field directly, so the fragment must keep dataManager visible to
    // this package.
    instance.dataManager = dataProvider.get();
  }
}
