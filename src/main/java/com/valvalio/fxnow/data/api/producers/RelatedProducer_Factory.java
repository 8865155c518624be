/*
 * Builds a RelatedProducer for Dagger from a provided DaoSession and SimpsonsFapiClient, then runs
 * member injection on the new instance.
 */
package com.valvalio.fxnow.data.api.producers;

import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.dao.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class RelatedProducer_Factory implements Factory<RelatedProducer> {
  private final MembersInjector<RelatedProducer> membersInjector;
  private final Provider<DaoSession> daoSessionProvider;
  private final Provider<SimpsonsFapiClient> simpsonsFapiClientProvider;

  public RelatedProducer_Factory(
      MembersInjector<RelatedProducer> membersInjector,
      Provider<DaoSession> daoSessionProvider,
      Provider<SimpsonsFapiClient> simpsonsFapiClientProvider) {  
    // These asserts only take effect when assertions are enabled; otherwise a null provider is
    // only noticed when get() dereferences it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert simpsonsFapiClientProvider != null;
    this.simpsonsFapiClientProvider = simpsonsFapiClientProvider;
  }

  @Override
  public RelatedProducer get() {  
    // Each get() asks both providers again and returns a new producer; whether the session and
    // client are shared depends on how those providers are scoped.
    RelatedProducer instance = new RelatedProducer(daoSessionProvider.get(), simpsonsFapiClientProvider.get());
    // Member injection runs after construction, so injected fields are not yet set while the
    // constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point that wraps the three arguments in a new factory.
   */
  public static Factory<RelatedProducer> create(
      MembersInjector<RelatedProducer> membersInjector,
      Provider<DaoSession> daoSessionProvider,
      Provider<SimpsonsFapiClient> simpsonsFapiClientProvider) {  
    return new RelatedProducer_Factory(membersInjector, daoSessionProvider, simpsonsFapiClientProvider);
  }
}
