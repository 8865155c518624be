/*
 * Supplies one FontManager per Singleton-scoped component, built from the Application context.
 */
package com.valvalio.fxnow.ui;

import android.app.Application;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public final class UiModule {

    @Provides
    @Singleton
    FontManager provideFontManager(Application appContext) {
       // @Singleton makes the component cache this instance after the first call.
       return new FontManager(appContext);
    }
}
