/*
 * Dagger members injector that sets AddSourceFromUrlFragment's dataManager from a Provider each
 * time injectMembers runs. create and the constructor do the same thing. The Provider is kept and
 * asked once per injection, so what each fragment receives is decided by the Provider's binding.
 */
package ru.bravilia.twiner.ui.bottomsheet;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.bravilia.twiner.data.DataManager;

public final class AddSourceFromUrlFragment_MembersInjector implements MembersInjector<AddSourceFromUrlFragment> {
    private final Provider<DataManager> dataManagerProvider;

    public AddSourceFromUrlFragment_MembersInjector(Provider<DataManager> dataManagerProvider) {
        // This check runs only when the JVM has assertions enabled; otherwise a null provider is
        // stored as it is.
        assert dataManagerProvider != null;
        this.dataManagerProvider = dataManagerProvider;
    }

    public static MembersInjector<AddSourceFromUrlFragment> create(Provider<DataManager> dataManagerProvider) {
        return new AddSourceFromUrlFragment_MembersInjector(dataManagerProvider);
    }

    @Override
    public void injectMembers(AddSourceFromUrlFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.dataManager = dataManagerProvider.get();
        }
    }
}
