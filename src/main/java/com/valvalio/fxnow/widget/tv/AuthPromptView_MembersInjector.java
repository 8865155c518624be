/*
 * Fills an AuthPromptView's injectable fields: the injector for the FrameLayout level runs first,
 * then the OkHttpClient field is set from its provider, and the static create method builds the
 * injector.
 */
package com.valvalio.fxnow.widget.tv;

import android.widget.FrameLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AuthPromptView_MembersInjector implements MembersInjector<AuthPromptView> {
  private final MembersInjector<FrameLayout> supertypeInjector;
  private final Provider<OkHttpClient> mOkHttpClientProvider;

  public AuthPromptView_MembersInjector(
      MembersInjector<FrameLayout> supertypeInjector,
      Provider<OkHttpClient> mOkHttpClientProvider) {
    // These asserts check the arguments only when Java assertions are enabled; otherwise a null
    // argument shows up later as a NullPointerException inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mOkHttpClientProvider != null;
    this.mOkHttpClientProvider = mOkHttpClientProvider;
  }

  @Override
  public void injectMembers(AuthPromptView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are injected before this class's own field.
    supertypeInjector.injectMembers(instance);
    // Calls get() once for each injection, so whether instances share a client depends on how the
    // provider is bound.
    instance.mOkHttpClient = mOkHttpClientProvider.get();
  }

  public static MembersInjector<AuthPromptView> create(
      MembersInjector<FrameLayout> supertypeInjector,
      Provider<OkHttpClient> mOkHttpClientProvider) {
    return new AuthPromptView_MembersInjector(supertypeInjector, mOkHttpClientProvider);
  }
}
