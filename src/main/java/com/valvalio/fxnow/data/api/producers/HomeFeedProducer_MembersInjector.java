/*
 * Sets the injected fields of a HomeFeedProducer that already exists. injectMembers rejects null,
 * runs the BaseFapiProducer injector for inherited fields, then assigns mEpisodeProducer from its
 * provider. create is a static shortcut to the constructor.
 */
package com.valvalio.fxnow.data.api.producers;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFeedProducer_MembersInjector
    implements MembersInjector<HomeFeedProducer> {
  private final MembersInjector<BaseFapiProducer> supertypeInjector;
  private final Provider<EpisodeProducer> mEpisodeProducerProvider;

  public HomeFeedProducer_MembersInjector(
      MembersInjector<BaseFapiProducer> supertypeInjector,
      Provider<EpisodeProducer> mEpisodeProducerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mEpisodeProducerProvider != null;
    this.mEpisodeProducerProvider = mEpisodeProducerProvider;
  }

  @Override
  public void injectMembers(HomeFeedProducer instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected before this subclass's own field.
    supertypeInjector.injectMembers(instance);
    // Takes a value from the provider on every injection, so instances share an EpisodeProducer
    // only if the provider returns the same one.
    instance.mEpisodeProducer = mEpisodeProducerProvider.get();
  }

  public static MembersInjector<HomeFeedProducer> create(
      MembersInjector<BaseFapiProducer> supertypeInjector,
      Provider<EpisodeProducer> mEpisodeProducerProvider) {
    return new HomeFeedProducer_MembersInjector(supertypeInjector, mEpisodeProducerProvider);
  }
}
