/*
 * Dagger factory that builds a FontManager by calling UiModule.provideFontManager with the
 * Application from its provider each time get is called.
 */
package com.valvalio.fxnow.ui;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class UiModule_ProvideFontManagerFactory implements Factory<FontManager> {
  private final UiModule module;
  private final Provider<Application> appProvider;

  public UiModule_ProvideFontManagerFactory(UiModule module, Provider<Application> appProvider) {
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public FontManager get() {
    // The Application is fetched lazily, at each get, not at construction.
    FontManager provided = module.provideFontManager(appProvider.get());
    // A null result fails right away here rather than at the point of later use.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FontManager> create(UiModule module, Provider<Application> appProvider) {
    return new UiModule_ProvideFontManagerFactory(module, appProvider);
  }
}
