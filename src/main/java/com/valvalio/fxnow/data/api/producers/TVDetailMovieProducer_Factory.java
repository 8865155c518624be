/*
 * Builds TVDetailMovieProducer instances for dependency injection. Each get() takes a DaoSession
 * and an API client from the providers, constructs a new producer, and runs members injection on
 * it before returning it.
 */
package com.valvalio.fxnow.data.api.producers;

import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.dao.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class TVDetailMovieProducer_Factory implements Factory<TVDetailMovieProducer> {
  private final MembersInjector<TVDetailMovieProducer> membersInjector;
  private final Provider<DaoSession> daoSessionProvider;
  private final Provider<SimpsonsFapiClient> simpsonsFapiClientProvider;

  public TVDetailMovieProducer_Factory(
      MembersInjector<TVDetailMovieProducer> membersInjector,
      Provider<DaoSession> daoSessionProvider,
      Provider<SimpsonsFapiClient> simpsonsFapiClientProvider) {
    // These checks run only when Java assertions are enabled. Without them, a null argument is
    // stored, and the first get() fails on it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert simpsonsFapiClientProvider != null;
    this.simpsonsFapiClientProvider = simpsonsFapiClientProvider;
  }

  @Override
  public TVDetailMovieProducer get() {
    TVDetailMovieProducer instance =
        new TVDetailMovieProducer(daoSessionProvider.get(), simpsonsFapiClientProvider.get());
    // Members injection runs after construction, so injected fields are still unset while the
    // constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<TVDetailMovieProducer> create(
      MembersInjector<TVDetailMovieProducer> membersInjector,
      Provider<DaoSession> daoSessionProvider,
      Provider<SimpsonsFapiClient> simpsonsFapiClientProvider) {
    return new TVDetailMovieProducer_Factory(
        membersInjector, daoSessionProvider, simpsonsFapiClientProvider);
  }
}
