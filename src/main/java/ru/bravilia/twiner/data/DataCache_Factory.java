/*
 * Dagger factory that builds a DataCache from the OrmLiteHelper its provider supplies on each get
 * call.
 */
package ru.bravilia.twiner.data;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataCache_Factory implements Factory<DataCache> {
  private final Provider<OrmLiteHelper> ormLiteHelperProvider;

  public DataCache_Factory(Provider<OrmLiteHelper> ormLiteHelperProvider) {
    assert ormLiteHelperProvider != null;
    this.ormLiteHelperProvider = ormLiteHelperProvider;
  }

  @Override
  public DataCache get() {
    // Each call constructs a new cache, whose constructor loads all channels and their sources
    // from the database.
    return new DataCache(ormLiteHelperProvider.get());
  }

  public static Factory<DataCache> create(Provider<OrmLiteHelper> ormLiteHelperProvider) {
    return new DataCache_Factory(ormLiteHelperProvider);
  }
}
