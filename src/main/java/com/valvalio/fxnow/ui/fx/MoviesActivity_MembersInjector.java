/*
 * Member injector for MoviesActivity. injectMembers rejects null, runs the BaseFXActivity injector
 * first so the inherited fields are filled, then sets mMovieProducer from its provider. create is
 * the factory that builds it. The asserts check the arguments only when Java assertions are
 * enabled.
 */
package com.valvalio.fxnow.ui.fx;

import com.valvalio.fxnow.data.api.producers.MovieProducer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoviesActivity_MembersInjector
    implements MembersInjector<MoviesActivity> {
  private final MembersInjector<BaseFXActivity> supertypeInjector;
  private final Provider<MovieProducer> mMovieProducerProvider;

  public MoviesActivity_MembersInjector(
      MembersInjector<BaseFXActivity> supertypeInjector,
      Provider<MovieProducer> mMovieProducerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mMovieProducerProvider != null;
    this.mMovieProducerProvider = mMovieProducerProvider;
  }

  @Override
  public void injectMembers(MoviesActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Provider.get is called on each injection; whether it returns a shared instance depends on
    // the binding's scope.
    instance.mMovieProducer = mMovieProducerProvider.get();
  }

  public static MembersInjector<MoviesActivity> create(
      MembersInjector<BaseFXActivity> supertypeInjector,
      Provider<MovieProducer> mMovieProducerProvider) {
    return new MoviesActivity_MembersInjector(supertypeInjector, mMovieProducerProvider);
  }
}
