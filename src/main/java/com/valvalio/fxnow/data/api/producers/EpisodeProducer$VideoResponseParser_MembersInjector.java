/*
 * Fills the mMaxSeason field of an already constructed EpisodeProducer.VideoResponseParser with an
 * IntPreference from its provider, so the parser must be created elsewhere and passed in.
 */
package com.valvalio.fxnow.data.api.producers;

import com.inkapplications.preferences.IntPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EpisodeProducer$VideoResponseParser_MembersInjector implements MembersInjector<EpisodeProducer.VideoResponseParser> {
  private final Provider<IntPreference> mMaxSeasonProvider;

  public EpisodeProducer$VideoResponseParser_MembersInjector(Provider<IntPreference> mMaxSeasonProvider) {
    assert mMaxSeasonProvider != null;
    this.mMaxSeasonProvider = mMaxSeasonProvider;
  }

  @Override
  public void injectMembers(EpisodeProducer.VideoResponseParser instance) {
    // A null parser is rejected before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is assigned directly, so mMaxSeason cannot be private; each call asks the provider
    // again.
    instance.mMaxSeason = mMaxSeasonProvider.get();
  }

  public static MembersInjector<EpisodeProducer.VideoResponseParser> create(Provider<IntPreference> mMaxSeasonProvider) {
    return new EpisodeProducer$VideoResponseParser_MembersInjector(mMaxSeasonProvider);
  }
}
