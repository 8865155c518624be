/*
 * A Dagger members injector for the episode screen. It first runs the injector for the
 * BaseDetailActivity fields on the instance, then sets mEpisodeProducer from its provider. The
 * create factory and the constructor take the same two dependencies. The constructor checks that
 * they are non-null only through assertions, which run just when assertions are enabled.
 */
package com.valvalio.fxnow.ui.tv;

import com.valvalio.fxnow.adapter.tv.DetailEpisodeAdapter;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TVDetailEpisodeActivity_MembersInjector
    implements MembersInjector<TVDetailEpisodeActivity> {
  /**
   * Fills the fields declared in BaseDetailActivity.
   */
  private final MembersInjector<BaseDetailActivity<DetailEpisodeAdapter>> supertypeInjector;
  private final Provider<EpisodeProducer> mEpisodeProducerProvider;

  public TVDetailEpisodeActivity_MembersInjector(
      MembersInjector<BaseDetailActivity<DetailEpisodeAdapter>> supertypeInjector,
      Provider<EpisodeProducer> mEpisodeProducerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mEpisodeProducerProvider != null;
    this.mEpisodeProducerProvider = mEpisodeProducerProvider;
  }

  @Override
  public void injectMembers(TVDetailEpisodeActivity instance) {
    // Fails fast with an explicit message instead of failing later on a field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are set before the subclass field.
    supertypeInjector.injectMembers(instance);
    // A provider value is fetched on each injectMembers call.
    instance.mEpisodeProducer = mEpisodeProducerProvider.get();
  }

  public static MembersInjector<TVDetailEpisodeActivity> create(
      MembersInjector<BaseDetailActivity<DetailEpisodeAdapter>> supertypeInjector,
      Provider<EpisodeProducer> mEpisodeProducerProvider) {
    return new TVDetailEpisodeActivity_MembersInjector(supertypeInjector, mEpisodeProducerProvider);
  }
}
