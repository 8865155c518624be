/*
 * Builds a new EpisodeProducer on every get(), with nothing cached between calls. It fetches a
 * DaoSession, a SimpsonsFapiClient and an IntPreference from their providers and passes them to
 * the constructor. It then runs the members injector on the new object before returning it, so the
 * object is filled in two steps.
 */
package com.valvalio.fxnow.data.api.producers;

import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.inkapplications.preferences.IntPreference;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class EpisodeProducer_Factory implements Factory<EpisodeProducer> {
  /**
   * Runs after construction to fill any injected fields or methods of EpisodeProducer that the
   * constructor does not take.
   */
  private final MembersInjector<EpisodeProducer> membersInjector;

  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<SimpsonsFapiClient> simpsonsFapiClientProvider;

  private final Provider<IntPreference> maxSeasonPrefProvider;

  public EpisodeProducer_Factory(
      MembersInjector<EpisodeProducer> membersInjector,
      Provider<DaoSession> daoSessionProvider,
      Provider<SimpsonsFapiClient> simpsonsFapiClientProvider,
      Provider<IntPreference> maxSeasonPrefProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert simpsonsFapiClientProvider != null;
    this.simpsonsFapiClientProvider = simpsonsFapiClientProvider;
    assert maxSeasonPrefProvider != null;
    this.maxSeasonPrefProvider = maxSeasonPrefProvider;
  }

  @Override
  public EpisodeProducer get() {
    // The provider calls run left to right in argument order, so if the DaoSession provider
    // throws, the other two are never asked.
    EpisodeProducer instance =
        new EpisodeProducer(daoSessionProvider.get(), simpsonsFapiClientProvider.get(), maxSeasonPrefProvider.get());
    // This must follow the constructor because the injector works on the finished object; the
    // instance is returned only after both steps.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<EpisodeProducer> create(
      MembersInjector<EpisodeProducer> membersInjector,
      Provider<DaoSession> daoSessionProvider,
      Provider<SimpsonsFapiClient> simpsonsFapiClientProvider,
      Provider<IntPreference> maxSeasonPrefProvider) {
    return new EpisodeProducer_Factory(
        membersInjector, daoSessionProvider, simpsonsFapiClientProvider, maxSeasonPrefProvider);
  }
}
