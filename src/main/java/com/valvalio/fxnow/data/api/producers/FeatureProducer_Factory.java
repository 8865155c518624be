/*
 * Builds FeatureProducer instances for dependency injection. get() takes a DaoSession and an API
 * client from the providers and passes them to the constructor, then runs the members injector so
 * that field injection happens after construction. create is a static shortcut to the constructor.
 */
package com.valvalio.fxnow.data.api.producers;

import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.dao.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeatureProducer_Factory implements Factory<FeatureProducer> {
  private final MembersInjector<FeatureProducer> membersInjector;

  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<SimpsonsFapiClient> simpsonsFapiClientProvider;

  public FeatureProducer_Factory(
      MembersInjector<FeatureProducer> membersInjector,
      Provider<DaoSession> daoSessionProvider,
      Provider<SimpsonsFapiClient> simpsonsFapiClientProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise a null provider surfaces
    // later, in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert simpsonsFapiClientProvider != null;
    this.simpsonsFapiClientProvider = simpsonsFapiClientProvider;
  }

  @Override
  public FeatureProducer get() {
    // Each call asks the providers again, so every instance gets whatever they return at that
    // moment.
    FeatureProducer instance =
        new FeatureProducer(daoSessionProvider.get(), simpsonsFapiClientProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<FeatureProducer> create(
      MembersInjector<FeatureProducer> membersInjector,
      Provider<DaoSession> daoSessionProvider,
      Provider<SimpsonsFapiClient> simpsonsFapiClientProvider) {
    return new FeatureProducer_Factory(
        membersInjector, daoSessionProvider, simpsonsFapiClientProvider);
  }
}
