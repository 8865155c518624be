/*
 * Fills the FxCastControllerFragment's injected mVideoProducer field. The Fragment supertype's
 * members are injected first, then the fragment's own field is filled from its provider.
 */
package com.valvalio.fxnow.ui.cast;

import android.support.v4.app.Fragment;

import com.valvalio.fxnow.data.api.producers.EpisodeProducer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FxCastControllerFragment_MembersInjector implements MembersInjector<FxCastControllerFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<EpisodeProducer> mVideoProducerProvider;
  
  public FxCastControllerFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector, Provider<EpisodeProducer> mVideoProducerProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mVideoProducerProvider != null;
    this.mVideoProducerProvider = mVideoProducerProvider;
  }

  @Override
  public void injectMembers(FxCastControllerFragment instance) {  
    // Fails fast on null, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection runs first, so inherited members are set before the subclass field.
    supertypeInjector.injectMembers(instance);
    // A fresh get() is made on each injectMembers call. Whether that returns a shared producer
    // depends on how the provider is scoped.
    instance.mVideoProducer = mVideoProducerProvider.get();
  }

  public static MembersInjector<FxCastControllerFragment> create(MembersInjector<Fragment> supertypeInjector, Provider<EpisodeProducer> mVideoProducerProvider) {  
    return new FxCastControllerFragment_MembersInjector(supertypeInjector, mVideoProducerProvider);
  }
}
