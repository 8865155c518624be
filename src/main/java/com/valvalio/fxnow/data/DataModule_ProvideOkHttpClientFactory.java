/*
 * Supplies an OkHttpClient built by DataModule.provideOkHttpClient from the Application given by
 * its provider. Each get() builds through the module again, since nothing is kept here.
 */
package com.valvalio.fxnow.data;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class DataModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final DataModule module;
  private final Provider<Application> appProvider;

  public DataModule_ProvideOkHttpClientFactory(DataModule module, Provider<Application> appProvider) {
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public OkHttpClient get() {
    OkHttpClient provided = module.provideOkHttpClient(appProvider.get());
    // A null client from the module is turned into a NullPointerException, so consumers can rely
    // on a non-null value.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OkHttpClient> create(DataModule module, Provider<Application> appProvider) {
    return new DataModule_ProvideOkHttpClientFactory(module, appProvider);
  }
}
