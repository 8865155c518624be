/*
 * Creates MovieProducer instances for dependency injection. Each get() builds one from a
 * DaoSession and an API client taken from the providers, then lets the members injector set any
 * injected fields. The static create method only forwards to the constructor.
 */
package com.valvalio.fxnow.data.api.producers;

import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.dao.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MovieProducer_Factory implements Factory<MovieProducer> {
  private final MembersInjector<MovieProducer> membersInjector;

  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<SimpsonsFapiClient> simpsonsFapiClientProvider;

  public MovieProducer_Factory(
      MembersInjector<MovieProducer> membersInjector,
      Provider<DaoSession> daoSessionProvider,
      Provider<SimpsonsFapiClient> simpsonsFapiClientProvider) {
    // With assertions disabled, which is the JVM default, these checks are skipped and a null
    // provider fails only when get() calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert simpsonsFapiClientProvider != null;
    this.simpsonsFapiClientProvider = simpsonsFapiClientProvider;
  }

  @Override
  public MovieProducer get() {
    // Builds a new producer on each get(), so each one holds its own mGenre and mListener.
    MovieProducer instance =
        new MovieProducer(daoSessionProvider.get(), simpsonsFapiClientProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MovieProducer> create(
      MembersInjector<MovieProducer> membersInjector,
      Provider<DaoSession> daoSessionProvider,
      Provider<SimpsonsFapiClient> simpsonsFapiClientProvider) {
    return new MovieProducer_Factory(
        membersInjector, daoSessionProvider, simpsonsFapiClientProvider);
  }
}
