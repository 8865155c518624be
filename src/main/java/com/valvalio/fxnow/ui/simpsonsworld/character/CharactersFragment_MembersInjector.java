/*
 * Supplies CharactersFragment's injected dependency. injectMembers first runs the base-class
 * injector for BaseSimpsonsFragment's members, then sets mCharacterProducer from its Provider,
 * asking the Provider once per injection. create is a static factory taking the same two
 * collaborators as the constructor.
 */
package com.valvalio.fxnow.ui.simpsonsworld.character;

import com.valvalio.fxnow.data.api.producers.CharacterLandingProducer;
import com.valvalio.fxnow.ui.simpsonsworld.BaseSimpsonsFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CharactersFragment_MembersInjector implements MembersInjector<CharactersFragment> {
  private final MembersInjector<BaseSimpsonsFragment> supertypeInjector;
  private final Provider<CharacterLandingProducer> mCharacterProducerProvider;

  public CharactersFragment_MembersInjector(MembersInjector<BaseSimpsonsFragment> supertypeInjector, Provider<CharacterLandingProducer> mCharacterProducerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mCharacterProducerProvider != null;
    this.mCharacterProducerProvider = mCharacterProducerProvider;
  }

  @Override
  public void injectMembers(CharactersFragment instance) {
    // A null instance is rejected before anything is injected, so neither the base-class fields
    // nor mCharacterProducer is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mCharacterProducer = mCharacterProducerProvider.get();
  }

  public static MembersInjector<CharactersFragment> create(MembersInjector<BaseSimpsonsFragment> supertypeInjector, Provider<CharacterLandingProducer> mCharacterProducerProvider) {  
      return new CharactersFragment_MembersInjector(supertypeInjector, mCharacterProducerProvider);
  }
}
