/*
 * Supplies an AddSourceWizardSnackbar with its DataManager. The injector keeps a provider and, on
 * each injectMembers call, writes provider.get() into the snackbar's package-visible field.
 */
package ru.bravilia.twiner.ui.snackbar;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.bravilia.twiner.data.DataManager;

public final class AddSourceWizardSnackbar_MembersInjector implements MembersInjector<AddSourceWizardSnackbar> {
  private final Provider<DataManager> dataManagerProvider;

  public AddSourceWizardSnackbar_MembersInjector(Provider<DataManager> dataManagerProvider) {
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<AddSourceWizardSnackbar> create(Provider<DataManager> dataManagerProvider) {
    return new AddSourceWizardSnackbar_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(AddSourceWizardSnackbar instance) {
    // A null target fails at once here; the assert in the constructor only runs when assertions
    // are enabled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.get();
  }
}
