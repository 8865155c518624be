/*
 * Supplies the Application for dependency injection: each get() asks the module's
 * provideApplication() and returns that result. A null from the module is rejected with a
 * NullPointerException instead of being passed on.
 */
package com.valvalio.fxnow;

import android.app.Application;
import dagger.internal.Factory;

public final class FxModule_ProvideApplicationFactory implements Factory<Application> {
  private final FxModule module;

  public FxModule_ProvideApplicationFactory(FxModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    Application provided = module.provideApplication();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Application> create(FxModule module) {
    return new FxModule_ProvideApplicationFactory(module);
  }
}
