/*
 * Describes SimpsonsWorldUiModule to Dagger at runtime without reflection. The constructor passes
 * the module's injects list and flags, newModule creates the module instance, and getBindings
 * registers two provider bindings keyed by type name. Each binding forwards get to the matching
 * provides method on the module instance it was given. The font manager binding first resolves its
 * Application dependency in attach, and the linker must call attach before get or appContext is
 * still null.
 */
package com.valvalio.fxnow.simpsonsworld.ui;

import android.app.Application;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@link com.valvalio.fxnow.simpsonsworld.ui.SimpsonsWorldUiModule}.
 */
public final class SimpsonsWorldUiModule$$ModuleAdapter extends ModuleAdapter<SimpsonsWorldUiModule> {
  /**
   * Keys of the form "members/" plus a class name mark the types that may receive member
   * injection. They list the same classes, in the same order, as the module annotation's injects.
   */
  private static final String[] INJECTS = { "members/com.valvalio.fxnow.ui.LoadingActivity", "members/com.valvalio.fxnow.ui.tablet.TabletLoadingActivity", "members/com.valvalio.fxnow.simpsonsworld.ui.SimpsonsActivity", "members/com.valvalio.fxnow.simpsonsworld.ui.tablet.SimpsonsTabletActivity", "members/com.valvalio.fxnow.ui.ShowsActivity", "members/com.valvalio.fxnow.ui.tablet.TabletShowsActivity", "members/com.valvalio.fxnow.ui.ShowDetailsActivity", "members/com.valvalio.fxnow.ui.tablet.TabletShowDetailsActivity", "members/com.valvalio.fxnow.ui.MoviesActivity", "members/com.valvalio.fxnow.ui.tablet.TabletMoviesActivity", "members/com.valvalio.fxnow.ui.MovieDetailActivity", "members/com.valvalio.fxnow.ui.tablet.TabletMovieDetailActivity", "members/com.valvalio.fxnow.ui.SignInActivity", "members/com.valvalio.fxnow.ui.tablet.TabletSignInActivity", "members/com.valvalio.fxnow.simpsonsworld.ui.home.HomeFragment", "members/com.valvalio.fxnow.simpsonsworld.ui.watch.WatchFragment", "members/com.valvalio.fxnow.simpsonsworld.ui.search.SearchFragment", "members/com.valvalio.fxnow.simpsonsworld.videoplayer.SimpsonsVideoControllerFragment", "members/com.valvalio.fxnow.ui.FXVideoControllerFragment", "members/com.valvalio.fxnow.simpsonsworld.videoplayer.SimpsonsHomeControllerFragment", "members/com.valvalio.fxnow.ui.ScheduleFragment", "members/com.valvalio.fxnow.ui.cast.FxCastControllerFragment", "members/com.valvalio.fxnow.ui.ProviderLookupFragment", "members/com.valvalio.fxnow.simpsonsworld.ui.widget.SimpsonsTextView", "members/com.valvalio.fxnow.simpsonsworld.ui.widget.SimpsonsRadioButton", "members/com.valvalio.fxnow.simpsonsworld.ui.widget.SimpsonsCheckedTextView", "members/com.valvalio.fxnow.simpsonsworld.ui.widget.SimpsonsToggleButton", "members/com.valvalio.fxnow.simpsonsworld.ui.widget.SimpsonsEditText", "members/com.valvalio.fxnow.simpsonsworld.ui.widget.AnimatedColorTextView", "members/com.valvalio.fxnow.simpsonsworld.ui.widget.HeartbeatLayout", "members/com.valvalio.fxnow.simpsonsworld.ui.widget.HeartbeatSeasonView", "members/com.valvalio.fxnow.simpsonsworld.ui.search.SeasonFilterView", "members/com.valvalio.fxnow.simpsonsworld.ui.search.SearchHeaderView", "members/com.valvalio.fxnow.simpsonsworld.ui.widget.PlayAllButton", "members/com.valvalio.fxnow.simpsonsworld.ui.widget.StandardHomeModule", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SimpsonsWorldUiModule$$ModuleAdapter() {
    // Arguments in order: module class, injectable keys, no static injections, overrides false, no
    // includes, complete false and library true, matching the annotation.
    super(com.valvalio.fxnow.simpsonsworld.ui.SimpsonsWorldUiModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public SimpsonsWorldUiModule newModule() {
    return new com.valvalio.fxnow.simpsonsworld.ui.SimpsonsWorldUiModule();
  }

  @Override
  public void getBindings(BindingsGroup map,
      com.valvalio.fxnow.simpsonsworld.ui.SimpsonsWorldUiModule module) {
    // Keys are the fully qualified type names that injection sites request. Each adapter receives
    // the same module instance.
    map.contributeProvidesBinding("com.valvalio.fxnow.simpsonsworld.ui.AppContainer", new ProvideAppContainerProvidesAdapter(module));
    map.contributeProvidesBinding("com.valvalio.fxnow.simpsonsworld.ui.FontManager", new ProvideFontManagerProvidesAdapter(module));
  }

  /**
   * @see com.valvalio.fxnow.simpsonsworld.ui.SimpsonsWorldUiModule#provideFontManager
   */
  public static final class ProvideFontManagerProvidesAdapter extends ProvidesBinding<FontManager>
      implements Provider<FontManager> {
    private final SimpsonsWorldUiModule module;
    private Binding<Application> appContext;

    public ProvideFontManagerProvidesAdapter(SimpsonsWorldUiModule module) {
      // Super arguments are the provided key, true for singleton scope from @Singleton, and the
      // module class and method name used in messages. setLibrary(true) keeps the graph from
      // reporting this binding when nothing uses it.
      super("com.valvalio.fxnow.simpsonsworld.ui.FontManager", true, "com.valvalio.fxnow.simpsonsworld.ui.SimpsonsWorldUiModule", "provideFontManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The module does not bind Application itself (complete is false), so another module in the
      // graph must supply it.
      appContext = (Binding<Application>) linker.requestBinding("android.app.Application", SimpsonsWorldUiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting appContext lets graph validation see the dependency on Application.
      getBindings.add(appContext);
    }

    @Override
    public FontManager get() {
      // Fetches the Application on each call and hands it to the module's method; the singleton
      // flag given to super decides how often this runs.
      return module.provideFontManager(appContext.get());
    }
  }

  /**
   * @see com.valvalio.fxnow.simpsonsworld.ui.SimpsonsWorldUiModule#provideAppContainer
   */
  public static final class ProvideAppContainerProvidesAdapter extends ProvidesBinding<AppContainer>
      implements Provider<AppContainer> {
    private final SimpsonsWorldUiModule module;

    public ProvideAppContainerProvidesAdapter(SimpsonsWorldUiModule module) {
      super("com.valvalio.fxnow.simpsonsworld.ui.AppContainer", true, "com.valvalio.fxnow.simpsonsworld.ui.SimpsonsWorldUiModule", "provideAppContainer");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public AppContainer get() {
      // With no dependencies, no attach or getDependencies override is needed, and it just
      // forwards to the module.
      return module.provideAppContainer();
    }
  }
}
