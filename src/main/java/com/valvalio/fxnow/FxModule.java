/*
 * Dagger module that pulls in the UI and data modules and supplies the Application from the
 * FXNowApplication given to its constructor, so the component must be built with this instance.
 */
package com.valvalio.fxnow;

import android.app.Application;

import com.valvalio.fxnow.data.DataModule;
import com.valvalio.fxnow.ui.UiModule;

import dagger.Provides;

import javax.inject.Singleton;

/* ----------------------------------------------------------------------------------------------------------------------------
---------------------------------------- MODULE -------------------------------------------------------------------------------
-------------------------------------------------------------------------------------------------------------------------------*/
@ dagger.Module( includes = { UiModule.class, DataModule.class } )
public final class FxModule
{
	// Singleton scope gives every consumer in one component the same object, the one passed to the
	// constructor.
	@ Provides @ Singleton Application provideApplication()
	{
		return mApp;
	}

	private final FXNowApplication mApp;

	public FxModule( FXNowApplication app )
	{
		mApp = app;
	}
}
