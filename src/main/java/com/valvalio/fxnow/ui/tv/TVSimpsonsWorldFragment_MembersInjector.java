/*
 * Injects TVSimpsonsWorldFragment: supertype members first, then the max-season preference and
 * collections producer straight from their providers, and the episode producer wrapped as a Lazy.
 * The wrapper defers asking the provider until the fragment first calls get on it.
 */
package com.valvalio.fxnow.ui.tv;

import com.valvalio.fxnow.data.api.producers.CollectionsProducer;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.inkapplications.preferences.IntPreference;

import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;

import javax.inject.Provider;

public final class TVSimpsonsWorldFragment_MembersInjector implements MembersInjector<TVSimpsonsWorldFragment> {
  private final MembersInjector<BaseContentFragment> supertypeInjector;
  private final Provider<IntPreference> mMaxSeasonProvider;
  private final Provider<EpisodeProducer> mEpisodeProducerProvider;
  private final Provider<CollectionsProducer> mCollectionsProducerProvider;

  public TVSimpsonsWorldFragment_MembersInjector(
      MembersInjector<BaseContentFragment> supertypeInjector,
      Provider<IntPreference> mMaxSeasonProvider,
      Provider<EpisodeProducer> mEpisodeProducerProvider,
      Provider<CollectionsProducer> mCollectionsProducerProvider) {
    // Asserts are active only with assertions enabled; a null provider otherwise fails later in
    // injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mMaxSeasonProvider != null;
    this.mMaxSeasonProvider = mMaxSeasonProvider;
    assert mEpisodeProducerProvider != null;
    this.mEpisodeProducerProvider = mEpisodeProducerProvider;
    assert mCollectionsProducerProvider != null;
    this.mCollectionsProducerProvider = mCollectionsProducerProvider;
  }

  @Override
  public void injectMembers(TVSimpsonsWorldFragment instance) {
    // Null is refused before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // This get runs now, during injection, unlike the episode producer below.
    instance.mMaxSeason = mMaxSeasonProvider.get();
    // DoubleCheckLazy asks the provider at most once and caches the result under a lock, so each
    // injected fragment gets its own Lazy that returns one producer however often get is called.
    instance.mEpisodeProducer = DoubleCheckLazy.create(mEpisodeProducerProvider);
    instance.mCollectionsProducer = mCollectionsProducerProvider.get();
  }

  public static MembersInjector<TVSimpsonsWorldFragment> create(
      MembersInjector<BaseContentFragment> supertypeInjector,
      Provider<IntPreference> mMaxSeasonProvider,
      Provider<EpisodeProducer> mEpisodeProducerProvider,
      Provider<CollectionsProducer> mCollectionsProducerProvider) {
    return new TVSimpsonsWorldFragment_MembersInjector(supertypeInjector, mMaxSeasonProvider, mEpisodeProducerProvider, mCollectionsProducerProvider);
  }
}
