/*
 * Fills the injected fields of a BaseCastActivity: it first runs the BaseActivity injector, then
 * sets mEpisodeProducer from its provider on each call.
 */
package com.valvalio.fxnow.ui;

import com.valvalio.fxnow.data.api.producers.EpisodeProducer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseCastActivity_MembersInjector implements MembersInjector<BaseCastActivity> {

  private final MembersInjector<BaseActivity> supertypeInjector;

  private final Provider<EpisodeProducer> mEpisodeProducerProvider;

  public BaseCastActivity_MembersInjector(
    MembersInjector<BaseActivity> supertypeInjector,
    Provider<EpisodeProducer> mEpisodeProducerProvider) {

    // These checks only run when JVM assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;

    assert mEpisodeProducerProvider != null;
    this.mEpisodeProducerProvider = mEpisodeProducerProvider;
  }

  @Override
  public void injectMembers(BaseCastActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    // Supertype injection runs first so that inherited fields are set before this class's own
    // field.
    supertypeInjector.injectMembers(instance);
    // Each injection asks the provider again; whether that returns a new instance depends on the
    // binding.
    instance.mEpisodeProducer = mEpisodeProducerProvider.get();
  }

  public static MembersInjector<BaseCastActivity> create(
    MembersInjector<BaseActivity> supertypeInjector,
    Provider<EpisodeProducer> mEpisodeProducerProvider) {

    return new BaseCastActivity_MembersInjector(supertypeInjector, mEpisodeProducerProvider);
  }
}
