/*
 * Supplies a SearchService by handing the Retrofit from its provider to
 * ApiModule.provideSearchService. Each get() repeats the provider and module calls.
 */
package com.valvalio.fxnow.data.api;

import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ApiModule_ProvideSearchServiceFactory implements Factory<SearchService> {
  private final ApiModule module;
  private final Provider<Retrofit> restAdapterProvider;

  public ApiModule_ProvideSearchServiceFactory(ApiModule module, Provider<Retrofit> restAdapterProvider) {
    assert module != null;
    this.module = module;
    assert restAdapterProvider != null;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public SearchService get() {
    // A null service from the module is rejected with a NullPointerException, so consumers never
    // receive null.
    SearchService provided = module.provideSearchService(restAdapterProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SearchService> create(ApiModule module, Provider<Retrofit> restAdapterProvider) {
    return new ApiModule_ProvideSearchServiceFactory(module, restAdapterProvider);
  }
}
