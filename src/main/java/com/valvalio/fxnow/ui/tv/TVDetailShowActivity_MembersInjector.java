/*
 * A Dagger members injector for the show screen. It runs the injector for the BaseDetailActivity
 * fields first, then sets mEpisodeProducer from its provider. The constructor and create take the
 * same two dependencies. They are checked for null only by assertions.
 */
package com.valvalio.fxnow.ui.tv;

import com.valvalio.fxnow.adapter.tv.DetailShowAdapter;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TVDetailShowActivity_MembersInjector
    implements MembersInjector<TVDetailShowActivity> {
  /**
   * Fills the fields declared in BaseDetailActivity.
   */
  private final MembersInjector<BaseDetailActivity<DetailShowAdapter>> supertypeInjector;
  /**
   * Supplies the activity's mEpisodeProducer.
   */
  private final Provider<EpisodeProducer> mEpisodeProducerProvider;

  public TVDetailShowActivity_MembersInjector(
      MembersInjector<BaseDetailActivity<DetailShowAdapter>> supertypeInjector,
      Provider<EpisodeProducer> mEpisodeProducerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mEpisodeProducerProvider != null;
    this.mEpisodeProducerProvider = mEpisodeProducerProvider;
  }

  @Override
  public void injectMembers(TVDetailShowActivity instance) {
    // A null instance is rejected before any injection starts.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members are set before the subclass field, matching the order in the other detail
    // injectors.
    supertypeInjector.injectMembers(instance);
    instance.mEpisodeProducer = mEpisodeProducerProvider.get();
  }

  public static MembersInjector<TVDetailShowActivity> create(
      MembersInjector<BaseDetailActivity<DetailShowAdapter>> supertypeInjector,
      Provider<EpisodeProducer> mEpisodeProducerProvider) {
    return new TVDetailShowActivity_MembersInjector(supertypeInjector, mEpisodeProducerProvider);
  }
}
