/*
 * Fills the injectable fields of a MovieDetailActivity. The BaseCastActivity injector runs first.
 * Then the episode producer, font manager and movie producer fields are each set from their
 * provider's get() at injection time. create and the constructor only store the four
 * collaborators, asserting each is non-null when assertions are enabled.
 */
package com.valvalio.fxnow.ui.fx;

import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.data.api.producers.MovieProducer;
import com.valvalio.fxnow.ui.BaseCastActivity;
import com.valvalio.fxnow.ui.FontManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MovieDetailActivity_MembersInjector implements MembersInjector<MovieDetailActivity> {
  private final MembersInjector<BaseCastActivity> supertypeInjector;
  private final Provider<EpisodeProducer> mEpisodeProducerProvider;
  private final Provider<FontManager> mFontManagerProvider;
  private final Provider<MovieProducer> mMovieProducerProvider;

  public MovieDetailActivity_MembersInjector(MembersInjector<BaseCastActivity> supertypeInjector, Provider<EpisodeProducer> mEpisodeProducerProvider, Provider<FontManager> mFontManagerProvider, Provider<MovieProducer> mMovieProducerProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert mEpisodeProducerProvider != null;
    this.mEpisodeProducerProvider = mEpisodeProducerProvider;  
    assert mFontManagerProvider != null;
    this.mFontManagerProvider = mFontManagerProvider;  
    assert mMovieProducerProvider != null;
    this.mMovieProducerProvider = mMovieProducerProvider;  
  }

  @Override
  public void injectMembers(MovieDetailActivity instance) {  
    // A null activity fails fast with a NullPointerException before the parent injector is called.
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");  
    }  
    supertypeInjector.injectMembers(instance);  
    // All three are fetched eagerly rather than wrapped in Lazy. Whether each get() returns a
    // shared or a fresh object depends on the provider's binding.
    instance.mEpisodeProducer = mEpisodeProducerProvider.get();  
    instance.mFontManager = mFontManagerProvider.get();  
    instance.mMovieProducer = mMovieProducerProvider.get();  
  }

  public static MembersInjector<MovieDetailActivity> create(MembersInjector<BaseCastActivity> supertypeInjector, Provider<EpisodeProducer> mEpisodeProducerProvider, Provider<FontManager> mFontManagerProvider, Provider<MovieProducer> mMovieProducerProvider) {  
    return new MovieDetailActivity_MembersInjector(supertypeInjector, mEpisodeProducerProvider, mFontManagerProvider, mMovieProducerProvider);
  }
}
