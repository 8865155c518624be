/*
 * Fills LivePlayerActivity's injected field. injectMembers rejects a null instance and lets the
 * AbsPlayerActivity injector fill inherited fields first, then sets mOkHttpClient from its
 * provider. The constructor keeps both collaborators, and create is a static factory that builds
 * the same object. Its asserts check for null only when assertions are enabled.
 */
package com.valvalio.fxnow.video;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class LivePlayerActivity_MembersInjector implements MembersInjector<LivePlayerActivity> {
  private final MembersInjector<AbsPlayerActivity> supertypeInjector;
  private final Provider<OkHttpClient> mOkHttpClientProvider;

  public LivePlayerActivity_MembersInjector(
      MembersInjector<AbsPlayerActivity> supertypeInjector,
      Provider<OkHttpClient> mOkHttpClientProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mOkHttpClientProvider != null;
    this.mOkHttpClientProvider = mOkHttpClientProvider;
  }

  @Override
  public void injectMembers(LivePlayerActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mOkHttpClient = mOkHttpClientProvider.get();
  }

  public static MembersInjector<LivePlayerActivity> create(
      MembersInjector<AbsPlayerActivity> supertypeInjector,
      Provider<OkHttpClient> mOkHttpClientProvider) {
    return new LivePlayerActivity_MembersInjector(supertypeInjector, mOkHttpClientProvider);
  }
}
