/*
 * Supplies BaseVideoAuthorizationManager's three injected dependencies from Dagger providers. The
 * constructor keeps the providers and asserts they are non-null when assertions are enabled.
 * create builds an instance, and injectMembers writes a value from each provider into the matching
 * field.
 */
package com.valvalio.fxnow.video.auth;

import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.data.dao.DaoSession;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class BaseVideoAuthorizationManager_MembersInjector implements MembersInjector<BaseVideoAuthorizationManager> {
  private final Provider<OkHttpClient> mOkHttpClientProvider;
  private final Provider<DaoSession> mDaoSessionProvider;
  private final Provider<EpisodeProducer> mEpisodeProducerProvider;

  public BaseVideoAuthorizationManager_MembersInjector(Provider<OkHttpClient> mOkHttpClientProvider, Provider<DaoSession> mDaoSessionProvider, Provider<EpisodeProducer> mEpisodeProducerProvider) {  
    assert mOkHttpClientProvider != null;
    this.mOkHttpClientProvider = mOkHttpClientProvider;
    assert mDaoSessionProvider != null;
    this.mDaoSessionProvider = mDaoSessionProvider;
    assert mEpisodeProducerProvider != null;
    this.mEpisodeProducerProvider = mEpisodeProducerProvider;
  }

  @Override
  public void injectMembers(BaseVideoAuthorizationManager instance) {
    // A null target fails at once with NullPointerException rather than later on field access.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again, so whether instances are shared depends on each
    // provider's scope.
    instance.mOkHttpClient = mOkHttpClientProvider.get();
    instance.mDaoSession = mDaoSessionProvider.get();
    instance.mEpisodeProducer = mEpisodeProducerProvider.get();
  }

  public static MembersInjector<BaseVideoAuthorizationManager> create(Provider<OkHttpClient> mOkHttpClientProvider, Provider<DaoSession> mDaoSessionProvider, Provider<EpisodeProducer> mEpisodeProducerProvider) {  
      return new BaseVideoAuthorizationManager_MembersInjector(mOkHttpClientProvider, mDaoSessionProvider, mEpisodeProducerProvider);
  }
}
