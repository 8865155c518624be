/*
 * Fills the OkHttpClient field of an AbsPlayerActivity. injectMembers runs the BaseCastActivity
 * injector first, then sets mClient from the provider. The static create method builds the
 * injector from the same two arguments.
 */
package com.valvalio.fxnow.video;

import com.valvalio.fxnow.ui.BaseCastActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AbsPlayerActivity_MembersInjector implements MembersInjector<AbsPlayerActivity> {
  private final MembersInjector<BaseCastActivity> supertypeInjector;
  private final Provider<OkHttpClient> mClientProvider;

  public AbsPlayerActivity_MembersInjector(
      MembersInjector<BaseCastActivity> supertypeInjector,
      Provider<OkHttpClient> mClientProvider) {
    // These asserts are checked only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mClientProvider != null;
    this.mClientProvider = mClientProvider;
  }

  @Override
  public void injectMembers(AbsPlayerActivity instance) {
    // A null target fails at once with a NullPointerException, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are injected first, then the field declared in AbsPlayerActivity.
    supertypeInjector.injectMembers(instance);
    instance.mClient = mClientProvider.get();
  }

  public static MembersInjector<AbsPlayerActivity> create(
      MembersInjector<BaseCastActivity> supertypeInjector,
      Provider<OkHttpClient> mClientProvider) {
    return new AbsPlayerActivity_MembersInjector(supertypeInjector, mClientProvider);
  }
}
