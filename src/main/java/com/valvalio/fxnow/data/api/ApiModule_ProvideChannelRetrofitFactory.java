/*
 * Supplies the "channel" Retrofit to the injection graph by calling
 * ApiModule.provideChannelRetrofit with a fresh Application and OkHttpClient from its providers.
 * It keeps no instance, so every get() builds a new Retrofit. A null result is turned into a
 * NullPointerException rather than handed on.
 */
package com.valvalio.fxnow.data.api;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiModule_ProvideChannelRetrofitFactory
    implements Factory<Retrofit> {
  private final ApiModule module;

  private final Provider<Application> appProvider;

  private final Provider<OkHttpClient> clientProvider;

  public ApiModule_ProvideChannelRetrofitFactory(ApiModule module,
      Provider<Application> appProvider,
      Provider<OkHttpClient> clientProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null argument is stored
    // and fails later at get().
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    Retrofit provided = module.provideChannelRetrofit(
        appProvider.get(), clientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Retrofit> create(ApiModule module,
      Provider<Application> appProvider,
      Provider<OkHttpClient> clientProvider) {
    return new ApiModule_ProvideChannelRetrofitFactory(module, appProvider, clientProvider);
  }
}
