/*
 * Supplies a BooleanPreference to the injection graph by calling
 * DataModule.provideIsUserLoggedInLocally with a SharedPreferences taken from its provider.
 * Nothing is cached, so each get() asks the provider and the module again.
 */
package com.valvalio.fxnow.data;

import android.content.SharedPreferences;
import com.inkapplications.preferences.BooleanPreference;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DataModule_ProvideIsUserLoggedInLocallyFactory implements Factory<BooleanPreference> {
  private final DataModule module;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public DataModule_ProvideIsUserLoggedInLocallyFactory(DataModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    // These asserts run only when the VM has assertions enabled; otherwise a null is stored and
    // fails at the first get().
    assert module != null;
    this.module = module;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public BooleanPreference get() {
    BooleanPreference provided = module.provideIsUserLoggedInLocally(sharedPreferencesProvider.get());
    // The binding is not declared nullable, so a null from the module is reported here instead of
    // reaching a consumer.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BooleanPreference> create(DataModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new DataModule_ProvideIsUserLoggedInLocallyFactory(module, sharedPreferencesProvider);
  }
}
