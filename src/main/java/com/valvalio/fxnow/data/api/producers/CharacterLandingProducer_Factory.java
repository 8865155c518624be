/*
 * Dependency-injection factory that builds a new CharacterLandingProducer on every get(). It hands
 * the producer the session and client from its providers, then applies the members injector to it.
 * create() is the static way to obtain a factory from the three dependencies.
 */
package com.valvalio.fxnow.data.api.producers;

import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.dao.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CharacterLandingProducer_Factory implements Factory<CharacterLandingProducer> {
  private final MembersInjector<CharacterLandingProducer> membersInjector;
  private final Provider<DaoSession> daoSessionProvider;
  private final Provider<SimpsonsFapiClient> simpsonsFapiClientProvider;

  public CharacterLandingProducer_Factory(
      MembersInjector<CharacterLandingProducer> membersInjector,
      Provider<DaoSession> daoSessionProvider,
      Provider<SimpsonsFapiClient> simpsonsFapiClientProvider) {
    // These asserts only take effect with assertions enabled; otherwise a null argument passes
    // here and fails later when get() uses it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert simpsonsFapiClientProvider != null;
    this.simpsonsFapiClientProvider = simpsonsFapiClientProvider;
  }

  @Override
  public CharacterLandingProducer get() {
    // The providers are queried on each call, so sharing of session and client between producers
    // depends on how those providers are bound.
    CharacterLandingProducer instance =
        new CharacterLandingProducer(daoSessionProvider.get(), simpsonsFapiClientProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<CharacterLandingProducer> create(
      MembersInjector<CharacterLandingProducer> membersInjector,
      Provider<DaoSession> daoSessionProvider,
      Provider<SimpsonsFapiClient> simpsonsFapiClientProvider) {
    return new CharacterLandingProducer_Factory(
        membersInjector, daoSessionProvider, simpsonsFapiClientProvider);
  }
}
