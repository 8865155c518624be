/*
 * Supplies the two injected fields of EpisodeRefreshService. injectMembers throws on a null
 * target, runs the Service supertype injector first, then assigns mEpisodeProducer and mMaxSeason
 * from their providers, calling get() each time a service is injected. The constructor's asserts
 * check its arguments only when Java assertions are enabled, and create is a static factory for
 * the same constructor.
 */
package com.valvalio.fxnow.data;

import android.app.Service;

import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.inkapplications.preferences.IntPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EpisodeRefreshService_MembersInjector implements MembersInjector<EpisodeRefreshService> {
  private final MembersInjector<Service> supertypeInjector;
  private final Provider<EpisodeProducer> mEpisodeProducerProvider;
  private final Provider<IntPreference> mMaxSeasonProvider;

  public EpisodeRefreshService_MembersInjector(
      MembersInjector<Service> supertypeInjector,
      Provider<EpisodeProducer> mEpisodeProducerProvider,
      Provider<IntPreference> mMaxSeasonProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mEpisodeProducerProvider != null;
    this.mEpisodeProducerProvider = mEpisodeProducerProvider;
    assert mMaxSeasonProvider != null;
    this.mMaxSeasonProvider = mMaxSeasonProvider;
  }

  @Override
  public void injectMembers(EpisodeRefreshService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mEpisodeProducer = mEpisodeProducerProvider.get();
    // The service reads this value in onCreate to set the upper bound of its season loop, so it
    // must be assigned before onCreate continues past injection.
    instance.mMaxSeason = mMaxSeasonProvider.get();
  }

  public static MembersInjector<EpisodeRefreshService> create(
      MembersInjector<Service> supertypeInjector,
      Provider<EpisodeProducer> mEpisodeProducerProvider,
      Provider<IntPreference> mMaxSeasonProvider) {
    return new EpisodeRefreshService_MembersInjector(supertypeInjector, mEpisodeProducerProvider, mMaxSeasonProvider);
  }
}
