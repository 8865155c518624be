/*
 * Supplies the commentary SharedPreferences for injection. Each get() passes the Application from
 * appProvider to the module's provideCommentarySharedPreferences. A null from the module throws a
 * NullPointerException instead of reaching the caller.
 */
package com.valvalio.fxnow.data;

import android.app.Application;
import android.content.SharedPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DataModule_ProvideCommentarySharedPreferencesFactory implements Factory<SharedPreferences> {
  private final DataModule module;
  private final Provider<Application> appProvider;

  public DataModule_ProvideCommentarySharedPreferencesFactory(DataModule module, Provider<Application> appProvider) {
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    // Nothing is cached here; every call asks the module again.
    SharedPreferences provided = module.provideCommentarySharedPreferences(appProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SharedPreferences> create(DataModule module, Provider<Application> appProvider) {
    return new DataModule_ProvideCommentarySharedPreferencesFactory(module, appProvider);
  }
}
