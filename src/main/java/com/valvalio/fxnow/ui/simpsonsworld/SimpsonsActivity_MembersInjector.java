/*
 * Fills the injected fields of a SimpsonsActivity. The constructor, reached through create, stores
 * the BaseCastActivity injector and five providers. injectMembers rejects a null instance, fills
 * the superclass fields, then assigns each field. The max-season preference, commentary
 * preferences and search client come from their providers at once. Both producers are wrapped in
 * lazy holders, so their providers are only called when first asked for.
 */
package com.valvalio.fxnow.ui.simpsonsworld;

import android.content.SharedPreferences;

import com.valvalio.fxnow.data.api.SearchClient;
import com.valvalio.fxnow.data.api.producers.CollectionsProducer;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.ui.BaseCastActivity;
import com.inkapplications.preferences.IntPreference;

import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;

import javax.inject.Provider;

public final class SimpsonsActivity_MembersInjector implements MembersInjector<SimpsonsActivity> {
  private final MembersInjector<BaseCastActivity> supertypeInjector;
  private final Provider<IntPreference> mMaxSeasonProvider;
  private final Provider<SharedPreferences> mCommentaryPrefsProvider;
  private final Provider<EpisodeProducer> mEpisodesProducerProvider;
  private final Provider<CollectionsProducer> mCollectionsProducerProvider;
  private final Provider<SearchClient> mSearchClientProvider;

  public SimpsonsActivity_MembersInjector(
      MembersInjector<BaseCastActivity> supertypeInjector,
      Provider<IntPreference> mMaxSeasonProvider,
      Provider<SharedPreferences> mCommentaryPrefsProvider,
      Provider<EpisodeProducer> mEpisodesProducerProvider,
      Provider<CollectionsProducer> mCollectionsProducerProvider,
      Provider<SearchClient> mSearchClientProvider) {
    // The asserts check for nulls only when assertions are enabled; otherwise a null provider
    // fails later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mMaxSeasonProvider != null;
    this.mMaxSeasonProvider = mMaxSeasonProvider;
    assert mCommentaryPrefsProvider != null;
    this.mCommentaryPrefsProvider = mCommentaryPrefsProvider;
    assert mEpisodesProducerProvider != null;
    this.mEpisodesProducerProvider = mEpisodesProducerProvider;
    assert mCollectionsProducerProvider != null;
    this.mCollectionsProducerProvider = mCollectionsProducerProvider;
    assert mSearchClientProvider != null;
    this.mSearchClientProvider = mSearchClientProvider;
  }

  @Override
  public void injectMembers(SimpsonsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass injection comes first, so BaseCastActivity's fields are set before any of this
    // class's.
    supertypeInjector.injectMembers(instance);
    instance.mMaxSeason = mMaxSeasonProvider.get();
    instance.mCommentaryPrefs = mCommentaryPrefsProvider.get();
    // DoubleCheckLazy calls the provider on the first get() and returns that cached instance on
    // each later get(). The producer is not built during injection; it is built only if the
    // activity uses it.
    instance.mEpisodesProducer =
        DoubleCheckLazy.create(mEpisodesProducerProvider);
    instance.mCollectionsProducer =
        DoubleCheckLazy.create(mCollectionsProducerProvider);
    // Unlike the producers, the search client is fetched right away.
    instance.mSearchClient = mSearchClientProvider.get();
  }

  public static MembersInjector<SimpsonsActivity> create(
      MembersInjector<BaseCastActivity> supertypeInjector,
      Provider<IntPreference> mMaxSeasonProvider,
      Provider<SharedPreferences> mCommentaryPrefsProvider,
      Provider<EpisodeProducer> mEpisodesProducerProvider,
      Provider<CollectionsProducer> mCollectionsProducerProvider,
      Provider<SearchClient> mSearchClientProvider) {
    return new SimpsonsActivity_MembersInjector(
        supertypeInjector,
        mMaxSeasonProvider,
        mCommentaryPrefsProvider,
        mEpisodesProducerProvider,
        mCollectionsProducerProvider,
        mSearchClientProvider);
  }
}
