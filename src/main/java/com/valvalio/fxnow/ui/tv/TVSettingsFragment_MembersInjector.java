/*
 * Injects TVSettingsFragment: BaseContentFragment's members go through the supertype injector,
 * then mOkHttpClient is set from its provider. Built once through create or the constructor, it
 * can be reused for any number of fragments.
 */
package com.valvalio.fxnow.ui.tv;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class TVSettingsFragment_MembersInjector implements MembersInjector<TVSettingsFragment> {
  private final MembersInjector<BaseContentFragment> supertypeInjector;
  private final Provider<OkHttpClient> mOkHttpClientProvider;

  public TVSettingsFragment_MembersInjector(
      MembersInjector<BaseContentFragment> supertypeInjector,
      Provider<OkHttpClient> mOkHttpClientProvider) {
    // Asserts are active only with assertions enabled; a null provider otherwise fails later in
    // injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mOkHttpClientProvider != null;
    this.mOkHttpClientProvider = mOkHttpClientProvider;
  }

  @Override
  public void injectMembers(TVSettingsFragment instance) {
    // Null is refused before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are set first, then the one subclass field, a fresh get from the client
    // provider on each injection.
    supertypeInjector.injectMembers(instance);
    instance.mOkHttpClient = mOkHttpClientProvider.get();
  }

  public static MembersInjector<TVSettingsFragment> create(
      MembersInjector<BaseContentFragment> supertypeInjector,
      Provider<OkHttpClient> mOkHttpClientProvider) {
    return new TVSettingsFragment_MembersInjector(supertypeInjector, mOkHttpClientProvider);
  }
}
