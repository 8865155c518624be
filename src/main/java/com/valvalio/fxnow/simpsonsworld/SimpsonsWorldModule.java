/*
 * Dagger module that combines the UI, data and video modules, can inject the application class,
 * and binds Application as a singleton to the instance passed to its constructor.
 */
package com.valvalio.fxnow.simpsonsworld;

import android.app.Application;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.simpsonsworld.data.SimpsonsWorldDataModule;
import com.valvalio.fxnow.simpsonsworld.ui.SimpsonsWorldUiModule;
import com.valvalio.fxnow.simpsonsworld.videoplayer.SimpsonsWorldVideoModule;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(
		includes = {
			SimpsonsWorldUiModule.class,
			SimpsonsWorldDataModule.class,
			SimpsonsWorldVideoModule.class
		},
        injects = {
	        FXNowApplication.class
        }
)
public final class SimpsonsWorldModule {

	private final FXNowApplication mApp;

	// The app must be supplied here before the graph is built, since provideApplication only
	// returns it.
	public SimpsonsWorldModule(final FXNowApplication app) {
		this.mApp = app;
	}

    @Provides
    @Singleton
    Application provideApplication() {
        return mApp;
    }
}
