/*
 * Provides the episode data expiration LongPreference for dependency injection, built by the
 * module from SharedPreferences supplied by the injected provider. The constructor's asserts run
 * only when assertions are enabled. get() separately rejects a null from the module with a
 * NullPointerException.
 */
package com.valvalio.fxnow.data;

import android.content.SharedPreferences;
import com.inkapplications.preferences.LongPreference;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DataModule_ProvideEpisodeDataExpirationFactory implements Factory<LongPreference> {
  private final DataModule module;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public DataModule_ProvideEpisodeDataExpirationFactory(DataModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    assert module != null;
    this.module = module;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public LongPreference get() {
    // SharedPreferences is requested at call time rather than at construction, so building this
    // factory does not ask for it.
    LongPreference provided = module.provideEpisodeDataExpiration(sharedPreferencesProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<LongPreference> create(DataModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new DataModule_ProvideEpisodeDataExpirationFactory(module, sharedPreferencesProvider);
  }
}
