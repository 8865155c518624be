/*
 * A Dagger members injector for the movie screen. It runs the injector for the BaseDetailActivity
 * fields first, then sets mRelatedMoviesProducer and mVideoProducer, each from its own provider.
 * The constructor stores the supertype injector and the two providers. Each is checked for null
 * only by an assertion, which runs just when assertions are enabled. The static create method only
 * forwards its three arguments to that constructor, so callers can build the injector without
 * calling new.
 */
package com.valvalio.fxnow.ui.tv;

import com.valvalio.fxnow.adapter.tv.DetailMovieAdapter;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.data.api.producers.TVDetailMovieProducer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TVDetailMovieActivity_MembersInjector
    implements MembersInjector<TVDetailMovieActivity> {
  /**
   * Fills the fields declared in BaseDetailActivity before the movie-specific ones.
   */
  private final MembersInjector<BaseDetailActivity<DetailMovieAdapter>> supertypeInjector;
  /**
   * Supplies the related-movies producer field.
   */
  private final Provider<TVDetailMovieProducer> mRelatedMoviesProducerProvider;
  /**
   * Supplies the producer that the activity uses to fetch trailers.
   */
  private final Provider<EpisodeProducer> mVideoProducerProvider;

  public TVDetailMovieActivity_MembersInjector(
      MembersInjector<BaseDetailActivity<DetailMovieAdapter>> supertypeInjector,
      Provider<TVDetailMovieProducer> mRelatedMoviesProducerProvider,
      Provider<EpisodeProducer> mVideoProducerProvider) {
    // Assertions document the non-null rule but do not enforce it when assertions are disabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRelatedMoviesProducerProvider != null;
    this.mRelatedMoviesProducerProvider = mRelatedMoviesProducerProvider;
    assert mVideoProducerProvider != null;
    this.mVideoProducerProvider = mVideoProducerProvider;
  }

  @Override
  public void injectMembers(TVDetailMovieActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base injection runs first, so base-class members are set before the subclass producers.
    supertypeInjector.injectMembers(instance);
    // A value is fetched from each provider on every injectMembers call.
    instance.mRelatedMoviesProducer = mRelatedMoviesProducerProvider.get();
    instance.mVideoProducer = mVideoProducerProvider.get();
  }

  public static MembersInjector<TVDetailMovieActivity> create(
      MembersInjector<BaseDetailActivity<DetailMovieAdapter>> supertypeInjector,
      Provider<TVDetailMovieProducer> mRelatedMoviesProducerProvider,
      Provider<EpisodeProducer> mVideoProducerProvider) {
    return new TVDetailMovieActivity_MembersInjector(supertypeInjector, mRelatedMoviesProducerProvider, mVideoProducerProvider);
  }
}
