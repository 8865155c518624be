/*
 * Supplies an IntPreference by passing a SharedPreferences from its provider to
 * DataModule.provideMaxSeason on every get(), with no caching in between.
 */
package com.valvalio.fxnow.data;

import android.content.SharedPreferences;
import com.inkapplications.preferences.IntPreference;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DataModule_ProvideMaxSeasonFactory implements Factory<IntPreference> {
  private final DataModule module;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public DataModule_ProvideMaxSeasonFactory(DataModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    assert module != null;
    this.module = module;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public IntPreference get() {
    // The provider is called before the module, so a failure there surfaces before
    // provideMaxSeason runs. A null preference from the module becomes a NullPointerException
    // below.
    IntPreference provided = module.provideMaxSeason(sharedPreferencesProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IntPreference> create(DataModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new DataModule_ProvideMaxSeasonFactory(module, sharedPreferencesProvider);
  }
}
