/*
 * Fills the injected fields of a CharacterDetailActivity. injectMembers runs the BaseCastActivity
 * injector first and then sets mCharacterProducer from its provider. The constructor and create
 * only store these two collaborators.
 */
package com.valvalio.fxnow.ui.simpsonsworld;

import com.valvalio.fxnow.data.api.producers.CharacterDetailProducer;
import com.valvalio.fxnow.ui.BaseCastActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CharacterDetailActivity_MembersInjector
    implements MembersInjector<CharacterDetailActivity> {
  private final MembersInjector<BaseCastActivity> supertypeInjector;
  private final Provider<CharacterDetailProducer> mCharacterProducerProvider;

  public CharacterDetailActivity_MembersInjector(
      MembersInjector<BaseCastActivity> supertypeInjector,
      Provider<CharacterDetailProducer> mCharacterProducerProvider) {
    // The asserts reject null collaborators only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mCharacterProducerProvider != null;
    this.mCharacterProducerProvider = mCharacterProducerProvider;
  }

  @Override
  public void injectMembers(CharacterDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled before this class's own field.
    supertypeInjector.injectMembers(instance);
    // A new get() happens on each injection, so whether instances are shared depends on the
    // provider's scope.
    instance.mCharacterProducer = mCharacterProducerProvider.get();
  }

  public static MembersInjector<CharacterDetailActivity> create(
      MembersInjector<BaseCastActivity> supertypeInjector,
      Provider<CharacterDetailProducer> mCharacterProducerProvider) {
    return new CharacterDetailActivity_MembersInjector(
        supertypeInjector, mCharacterProducerProvider);
  }
}
