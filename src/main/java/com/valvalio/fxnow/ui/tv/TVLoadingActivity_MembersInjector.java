/*
 * Wires dependencies into a TVLoadingActivity by first running the injector for its
 * LoadingActivity supertype and then giving each of its four producer fields a lazy handle. The
 * providers are supplied once through the constructor or create and kept for every later
 * injectMembers call. No producer is built during injection; each one is obtained only when its
 * field's get() is first called.
 */
package com.valvalio.fxnow.ui.tv;

import com.valvalio.fxnow.data.api.producers.CollectionsProducer;
import com.valvalio.fxnow.data.api.producers.MovieProducer;
import com.valvalio.fxnow.data.api.producers.ScheduleProducer;
import com.valvalio.fxnow.data.api.producers.TVFeatureProducer;
import com.valvalio.fxnow.ui.fx.LoadingActivity;

import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;

import javax.inject.Provider;

public final class TVLoadingActivity_MembersInjector implements MembersInjector<TVLoadingActivity> {
  /**
   * Fills the fields declared on LoadingActivity; it runs before the fields declared on
   * TVLoadingActivity.
   */
  private final MembersInjector<LoadingActivity> supertypeInjector;
  private final Provider<TVFeatureProducer> mTVFeatureProducerProvider;
  private final Provider<CollectionsProducer> mCollectionsProducerProvider;
  private final Provider<MovieProducer> mMovieProducerProvider;
  private final Provider<ScheduleProducer> mScheduleProducerProvider;

  public TVLoadingActivity_MembersInjector(MembersInjector<LoadingActivity> supertypeInjector, Provider<TVFeatureProducer> mTVFeatureProducerProvider, Provider<CollectionsProducer> mCollectionsProducerProvider, Provider<MovieProducer> mMovieProducerProvider, Provider<ScheduleProducer> mScheduleProducerProvider) {  
    // These null checks run only when Java assertions are enabled; otherwise a null provider is
    // stored and fails later, on first use.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mTVFeatureProducerProvider != null;
    this.mTVFeatureProducerProvider = mTVFeatureProducerProvider;
    assert mCollectionsProducerProvider != null;
    this.mCollectionsProducerProvider = mCollectionsProducerProvider;
    assert mMovieProducerProvider != null;
    this.mMovieProducerProvider = mMovieProducerProvider;
    assert mScheduleProducerProvider != null;
    this.mScheduleProducerProvider = mScheduleProducerProvider;
  }

  @Override
  public void injectMembers(TVLoadingActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set before the subclass fields, so code relying on the supertype's
    // members sees them filled.
    supertypeInjector.injectMembers(instance);
    // DoubleCheckLazy calls the provider on the first get() only and caches the result. Each
    // activity instance therefore gets at most one producer per field.
    instance.mTVFeatureProducer = DoubleCheckLazy.create(mTVFeatureProducerProvider);
    instance.mCollectionsProducer = DoubleCheckLazy.create(mCollectionsProducerProvider);
    instance.mMovieProducer = DoubleCheckLazy.create(mMovieProducerProvider);
    instance.mScheduleProducer = DoubleCheckLazy.create(mScheduleProducerProvider);
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<TVLoadingActivity> create(MembersInjector<LoadingActivity> supertypeInjector, Provider<TVFeatureProducer> mTVFeatureProducerProvider, Provider<CollectionsProducer> mCollectionsProducerProvider, Provider<MovieProducer> mMovieProducerProvider, Provider<ScheduleProducer> mScheduleProducerProvider) {  
      return new TVLoadingActivity_MembersInjector(supertypeInjector, mTVFeatureProducerProvider, mCollectionsProducerProvider, mMovieProducerProvider, mScheduleProducerProvider);
  }
}
