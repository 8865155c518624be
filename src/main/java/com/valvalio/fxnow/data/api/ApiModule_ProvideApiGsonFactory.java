/*
 * Supplies a Gson by calling ApiModule.provideApiGson, which takes no inputs, so no provider
 * fields are needed. Each get() calls it again and rejects a null result with a
 * NullPointerException.
 */
package com.valvalio.fxnow.data.api;

import com.google.gson.Gson;
import dagger.internal.Factory;

public final class ApiModule_ProvideApiGsonFactory implements Factory<Gson> {
  private final ApiModule module;

  public ApiModule_ProvideApiGsonFactory(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Gson get() {
    Gson provided = module.provideApiGson();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Gson> create(ApiModule module) {
    return new ApiModule_ProvideApiGsonFactory(module);
  }
}
