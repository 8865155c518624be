/*
 * Dependency-injection factory that builds a new CharacterDetailProducer on every get(). It passes
 * the producer the session and client taken from its providers, then runs the members injector on
 * the new instance. create() is the static way to obtain a factory from the three dependencies.
 */
package com.valvalio.fxnow.data.api.producers;

import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.dao.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CharacterDetailProducer_Factory implements Factory<CharacterDetailProducer> {
  private final MembersInjector<CharacterDetailProducer> membersInjector;
  private final Provider<DaoSession> daoSessionProvider;
  private final Provider<SimpsonsFapiClient> simpsonsFapiClientProvider;

  public CharacterDetailProducer_Factory(
      MembersInjector<CharacterDetailProducer> membersInjector,
      Provider<DaoSession> daoSessionProvider,
      Provider<SimpsonsFapiClient> simpsonsFapiClientProvider) {
    // These asserts only run when the JVM has assertions enabled; otherwise a null argument is
    // accepted here and fails later in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert simpsonsFapiClientProvider != null;
    this.simpsonsFapiClientProvider = simpsonsFapiClientProvider;
  }

  @Override
  public CharacterDetailProducer get() {
    // The providers are queried on every call, so whether producers share one session and client
    // depends on how those providers are bound.
    CharacterDetailProducer instance =
        new CharacterDetailProducer(daoSessionProvider.get(), simpsonsFapiClientProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<CharacterDetailProducer> create(
      MembersInjector<CharacterDetailProducer> membersInjector,
      Provider<DaoSession> daoSessionProvider,
      Provider<SimpsonsFapiClient> simpsonsFapiClientProvider) {
    return new CharacterDetailProducer_Factory(
        membersInjector, daoSessionProvider, simpsonsFapiClientProvider);
  }
}
