/*
 * Sets the dependencies of a TVMainActivity. It first runs the injector for the
 * BaseTVContentActivity supertype, then assigns a separate lazy handle for each of the three
 * producer fields. The providers are passed once through the constructor or create and reused on
 * every injectMembers call. No producer is created while injecting.
 */
package com.valvalio.fxnow.ui.tv;

import com.valvalio.fxnow.data.api.producers.CollectionsProducer;
import com.valvalio.fxnow.data.api.producers.MovieProducer;
import com.valvalio.fxnow.data.api.producers.TVFeatureProducer;

import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;

import javax.inject.Provider;

public final class TVMainActivity_MembersInjector implements MembersInjector<TVMainActivity> {
  /**
   * Fills the fields declared on BaseTVContentActivity.
   */
  private final MembersInjector<BaseTVContentActivity> supertypeInjector;
  private final Provider<TVFeatureProducer> mTVFeatureProducerProvider;
  private final Provider<CollectionsProducer> mCollectionsProducerProvider;
  private final Provider<MovieProducer> mMovieProducerProvider;

  public TVMainActivity_MembersInjector(MembersInjector<BaseTVContentActivity> supertypeInjector, Provider<TVFeatureProducer> mTVFeatureProducerProvider, Provider<CollectionsProducer> mCollectionsProducerProvider, Provider<MovieProducer> mMovieProducerProvider) {  
    // These checks run only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mTVFeatureProducerProvider != null;
    this.mTVFeatureProducerProvider = mTVFeatureProducerProvider;
    assert mCollectionsProducerProvider != null;
    this.mCollectionsProducerProvider = mCollectionsProducerProvider;
    assert mMovieProducerProvider != null;
    this.mMovieProducerProvider = mMovieProducerProvider;
  }

  @Override
  public void injectMembers(TVMainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are set first, then the subclass's own fields.
    supertypeInjector.injectMembers(instance);
    // DoubleCheckLazy asks the provider once on the first get() and caches the result, so each
    // activity keeps one instance per producer.
    instance.mTVFeatureProducer = DoubleCheckLazy.create(mTVFeatureProducerProvider);
    instance.mCollectionsProducer = DoubleCheckLazy.create(mCollectionsProducerProvider);
    instance.mMovieProducer = DoubleCheckLazy.create(mMovieProducerProvider);
  }

  public static MembersInjector<TVMainActivity> create(MembersInjector<BaseTVContentActivity> supertypeInjector, Provider<TVFeatureProducer> mTVFeatureProducerProvider, Provider<CollectionsProducer> mCollectionsProducerProvider, Provider<MovieProducer> mMovieProducerProvider) {  
      return new TVMainActivity_MembersInjector(supertypeInjector, mTVFeatureProducerProvider, mCollectionsProducerProvider, mMovieProducerProvider);
  }
}
