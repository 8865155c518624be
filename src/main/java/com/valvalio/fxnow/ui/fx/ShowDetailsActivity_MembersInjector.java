/*
 * Dagger members injector for the show details activity, built through create with the base
 * activity's injector and providers for the episode and show producers. injectMembers first runs
 * the BaseCastActivity injection and then assigns a value from each provider to the matching
 * field. ShowDetailsActivity calls into its component during onCreate, so these fields are set
 * before the producers are used there.
 */
package com.valvalio.fxnow.ui.fx;

import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.data.api.producers.ShowProducer;
import com.valvalio.fxnow.ui.BaseCastActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShowDetailsActivity_MembersInjector implements MembersInjector<ShowDetailsActivity> {
  private final MembersInjector<BaseCastActivity> supertypeInjector;
  private final Provider<EpisodeProducer> mEpisodeProducerProvider;
  private final Provider<ShowProducer> mShowProducerProvider;

  public ShowDetailsActivity_MembersInjector(MembersInjector<BaseCastActivity> supertypeInjector,
      Provider<EpisodeProducer> mEpisodeProducerProvider, Provider<ShowProducer> mShowProducerProvider) {  
    // These checks only run when Java assertions are enabled; otherwise a null argument is stored
    // as is.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mEpisodeProducerProvider != null;
    this.mEpisodeProducerProvider = mEpisodeProducerProvider;
    assert mShowProducerProvider != null;
    this.mShowProducerProvider = mShowProducerProvider;
  }

  @Override
  public void injectMembers(ShowDetailsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields of the superclass are injected first, then this class's own fields.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get on the provider; the provider's scope decides whether that is a
    // shared or a new instance.
    instance.mEpisodeProducer = mEpisodeProducerProvider.get();
    instance.mShowProducer = mShowProducerProvider.get();
  }

  public static MembersInjector<ShowDetailsActivity> create(MembersInjector<BaseCastActivity> supertypeInjector, Provider<EpisodeProducer> mEpisodeProducerProvider, Provider<ShowProducer> mShowProducerProvider) {  
      return new ShowDetailsActivity_MembersInjector(supertypeInjector, mEpisodeProducerProvider, mShowProducerProvider);
  }
}
