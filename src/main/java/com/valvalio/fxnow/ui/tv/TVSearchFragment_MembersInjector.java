/*
 * Fills a TVSearchFragment's injected fields: the SearchFragment-level members first through a
 * supertype injector, then a search client, a DAO session, an episode producer and a collections
 * producer, each taken from its Provider at the moment of injection. One instance, built through
 * create or the constructor, can inject any number of fragments, and each call asks every provider
 * again.
 */
package com.valvalio.fxnow.ui.tv;

import androidx.leanback.app.SearchFragment;

import com.valvalio.fxnow.data.api.SearchClient;
import com.valvalio.fxnow.data.api.producers.CollectionsProducer;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.data.dao.DaoSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TVSearchFragment_MembersInjector implements MembersInjector<TVSearchFragment> {
  private final MembersInjector<SearchFragment> supertypeInjector;
  private final Provider<SearchClient> mSearchClientProvider;
  private final Provider<DaoSession> mDaoSessionProvider;
  private final Provider<EpisodeProducer> mEpisodeProcuerProvider;
  private final Provider<CollectionsProducer> mCollectionsProducerProvider;

  public TVSearchFragment_MembersInjector(
      MembersInjector<SearchFragment> supertypeInjector,
      Provider<SearchClient> mSearchClientProvider,
      Provider<DaoSession> mDaoSessionProvider,
      Provider<EpisodeProducer> mEpisodeProcuerProvider,
      Provider<CollectionsProducer> mCollectionsProducerProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider is stored as
    // is and fails later with a NullPointerException when injectMembers calls get on it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSearchClientProvider != null;
    this.mSearchClientProvider = mSearchClientProvider;
    assert mDaoSessionProvider != null;
    this.mDaoSessionProvider = mDaoSessionProvider;
    assert mEpisodeProcuerProvider != null;
    this.mEpisodeProcuerProvider = mEpisodeProcuerProvider;
    assert mCollectionsProducerProvider != null;
    this.mCollectionsProducerProvider = mCollectionsProducerProvider;
  }

  @Override
  public void injectMembers(TVSearchFragment instance) {
    // Null is rejected before any work, so the error names the real cause instead of surfacing
    // inside the supertype injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are filled first, so SearchFragment's fields are already set when the
    // four subclass fields below are assigned.
    supertypeInjector.injectMembers(instance);
    // Each provider's get runs on every injection; whether two fragments end up sharing one client
    // or session depends on how the provider is scoped, not on this class.
    instance.mSearchClient = mSearchClientProvider.get();
    instance.mDaoSession = mDaoSessionProvider.get();
    instance.mEpisodeProcuer = mEpisodeProcuerProvider.get();
    instance.mCollectionsProducer = mCollectionsProducerProvider.get();
  }

  public static MembersInjector<TVSearchFragment> create(
      MembersInjector<SearchFragment> supertypeInjector,
      Provider<SearchClient> mSearchClientProvider,
      Provider<DaoSession> mDaoSessionProvider,
      Provider<EpisodeProducer> mEpisodeProcuerProvider,
      Provider<CollectionsProducer> mCollectionsProducerProvider) {
    return new TVSearchFragment_MembersInjector(supertypeInjector, mSearchClientProvider, mDaoSessionProvider, mEpisodeProcuerProvider, mCollectionsProducerProvider);
  }
}
