/*
 * Singleton Dagger component built from FxModule; beyond its inherited UI and data graphs, it
 * exposes the Application and injects FXNowApplication.
 */
package com.valvalio.fxnow;

import android.app.Application;

import com.valvalio.fxnow.data.DataComponent;
import com.valvalio.fxnow.ui.UiComponent;

import dagger.Component;

import javax.inject.Singleton;

/* --------------------------------------------------------------------------------------------------------------------------
------------------------------------  GRAPH  FACTORY   ------------------------------------------------------------------
---------------------------------------------------------------------------------------------------------------------------*/
@ Singleton
@ Component( modules = FxModule.class )
public interface FxComponent extends UiComponent, DataComponent
{
	Application getApplication();
	// Fills FXNowApplication's injected members from this singleton graph.
	void injectFxNowApplication( FXNowApplication fxNowApplication );
}
