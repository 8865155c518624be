/*
 * Supplies the Retrofit instance by calling ApiModule.provideRetrofit with an Application, an
 * OkHttpClient and a Gson. Each of the three is taken from its own provider on every get().
 */
package com.valvalio.fxnow.data.api;

import android.app.Application;
import com.google.gson.Gson;
import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class ApiModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final ApiModule module;
  private final Provider<Application> appProvider;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<Gson> gsonProvider;

  /**
   * The module and all three providers are required; the asserts check them only when assertions
   * are enabled.
   */
  public ApiModule_ProvideRetrofitFactory(ApiModule module, Provider<Application> appProvider, Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates arguments left to right, so the Application provider is called first, then
    // the client, then Gson. If one throws, the later providers are not called.
    Retrofit provided = module.provideRetrofit(appProvider.get(), clientProvider.get(), gsonProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Retrofit> create(ApiModule module, Provider<Application> appProvider, Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new ApiModule_ProvideRetrofitFactory(module, appProvider, clientProvider, gsonProvider);
  }
}
