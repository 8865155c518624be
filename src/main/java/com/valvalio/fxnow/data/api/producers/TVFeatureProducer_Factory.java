/*
 * Builds TVFeatureProducer instances for the dependency graph. get() pulls a DaoSession and a
 * SimpsonsFapiClient from their providers, passes them to the constructor, then runs the members
 * injector on the new object before returning it. create() is a static entry point that wraps the
 * same three dependencies in a new factory. Nothing is cached, so each get() call yields a fresh
 * producer.
 */
package com.valvalio.fxnow.data.api.producers;

import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.dao.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class TVFeatureProducer_Factory implements Factory<TVFeatureProducer> {
  private final MembersInjector<TVFeatureProducer> membersInjector;
  private final Provider<DaoSession> daoSessionProvider;
  private final Provider<SimpsonsFapiClient> simpsonsFapiClientProvider;

  public TVFeatureProducer_Factory(MembersInjector<TVFeatureProducer> membersInjector, 
                                           Provider<DaoSession> daoSessionProvider,
                                           Provider<SimpsonsFapiClient> simpsonsFapiClientProvider) {
    // These asserts check only when Java assertions are enabled; otherwise a null dependency is
    // stored and fails later, inside get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert simpsonsFapiClientProvider != null;
    this.simpsonsFapiClientProvider = simpsonsFapiClientProvider;
  }

  @Override
  public TVFeatureProducer get() {
    TVFeatureProducer instance = new TVFeatureProducer(daoSessionProvider.get(), simpsonsFapiClientProvider.get());
    // Member injection runs after construction, so injected fields and methods are not yet set
    // while the constructor body runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<TVFeatureProducer> create(MembersInjector<TVFeatureProducer> membersInjector, 
      Provider<DaoSession> daoSessionProvider, Provider<SimpsonsFapiClient> simpsonsFapiClientProvider) {
    return new TVFeatureProducer_Factory(membersInjector, daoSessionProvider, simpsonsFapiClientProvider);
  }
}
