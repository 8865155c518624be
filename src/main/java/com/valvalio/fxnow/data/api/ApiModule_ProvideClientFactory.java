/*
 * Supplies an OkHttpClient from ApiModule.provideClient, given the Application from its provider.
 * It yields the same type as DataModule's OkHttpClient factory but calls a different module
 * method.
 */
package com.valvalio.fxnow.data.api;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class ApiModule_ProvideClientFactory implements Factory<OkHttpClient> {
  private final ApiModule module;
  private final Provider<Application> appProvider;

  public ApiModule_ProvideClientFactory(ApiModule module, Provider<Application> appProvider) {
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public OkHttpClient get() {
    // Each get() calls the module afresh; a null client is rejected below with a
    // NullPointerException.
    OkHttpClient provided = module.provideClient(appProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OkHttpClient> create(ApiModule module, Provider<Application> appProvider) {
    return new ApiModule_ProvideClientFactory(module, appProvider);
  }
}
