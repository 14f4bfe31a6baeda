/*
 * Fills TestFragment's injected dataManager field from a provider. create wraps the constructor.
 * injectMembers rejects a null fragment and asks the provider for a DataManager on every call, so
 * the provider's scoping decides whether instances are shared.
 */
package ru.bravilia.twiner.ui.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.bravilia.twiner.data.DataManager;

public final class TestFragment_MembersInjector implements MembersInjector<TestFragment> {
  private final Provider<DataManager> dataProvider;

  public TestFragment_MembersInjector(Provider<DataManager> dataProvider) {
    // The assert runs only when assertions are enabled; otherwise a null provider is accepted and
    // fails later, in injectMembers.
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  public static MembersInjector<TestFragment> create(Provider<DataManager> dataProvider) {
    return new TestFragment_MembersInjector(dataProvider);
  }

  @Override
  public void injectMembers(TestFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataProvider.get();
  }
}
