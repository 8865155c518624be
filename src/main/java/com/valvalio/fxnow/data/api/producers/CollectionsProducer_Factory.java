/*
 * Dagger factory that builds a CollectionsProducer on each get call. It pulls a fresh DaoSession
 * and API client from the providers, constructs the producer with them, and then runs the members
 * injector on it before returning.
 */
package com.valvalio.fxnow.data.api.producers;

import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.dao.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CollectionsProducer_Factory implements Factory<CollectionsProducer> {
  private final MembersInjector<CollectionsProducer> membersInjector;

  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<SimpsonsFapiClient> simpsonsFapiClientProvider;

  public CollectionsProducer_Factory(
      MembersInjector<CollectionsProducer> membersInjector,
      Provider<DaoSession> daoSessionProvider,
      Provider<SimpsonsFapiClient> simpsonsFapiClientProvider) {
    // These null checks run only when JVM assertions are enabled; otherwise a null provider fails
    // later, in get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert simpsonsFapiClientProvider != null;
    this.simpsonsFapiClientProvider = simpsonsFapiClientProvider;
  }

  @Override
  public CollectionsProducer get() {
    CollectionsProducer instance =
        new CollectionsProducer(daoSessionProvider.get(), simpsonsFapiClientProvider.get());
    // Member injection runs after the constructor, so injected fields are not yet set while the
    // constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point used in place of the constructor; it simply wraps the three providers.
   */
  public static Factory<CollectionsProducer> create(
      MembersInjector<CollectionsProducer> membersInjector,
      Provider<DaoSession> daoSessionProvider,
      Provider<SimpsonsFapiClient> simpsonsFapiClientProvider) {
    return new CollectionsProducer_Factory(
        membersInjector, daoSessionProvider, simpsonsFapiClientProvider);
  }
}
