/*
 * Supplies HomeFeedProducer instances for dependency injection. get() calls the constructor with a
 * DaoSession and an API client from the providers, then hands the instance to the members
 * injector, which fills its injected fields such as mEpisodeProducer. create wraps the
 * constructor.
 */
package com.valvalio.fxnow.data.api.producers;

import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.dao.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeFeedProducer_Factory implements Factory<HomeFeedProducer> {
  private final MembersInjector<HomeFeedProducer> membersInjector;

  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<SimpsonsFapiClient> simpsonsFapiClientProvider;

  public HomeFeedProducer_Factory(
      MembersInjector<HomeFeedProducer> membersInjector,
      Provider<DaoSession> daoSessionProvider,
      Provider<SimpsonsFapiClient> simpsonsFapiClientProvider) {
    // These assertions are checked only when the JVM's assertion flag is on; the fields are stored
    // either way.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert simpsonsFapiClientProvider != null;
    this.simpsonsFapiClientProvider = simpsonsFapiClientProvider;
  }

  @Override
  public HomeFeedProducer get() {
    // Constructor arguments come first, and field injection must follow because the instance has
    // to exist before its fields can be set.
    HomeFeedProducer instance =
        new HomeFeedProducer(daoSessionProvider.get(), simpsonsFapiClientProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<HomeFeedProducer> create(
      MembersInjector<HomeFeedProducer> membersInjector,
      Provider<DaoSession> daoSessionProvider,
      Provider<SimpsonsFapiClient> simpsonsFapiClientProvider) {
    return new HomeFeedProducer_Factory(
        membersInjector, daoSessionProvider, simpsonsFapiClientProvider);
  }
}
