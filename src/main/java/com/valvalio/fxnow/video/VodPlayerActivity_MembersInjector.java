/*
 * Dagger members injector for VodPlayerActivity. It runs the injector given for AbsPlayerActivity
 * first, then fills the activity's related-content producer and HTTP client from their providers.
 * create is the factory, and each injectMembers call asks the providers again for values.
 */
package com.valvalio.fxnow.video;

import com.valvalio.fxnow.data.api.producers.RelatedProducer;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class VodPlayerActivity_MembersInjector implements MembersInjector<VodPlayerActivity> {
  private final MembersInjector<AbsPlayerActivity> supertypeInjector;
  private final Provider<RelatedProducer> mRelatedProducerProvider;
  private final Provider<OkHttpClient> mOkHttpClientProvider;

  public VodPlayerActivity_MembersInjector(MembersInjector<AbsPlayerActivity> supertypeInjector,
      Provider<RelatedProducer> mRelatedProducerProvider,
      Provider<OkHttpClient> mOkHttpClientProvider) {  
    // These asserts run only when assertions are enabled, so otherwise a null provider goes
    // unnoticed until injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRelatedProducerProvider != null;
    this.mRelatedProducerProvider = mRelatedProducerProvider;  
    assert mOkHttpClientProvider != null;
    this.mOkHttpClientProvider = mOkHttpClientProvider;
  }

  @Override
  public void injectMembers(VodPlayerActivity instance) {  
    // Unlike the asserts, this check always runs and fails fast on a null target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // Superclass fields are filled first, so the base state exists before the subclass fields are
    // set.
    supertypeInjector.injectMembers(instance);  
    instance.mRelatedProducer = mRelatedProducerProvider.get();  
    instance.mOkHttpClient = mOkHttpClientProvider.get();
  }

  public static MembersInjector<VodPlayerActivity> create(
      MembersInjector<AbsPlayerActivity> supertypeInjector,
      Provider<RelatedProducer> mRelatedProducerProvider,
      Provider<OkHttpClient> mOkHttpClientProvider) {  
    return new VodPlayerActivity_MembersInjector(
        supertypeInjector, mRelatedProducerProvider, mOkHttpClientProvider);
  }
}
