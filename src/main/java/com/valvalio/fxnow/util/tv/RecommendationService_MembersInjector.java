/*
 * Fills the injectable fields of a RecommendationService. injectMembers runs the Service-level
 * injector first, then takes a DaoSession and a SimpsonsFapiClient from their providers and writes
 * them straight into the instance's package-visible fields. create is a static factory for the
 * same injector.
 */
package com.valvalio.fxnow.util.tv;

import android.app.Service;

import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.dao.DaoSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecommendationService_MembersInjector
    implements MembersInjector<RecommendationService> {
  private final MembersInjector<Service> supertypeInjector;
  private final Provider<DaoSession> mDaoSessionProvider;
  private final Provider<SimpsonsFapiClient> mFapiClientProvider;

  public RecommendationService_MembersInjector(
      MembersInjector<Service> supertypeInjector,
      Provider<DaoSession> mDaoSessionProvider,
      Provider<SimpsonsFapiClient> mFapiClientProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise a null provider goes
    // unnoticed until injectMembers calls get() on it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDaoSessionProvider != null;
    this.mDaoSessionProvider = mDaoSessionProvider;
    assert mFapiClientProvider != null;
    this.mFapiClientProvider = mFapiClientProvider;
  }

  @Override
  public void injectMembers(RecommendationService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected before this class's own fields, so the inherited state is set
    // first.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get() again, so whether instances share one DaoSession depends on the
    // provider's scope.
    instance.mDaoSession = mDaoSessionProvider.get();
    instance.mFapiClient = mFapiClientProvider.get();
  }

  public static MembersInjector<RecommendationService> create(
      MembersInjector<Service> supertypeInjector,
      Provider<DaoSession> mDaoSessionProvider,
      Provider<SimpsonsFapiClient> mFapiClientProvider) {
    return new RecommendationService_MembersInjector(
        supertypeInjector, mDaoSessionProvider, mFapiClientProvider);
  }
}
