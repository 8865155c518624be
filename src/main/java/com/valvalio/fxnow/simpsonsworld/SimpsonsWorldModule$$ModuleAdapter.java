/*
 * Adapts SimpsonsWorldModule for Dagger's runtime. The constructor passes the members-injection
 * key, the included modules and the complete and library flags. getBindings adds one binding keyed
 * by Application, whose provider calls the module's provideApplication. These lists must stay in
 * step with the module's @Module annotation.
 */
package com.valvalio.fxnow.simpsonsworld;

import android.app.Application;

import com.valvalio.fxnow.simpsonsworld.data.SimpsonsWorldDataModule;
import com.valvalio.fxnow.simpsonsworld.ui.SimpsonsWorldUiModule;
import com.valvalio.fxnow.simpsonsworld.videoplayer.SimpsonsWorldVideoModule;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class SimpsonsWorldModule$$ModuleAdapter extends ModuleAdapter<SimpsonsWorldModule> {
    /**
     * Members-injection key for the application class, matching the injects entry on the module.
     */
    private static final String[] INJECTS = { "members/com.valvalio.fxnow.FXNowApplication" };

    private static final Class<?>[] STATIC_INJECTIONS = { };

    private static final Class<?>[] INCLUDES = {
        SimpsonsWorldUiModule.class, 
        SimpsonsWorldDataModule.class, 
        SimpsonsWorldVideoModule.class
    };

    public SimpsonsWorldModule$$ModuleAdapter() {
        super(SimpsonsWorldModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES,
              true /*complete*/, false /*library*/);
    }

    @Override public void getBindings(BindingsGroup map, SimpsonsWorldModule module) {
        map.contributeProvidesBinding("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    }

    public static final class ProvideApplicationProvidesAdapter extends ProvidesBinding<Application>
            implements Provider<Application> {
        private final SimpsonsWorldModule module;

        public ProvideApplicationProvidesAdapter(SimpsonsWorldModule module) {
            // The true argument marks the binding as a singleton, mirroring @Singleton on
            // provideApplication, so the graph keeps the first result.
            super("android.app.Application", true, "com.valvalio.fxnow.simpsonsworld.SimpsonsWorldModule", "provideApplication");
            this.module = module;
            setLibrary(false);
        }

        @Override public Application get() {
            return module.provideApplication();
        }
    }
}
