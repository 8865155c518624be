/*
 * Supplies a FapiService by passing the Retrofit from its provider to
 * ApiModule.provideFapiService, repeating both calls on each get().
 */
package com.valvalio.fxnow.data.api;

import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ApiModule_ProvideFapiServiceFactory implements Factory<FapiService> {
  private final ApiModule module;
  private final Provider<Retrofit> restAdapterProvider;

  public ApiModule_ProvideFapiServiceFactory(ApiModule module, Provider<Retrofit> restAdapterProvider) {
    assert module != null;
    this.module = module;
    assert restAdapterProvider != null;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public FapiService get() {
    // If the provider or module throws, the exception propagates unchanged; only a null return is
    // converted into a NullPointerException.
    FapiService provided = module.provideFapiService(restAdapterProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FapiService> create(ApiModule module, Provider<Retrofit> restAdapterProvider) {
    return new ApiModule_ProvideFapiServiceFactory(module, restAdapterProvider);
  }
}
