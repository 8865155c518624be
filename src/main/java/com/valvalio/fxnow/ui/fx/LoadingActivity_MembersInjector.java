/*
 * Fills the injectable fields of a LoadingActivity after the AppCompatActivity injector has run.
 * Ten providers are held from construction. injectMembers resolves four of them right away:
 * commentary preferences, the logged-in flag, the DAO session and the HTTP client. It wraps the
 * six producer and API-client providers in DoubleCheckLazy, so those objects are created only on
 * their first get() and then reused by that field. The constructor and create take the same
 * arguments in the same order.
 */
package com.valvalio.fxnow.ui.fx;

import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.data.api.producers.FeatureProducer;
import com.valvalio.fxnow.data.api.producers.HomeFeedProducer;
import com.valvalio.fxnow.data.api.producers.PopularityProducer;
import com.valvalio.fxnow.data.api.producers.ShowProducer;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.inkapplications.preferences.BooleanPreference;

import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class LoadingActivity_MembersInjector implements MembersInjector<LoadingActivity> {
  /**
   * Injector for the AppCompatActivity-level fields; it runs first in injectMembers.
   */
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<SharedPreferences> mCommentaryPrefsProvider;
  private final Provider<BooleanPreference> mIsUserLoggedInLocallyProvider;
  private final Provider<HomeFeedProducer> mHomeFeedProducerProvider;
  private final Provider<PopularityProducer> mPopularityProducerProvider;
  private final Provider<FeatureProducer> mFeatureProducerProvider;
  private final Provider<SimpsonsFapiClient> mFapiClientProvider;
  private final Provider<ShowProducer> mShowProducerProvider;
  private final Provider<EpisodeProducer> mEpisodeProducerProvider;
  private final Provider<DaoSession> mDaoSessionProvider;
  private final Provider<OkHttpClient> mOkHttpClientProvider;

  /**
   * Each assert checks one argument for null. Java asserts are disabled by default, so a null
   * provider normally gets through here and only fails later, when its get() is called or its lazy
   * value is read.
   */
  public LoadingActivity_MembersInjector(MembersInjector<AppCompatActivity> supertypeInjector, Provider<SharedPreferences> mCommentaryPrefsProvider, Provider<BooleanPreference> mIsUserLoggedInLocallyProvider, Provider<HomeFeedProducer> mHomeFeedProducerProvider, Provider<PopularityProducer> mPopularityProducerProvider, Provider<FeatureProducer> mFeatureProducerProvider, Provider<SimpsonsFapiClient> mFapiClientProvider, Provider<ShowProducer> mShowProducerProvider, Provider<EpisodeProducer> mEpisodeProducerProvider, Provider<DaoSession> mDaoSessionProvider, Provider<OkHttpClient> mOkHttpClientProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert mCommentaryPrefsProvider != null;
    this.mCommentaryPrefsProvider = mCommentaryPrefsProvider;  
    assert mIsUserLoggedInLocallyProvider != null;
    this.mIsUserLoggedInLocallyProvider = mIsUserLoggedInLocallyProvider;  
    assert mHomeFeedProducerProvider != null;
    this.mHomeFeedProducerProvider = mHomeFeedProducerProvider;  
    assert mPopularityProducerProvider != null;
    this.mPopularityProducerProvider = mPopularityProducerProvider;  
    assert mFeatureProducerProvider != null;
    this.mFeatureProducerProvider = mFeatureProducerProvider;  
    assert mFapiClientProvider != null;
    this.mFapiClientProvider = mFapiClientProvider;  
    assert mShowProducerProvider != null;
    this.mShowProducerProvider = mShowProducerProvider;  
    assert mEpisodeProducerProvider != null;
    this.mEpisodeProducerProvider = mEpisodeProducerProvider;  
    assert mDaoSessionProvider != null;
    this.mDaoSessionProvider = mDaoSessionProvider;  
    assert mOkHttpClientProvider != null;
    this.mOkHttpClientProvider = mOkHttpClientProvider;  
  }

  @Override
  public void injectMembers(LoadingActivity instance) {  
    // A null instance is rejected before any provider is touched, so no dependency is created for
    // it.
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");  
    }  
    // Superclass fields are injected before this class's own, so they are already set when the
    // assignments below run.
    supertypeInjector.injectMembers(instance);  
    // Resolved eagerly: each call of injectMembers gets these values from the providers
    // immediately, whether or not the activity uses them.
    instance.mCommentaryPrefs = mCommentaryPrefsProvider.get();  
    instance.mIsUserLoggedInLocally = mIsUserLoggedInLocallyProvider.get();  
    // DoubleCheckLazy defers the provider's get() until the Lazy is first read and caches the
    // result. Double-checked locking makes concurrent first reads still yield a single instance
    // for the field.
    instance.mHomeFeedProducer = DoubleCheckLazy.create(mHomeFeedProducerProvider);  
    instance.mPopularityProducer = DoubleCheckLazy.create(mPopularityProducerProvider);  
    instance.mFeatureProducer = DoubleCheckLazy.create(mFeatureProducerProvider);  
    instance.mFapiClient = DoubleCheckLazy.create(mFapiClientProvider);  
    instance.mShowProducer = DoubleCheckLazy.create(mShowProducerProvider);  
    instance.mEpisodeProducer = DoubleCheckLazy.create(mEpisodeProducerProvider);  
    // The DAO session and HTTP client are fetched eagerly, like the preferences above.
    instance.mDaoSession = mDaoSessionProvider.get();  
    instance.mOkHttpClient = mOkHttpClientProvider.get();  
  }

  /**
   * Static factory with the same argument order as the constructor; it adds no checks of its own.
   */
  public static MembersInjector<LoadingActivity> create(MembersInjector<AppCompatActivity> supertypeInjector, Provider<SharedPreferences> mCommentaryPrefsProvider, Provider<BooleanPreference> mIsUserLoggedInLocallyProvider, Provider<HomeFeedProducer> mHomeFeedProducerProvider, Provider<PopularityProducer> mPopularityProducerProvider, Provider<FeatureProducer> mFeatureProducerProvider, Provider<SimpsonsFapiClient> mFapiClientProvider, Provider<ShowProducer> mShowProducerProvider, Provider<EpisodeProducer> mEpisodeProducerProvider, Provider<DaoSession> mDaoSessionProvider, Provider<OkHttpClient> mOkHttpClientProvider) {  
    return new LoadingActivity_MembersInjector(supertypeInjector, mCommentaryPrefsProvider, mIsUserLoggedInLocallyProvider, mHomeFeedProducerProvider, mPopularityProducerProvider, mFeatureProducerProvider, mFapiClientProvider, mShowProducerProvider, mEpisodeProducerProvider, mDaoSessionProvider, mOkHttpClientProvider);
  }
}
