/*
 * Supplies SearchClient instances to Dagger, building each from the SearchService its provider
 * returns.
 */
package com.valvalio.fxnow.data.api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchClient_Factory implements Factory<SearchClient> {
  private final Provider<SearchService> searchServiceProvider;

  public SearchClient_Factory(Provider<SearchService> searchServiceProvider) {  
    // This null check runs only when JVM assertions are enabled.
    assert searchServiceProvider != null;
    this.searchServiceProvider = searchServiceProvider;
  }

  @Override
  public SearchClient get() {    
    // Creates a new client on every call; any reuse is left to the component holding this factory.
    return new SearchClient(searchServiceProvider.get());
  }

  public static Factory<SearchClient> create(Provider<SearchService> searchServiceProvider) {    
    return new SearchClient_Factory(searchServiceProvider);
  }
}
