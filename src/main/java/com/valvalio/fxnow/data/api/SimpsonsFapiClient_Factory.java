/*
 * Builds a SimpsonsFapiClient for injection. Each get pulls a FapiService from the provider and
 * returns a new client. The null check on the provider runs only when assertions are enabled.
 */
package com.valvalio.fxnow.data.api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SimpsonsFapiClient_Factory implements Factory<SimpsonsFapiClient> {
  private final Provider<FapiService> fapiServiceProvider;

  public SimpsonsFapiClient_Factory(Provider<FapiService> fapiServiceProvider) {  
    assert fapiServiceProvider != null;
    this.fapiServiceProvider = fapiServiceProvider;
  }

  @Override
  public SimpsonsFapiClient get() {  
    return new SimpsonsFapiClient(fapiServiceProvider.get());
  }

  public static Factory<SimpsonsFapiClient> create(Provider<FapiService> fapiServiceProvider) {  
    return new SimpsonsFapiClient_Factory(fapiServiceProvider);
  }
}
