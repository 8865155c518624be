/*
 * Builds FontManager instances for dependency injection by pulling the Application from the
 * supplied provider on each get() call; create() is the static entry point that wraps a provider.
 */
package com.valvalio.fxnow.ui;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FontManager_Factory implements Factory<FontManager> {
  private final Provider<Application> appContextProvider;
  
  public FontManager_Factory(Provider<Application> appContextProvider) {  
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public FontManager get() {  
    // Creates a new FontManager on every call, so this factory does no caching.
    return new FontManager(appContextProvider.get());
  }

  public static Factory<FontManager> create(Provider<Application> appContextProvider) {  
    return new FontManager_Factory(appContextProvider);
  }
}
