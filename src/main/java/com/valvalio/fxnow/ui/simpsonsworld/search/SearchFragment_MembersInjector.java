/*
 * Fills the injectable fields of a SearchFragment in a fixed order: the BaseSimpsonsFragment
 * injector handles inherited fields first, then a SearchClient and a CollectionsProducer are
 * pulled from their providers and written straight into the fragment. The constructor or the
 * static create factory receives all three collaborators, and injectMembers can be called for any
 * number of fragments afterwards.
 */
package com.valvalio.fxnow.ui.simpsonsworld.search;

import com.valvalio.fxnow.data.api.SearchClient;
import com.valvalio.fxnow.data.api.producers.CollectionsProducer;
import com.valvalio.fxnow.ui.simpsonsworld.BaseSimpsonsFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final MembersInjector<BaseSimpsonsFragment> supertypeInjector;
  private final Provider<SearchClient> mSearchClientProvider;
  private final Provider<CollectionsProducer> mCollectionsProducerProvider;

  public SearchFragment_MembersInjector(MembersInjector<BaseSimpsonsFragment> supertypeInjector,
      Provider<SearchClient> mSearchClientProvider,
      Provider<CollectionsProducer> mCollectionsProducerProvider) {  
    // These asserts only run when JVM assertions are enabled; otherwise a null collaborator
    // surfaces later as a NullPointerException inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert mSearchClientProvider != null;
    this.mSearchClientProvider = mSearchClientProvider;  
    assert mCollectionsProducerProvider != null;
    this.mCollectionsProducerProvider = mCollectionsProducerProvider;
  }

  @Override
  public void injectMembers(SearchFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // Superclass fields are set before this class's own, so base-class state is in place first.
    supertypeInjector.injectMembers(instance);
    // get() runs at each injection, so whether fragments share one client depends on the
    // provider's binding.
    instance.mSearchClient = mSearchClientProvider.get();
    instance.mCollectionsProducer = mCollectionsProducerProvider.get();
  }

  public static MembersInjector<SearchFragment> create(
      MembersInjector<BaseSimpsonsFragment> supertypeInjector,
      Provider<SearchClient> mSearchClientProvider,
      Provider<CollectionsProducer> mCollectionsProducerProvider) {  
    return new SearchFragment_MembersInjector(
        supertypeInjector, mSearchClientProvider, mCollectionsProducerProvider);
  }
}
