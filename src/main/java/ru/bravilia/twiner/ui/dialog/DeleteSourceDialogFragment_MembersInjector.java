/*
 * Fills a DeleteSourceDialogFragment's dataManager field from a Provider<DataManager>, fetching a
 * value from the provider on each injectMembers call.
 */
package ru.bravilia.twiner.ui.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.bravilia.twiner.data.DataManager;

public final class DeleteSourceDialogFragment_MembersInjector implements MembersInjector<DeleteSourceDialogFragment> {
  private final Provider<DataManager> dataProvider;

  public DeleteSourceDialogFragment_MembersInjector(Provider<DataManager> dataProvider) {  
    // Checked only with assertions enabled; otherwise a null provider surfaces as an exception
    // when injectMembers calls get().
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  public static MembersInjector<DeleteSourceDialogFragment> create(Provider<DataManager> dataProvider) {  
      return new DeleteSourceDialogFragment_MembersInjector(dataProvider);
  }

  @Override
  public void injectMembers(DeleteSourceDialogFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A direct field write, which is why the fragment's dataManager is package-private rather than
    // private.
    instance.dataManager = dataProvider.get();
  }
}
