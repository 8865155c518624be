/*
 * Supplies StandardHomeModule with its DaoSession. injectMembers first runs the FrameLayout
 * supertype injector, then stores a value from the provider in mDaoSession.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.widget.FrameLayout;

import com.valvalio.fxnow.data.dao.DaoSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StandardHomeModule_MembersInjector implements MembersInjector<StandardHomeModule> {
  private final MembersInjector<FrameLayout> supertypeInjector;
  private final Provider<DaoSession> mDaoSessionProvider;

  /**
   * Both arguments must be non-null; these checks run only when assertions are enabled.
   */
  public StandardHomeModule_MembersInjector(MembersInjector<FrameLayout> supertypeInjector, Provider<DaoSession> mDaoSessionProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDaoSessionProvider != null;
    this.mDaoSessionProvider = mDaoSessionProvider;
  }

  @Override
  public void injectMembers(StandardHomeModule instance) {  
    // A null instance is rejected with NullPointerException before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mDaoSession = mDaoSessionProvider.get();
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static MembersInjector<StandardHomeModule> create(MembersInjector<FrameLayout> supertypeInjector, Provider<DaoSession> mDaoSessionProvider) {  
    return new StandardHomeModule_MembersInjector(supertypeInjector, mDaoSessionProvider);
  }
}
