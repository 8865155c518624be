/*
 * Supplies the DaoSession for injection by calling the module's provideDaoSession on every get(),
 * with no caching in this factory. A null session from the module throws a NullPointerException
 * instead of being returned.
 */
package com.valvalio.fxnow.data;

import com.valvalio.fxnow.data.dao.DaoSession;
import dagger.internal.Factory;

public final class DataModule_ProvideDaoSessionFactory implements Factory<DaoSession> {
  private final DataModule module;

  public DataModule_ProvideDaoSessionFactory(DataModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DaoSession get() {
    DaoSession provided = module.provideDaoSession();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DaoSession> create(DataModule module) {
    return new DataModule_ProvideDaoSessionFactory(module);
  }
}
