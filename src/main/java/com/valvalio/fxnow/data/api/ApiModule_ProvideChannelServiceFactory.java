/*
 * Supplies a ChannelService by handing the Retrofit from its provider to
 * ApiModule.provideChannelService. Each get() fetches Retrofit again and repeats the module call.
 */
package com.valvalio.fxnow.data.api;

import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ApiModule_ProvideChannelServiceFactory implements Factory<ChannelService> {
  private final ApiModule module;
  private final Provider<Retrofit> restAdapterProvider;

  public ApiModule_ProvideChannelServiceFactory(ApiModule module, Provider<Retrofit> restAdapterProvider) {
    assert module != null;
    this.module = module;
    assert restAdapterProvider != null;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public ChannelService get() {
    // A null service from the module is rejected here with a NullPointerException rather than
    // passed on.
    ChannelService provided = module.provideChannelService(restAdapterProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ChannelService> create(ApiModule module, Provider<Retrofit> restAdapterProvider) {
    return new ApiModule_ProvideChannelServiceFactory(module, restAdapterProvider);
  }
}
