/*
 * A Dagger members injector for AbsTVPreviewPassActivity. It first runs the injector for the
 * AppCompatActivity supertype, then assigns mOkHttpClient from its provider. The field is
 * package-private, so this class has to stay in the same package to assign it directly.
 */
package com.valvalio.fxnow.video.loading;

import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AbsTVPreviewPassActivity_MembersInjector implements MembersInjector<AbsTVPreviewPassActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<OkHttpClient> mOkHttpClientProvider;

  public AbsTVPreviewPassActivity_MembersInjector(MembersInjector<AppCompatActivity> supertypeInjector, Provider<OkHttpClient> mOkHttpClientProvider) {  
    // These asserts run only when JVM assertions are enabled; otherwise null arguments are stored
    // unchecked.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mOkHttpClientProvider != null;
    this.mOkHttpClientProvider = mOkHttpClientProvider;
  }

  @Override
  public void injectMembers(AbsTVPreviewPassActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Calls get() on each injection, so whether instances share one client depends on the
    // provider's scope.
    instance.mOkHttpClient = mOkHttpClientProvider.get();
  }

  public static MembersInjector<AbsTVPreviewPassActivity> create(MembersInjector<AppCompatActivity> supertypeInjector, Provider<OkHttpClient> mOkHttpClientProvider) {  
      return new AbsTVPreviewPassActivity_MembersInjector(supertypeInjector, mOkHttpClientProvider);
  }
}
