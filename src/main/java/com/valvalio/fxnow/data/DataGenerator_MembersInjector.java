/*
 * Dagger member injector for DataGenerator. It holds one provider per injected field and sets both
 * fields when injectMembers is called.
 */
package com.valvalio.fxnow.data;

import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.dao.DaoSession;

import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;

import javax.inject.Provider;

public final class DataGenerator_MembersInjector implements MembersInjector<DataGenerator> {
  private final Provider<SimpsonsFapiClient> mFapiClientProvider;

  private final Provider<DaoSession> mDaoSessionProvider;

  public DataGenerator_MembersInjector(
      Provider<SimpsonsFapiClient> mFapiClientProvider, 
      Provider<DaoSession> mDaoSessionProvider) {
    assert mFapiClientProvider != null;
    this.mFapiClientProvider = mFapiClientProvider;
    assert mDaoSessionProvider != null;
    this.mDaoSessionProvider = mDaoSessionProvider;
  }

  @Override
  public void injectMembers(DataGenerator instance) {
    // A null target is rejected with NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The Lazy wrapper asks the provider only on the first get() and reuses that client
    // afterwards.
    instance.mFapiClient = DoubleCheckLazy.create(mFapiClientProvider);
    // The DaoSession, unlike the client, is taken from its provider right away.
    instance.mDaoSession = mDaoSessionProvider.get();
  }

  public static MembersInjector<DataGenerator> create(
      Provider<SimpsonsFapiClient> mFapiClientProvider, 
      Provider<DaoSession> mDaoSessionProvider) {
    return new DataGenerator_MembersInjector(mFapiClientProvider, mDaoSessionProvider);
  }
}
