/*
 * Builds ShowProducer instances for dependency injection. Each get() takes a DaoSession and an API
 * client from the providers, constructs a new producer, and runs members injection on it before
 * returning it.
 */
package com.valvalio.fxnow.data.api.producers;

import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.dao.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShowProducer_Factory implements Factory<ShowProducer> {
  private final MembersInjector<ShowProducer> membersInjector;
  private final Provider<DaoSession> daoSessionProvider;
  private final Provider<SimpsonsFapiClient> simpsonsFapiClientProvider;

  public ShowProducer_Factory(
      MembersInjector<ShowProducer> membersInjector,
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
  public ShowProducer get() {
    ShowProducer instance =
        new ShowProducer(daoSessionProvider.get(), simpsonsFapiClientProvider.get());
    // Members injection runs after construction, so injected fields are still unset while the
    // constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ShowProducer> create(
      MembersInjector<ShowProducer> membersInjector,
      Provider<DaoSession> daoSessionProvider,
      Provider<SimpsonsFapiClient> simpsonsFapiClientProvider) {
    return new ShowProducer_Factory(membersInjector, daoSessionProvider, simpsonsFapiClientProvider);
  }
}
