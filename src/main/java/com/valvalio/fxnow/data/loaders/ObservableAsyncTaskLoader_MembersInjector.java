/*
 * Dagger MembersInjector for ObservableAsyncTaskLoader: it first applies the supertype injector,
 * then sets mDaoSession from a Provider. The static create method is the factory for it, and
 * injectMembers must receive a non-null loader.
 */
package com.valvalio.fxnow.data.loaders;

import android.support.v4.content.AsyncTaskLoader;

import com.valvalio.fxnow.data.dao.DaoSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ObservableAsyncTaskLoader_MembersInjector<T> implements MembersInjector<ObservableAsyncTaskLoader<T>> {
  private final MembersInjector<AsyncTaskLoader<T>> supertypeInjector;
  private final Provider<DaoSession> mDaoSessionProvider;


  public ObservableAsyncTaskLoader_MembersInjector(
      MembersInjector<AsyncTaskLoader<T>> supertypeInjector, 
      Provider<DaoSession> mDaoSessionProvider) {
    // These asserts only run when Java assertions are enabled; otherwise null arguments are stored
    // and fail later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDaoSessionProvider != null;
    this.mDaoSessionProvider = mDaoSessionProvider;
  }

  @Override
  public void injectMembers(ObservableAsyncTaskLoader<T> instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected before this class's own field, keeping injection order from
    // superclass to subclass.
    supertypeInjector.injectMembers(instance);
    // A new get() happens on every injection, so whether loaders share one session depends on the
    // Provider's scope.
    instance.mDaoSession = mDaoSessionProvider.get();
  }

  public static <T> MembersInjector<ObservableAsyncTaskLoader<T>> create(
      MembersInjector<AsyncTaskLoader<T>> supertypeInjector, 
      Provider<DaoSession> mDaoSessionProvider) {  
    return new ObservableAsyncTaskLoader_MembersInjector<T>(supertypeInjector, mDaoSessionProvider);
  }
}
