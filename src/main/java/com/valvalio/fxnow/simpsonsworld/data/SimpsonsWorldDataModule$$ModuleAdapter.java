/*
 * Registers the providers of SimpsonsWorldDataModule with a Dagger 1 object graph by string key,
 * without reflection. getBindings adds one adapter per provider method. The graph calls attach on
 * each adapter to resolve its dependencies, asks getDependencies for graph checks, and then calls
 * get, which passes the resolved values to the matching module method. Four preference adapters
 * depend on the SharedPreferences binding, which in turn depends on Application. Application is
 * not bound here, so the module is declared incomplete.
 */
package com.valvalio.fxnow.simpsonsworld.data;

import android.app.Application;
import android.content.SharedPreferences;

import com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsWorldApiModule;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;
import com.inkapplications.preferences.BooleanPreference;
import com.inkapplications.preferences.IntPreference;
import com.inkapplications.preferences.LongPreference;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class SimpsonsWorldDataModule$$ModuleAdapter extends ModuleAdapter<SimpsonsWorldDataModule> {
  /**
   * Each "members/" key names a class whose injected members this module can supply, so the graph
   * can serve those classes as entry points. Entries must stay in step with the injects list on
   * the module annotation.
   */
  private static final String[] INJECTS = { "members/com.valvalio.fxnow.simpsonsworld.data.DatabaseManager", "members/com.valvalio.fxnow.simpsonsworld.data.loaders.EpisodesLoader", "members/com.valvalio.fxnow.simpsonsworld.data.loaders.MovieLoader", "members/com.valvalio.fxnow.simpsonsworld.data.loaders.FeatureLoader", "members/com.valvalio.fxnow.simpsonsworld.data.loaders.ShowsLoader", "members/com.valvalio.fxnow.simpsonsworld.data.loaders.ShowLoader", "members/com.valvalio.fxnow.simpsonsworld.data.loaders.ClipsLoader", "members/com.valvalio.fxnow.simpsonsworld.data.loaders.PlaylistsLoader", "members/com.valvalio.fxnow.simpsonsworld.data.loaders.RaritiesLoader", "members/com.valvalio.fxnow.simpsonsworld.data.loaders.TuneInLoader", "members/com.valvalio.fxnow.simpsonsworld.data.loaders.SeasonEpisodesLoader", "members/com.valvalio.fxnow.simpsonsworld.data.loaders.SeasonClipsLoader", "members/com.valvalio.fxnow.simpsonsworld.data.loaders.CollectionLoader", "members/com.valvalio.fxnow.simpsonsworld.data.loaders.MostPopularVideosLoader", "members/com.valvalio.fxnow.simpsonsworld.data.loaders.RandomLoader", "members/com.valvalio.fxnow.simpsonsworld.data.loaders.FeedContentLoader", "members/com.valvalio.fxnow.simpsonsworld.data.loaders.HeartbeatLoader", "members/com.valvalio.fxnow.simpsonsworld.data.loaders.VideoLoader", "members/com.valvalio.fxnow.simpsonsworld.data.loaders.RelatedClipsLoader", "members/com.valvalio.fxnow.simpsonsworld.data.loaders.RecommendedLoader", "members/com.valvalio.fxnow.simpsonsworld.data.loaders.VideosLoader", "members/com.valvalio.fxnow.simpsonsworld.data.loaders.CollectionsLoader", "members/com.valvalio.fxnow.simpsonsworld.data.loaders.SearchVideosLoader", "members/com.valvalio.fxnow.simpsonsworld.data.loaders.SearchCollectionsLoader", "members/com.valvalio.fxnow.simpsonsworld.data.loaders.ScheduleLoader", "members/com.valvalio.fxnow.simpsonsworld.data.api.producers.EpisodeProducer$VideoResponseParser", "members/com.valvalio.fxnow.simpsonsworld.data.api.producers.FeatureProducer$FeatureResponseParser", "members/com.valvalio.fxnow.simpsonsworld.data.EpisodeRefreshService", "members/com.valvalio.fxnow.video.VideoAuthorizationManager" };
  /**
   * Empty, so no class gets its static fields injected by this module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  /**
   * The API module's bindings are linked into the same graph whenever this module is used.
   */
  private static final Class<?>[] INCLUDES = {
      SimpsonsWorldApiModule.class,
  };

  public SimpsonsWorldDataModule$$ModuleAdapter() {
    // Not complete: dependencies such as Application may be supplied by another module. Library:
    // bindings that no entry point uses are not reported as unused.
    super(SimpsonsWorldDataModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override
  public SimpsonsWorldDataModule newModule() {
    // The graph creates the module through this no-argument constructor when the caller does not
    // supply an instance.
    return new SimpsonsWorldDataModule();
  }

  @Override
  public void getBindings(BindingsGroup map, SimpsonsWorldDataModule module) {
    // Each key is the fully qualified type name, and it must exactly match the key that consumers
    // request. Otherwise the binding is not found.
    map.contributeProvidesBinding("com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession", new ProvideDaoSessionProvidesAdapter(module));
    map.contributeProvidesBinding("com.squareup.okhttp.OkHttpClient", new ProvideOkHttpClientProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.SharedPreferences", new ProvideSharedPreferencesProvidesAdapter(module));
    // Qualified keys take the form "@annotation()/type". The three LongPreference-typed bindings
    // below differ only by qualifier, so the annotation part is what tells them apart.
    map.contributeProvidesBinding("@com.valvalio.fxnow.simpsonsworld.data.annotations.IsFirstLaunch()/com.inkapplications.preferences.BooleanPreference", new ProvideIsFirstLaunchProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valvalio.fxnow.simpsonsworld.data.annotations.MaxSeason()/com.inkapplications.preferences.IntPreference", new ProvideMaxSeasonProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valvalio.fxnow.simpsonsworld.data.annotations.EpisodeDataExpiration()/com.inkapplications.preferences.LongPreference", new ProvideEpisodeDataExpirationProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valvalio.fxnow.simpsonsworld.data.annotations.ClipDataExpiration()/com.inkapplications.preferences.LongPreference", new ProvideClipDataExpirationProvidesAdapter(module));
  }

  /**
   * Supplies the ClipDataExpiration LongPreference. The three adapters after it follow the same
   * pattern with different keys and module methods.
   */
  public static final class ProvideClipDataExpirationProvidesAdapter extends ProvidesBinding<LongPreference> implements Provider<LongPreference> {
    private final SimpsonsWorldDataModule module;
    /**
     * Null until attach runs. Calling get before linking would throw a NullPointerException on
     * this field.
     */
    private Binding<SharedPreferences> preferences;

    public ProvideClipDataExpirationProvidesAdapter(SimpsonsWorldDataModule module) {
      // The arguments are the binding key, the singleton flag (true, so the graph reuses one
      // instance), and the module class and method names, which are used in error messages.
      super("@com.valvalio.fxnow.simpsonsworld.data.annotations.ClipDataExpiration()/com.inkapplications.preferences.LongPreference", true, "com.valvalio.fxnow.simpsonsworld.data.SimpsonsWorldDataModule", "provideClipDataExpiration");
      this.module = module;
      // Marks this single binding as library as well, so an unused binding is not flagged.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Asks the linker for the SharedPreferences binding, which
      // ProvideSharedPreferencesProvidesAdapter contributes. It is looked up with this module as
      // the requester for error reporting.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", SimpsonsWorldDataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the dependency lets the graph check that SharedPreferences resolves and detect
      // cycles.
      getBindings.add(preferences);
    }

    @Override
    public LongPreference get() {
      // Resolves SharedPreferences at call time and builds the preference through the module
      // method.
      return module.provideClipDataExpiration(preferences.get());
    }
  }

  /**
   * Same wiring as the clip adapter, but keyed by the EpisodeDataExpiration qualifier.
   */
  public static final class ProvideEpisodeDataExpirationProvidesAdapter extends ProvidesBinding<LongPreference> implements Provider<LongPreference> {
    private final SimpsonsWorldDataModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideEpisodeDataExpirationProvidesAdapter(SimpsonsWorldDataModule module) {
      super("@com.valvalio.fxnow.simpsonsworld.data.annotations.EpisodeDataExpiration()/com.inkapplications.preferences.LongPreference", true, "com.valvalio.fxnow.simpsonsworld.data.SimpsonsWorldDataModule", "provideEpisodeDataExpiration");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", SimpsonsWorldDataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public LongPreference get() {
      return module.provideEpisodeDataExpiration(preferences.get());
    }
  }

  /**
   * Same wiring, producing the MaxSeason IntPreference.
   */
  public static final class ProvideMaxSeasonProvidesAdapter extends ProvidesBinding<IntPreference> implements Provider<IntPreference> {
    private final SimpsonsWorldDataModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideMaxSeasonProvidesAdapter(SimpsonsWorldDataModule module) {
      super("@com.valvalio.fxnow.simpsonsworld.data.annotations.MaxSeason()/com.inkapplications.preferences.IntPreference", true, "com.valvalio.fxnow.simpsonsworld.data.SimpsonsWorldDataModule", "provideMaxSeason");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", SimpsonsWorldDataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public IntPreference get() {
      return module.provideMaxSeason(preferences.get());
    }
  }

  /**
   * Same wiring, producing the IsFirstLaunch BooleanPreference.
   */
  public static final class ProvideIsFirstLaunchProvidesAdapter extends ProvidesBinding<BooleanPreference> implements Provider<BooleanPreference> {
    private final SimpsonsWorldDataModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideIsFirstLaunchProvidesAdapter(SimpsonsWorldDataModule module) {
      super("@com.valvalio.fxnow.simpsonsworld.data.annotations.IsFirstLaunch()/com.inkapplications.preferences.BooleanPreference", true, "com.valvalio.fxnow.simpsonsworld.data.SimpsonsWorldDataModule", "provideIsFirstLaunch");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", SimpsonsWorldDataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public BooleanPreference get() {
      return module.provideIsFirstLaunch(preferences.get());
    }
  }

  /**
   * Provides the SharedPreferences that the four preference adapters depend on, built from the
   * Application binding.
   */
  public static final class ProvideSharedPreferencesProvidesAdapter extends ProvidesBinding<SharedPreferences> implements Provider<SharedPreferences> {
    private final SimpsonsWorldDataModule module;
    private Binding<Application> app;

    public ProvideSharedPreferencesProvidesAdapter(SimpsonsWorldDataModule module) {
      super("android.content.SharedPreferences", true, "com.valvalio.fxnow.simpsonsworld.data.SimpsonsWorldDataModule", "provideSharedPreferences");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // No binding in this module provides Application. It must come from another module in the
      // same graph.
      app = (Binding<Application>) linker.requestBinding("android.app.Application", SimpsonsWorldDataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override
    public SharedPreferences get() {
      // A singleton binding, so every preference adapter receives the same SharedPreferences
      // instance.
      return module.provideSharedPreferences(app.get());
    }
  }

  /**
   * Provides the shared HTTP client. Like the preferences adapter, it depends only on Application.
   */
  public static final class ProvideOkHttpClientProvidesAdapter extends ProvidesBinding<OkHttpClient> implements Provider<OkHttpClient> {
    private final SimpsonsWorldDataModule module;
    private Binding<Application> app;

    public ProvideOkHttpClientProvidesAdapter(SimpsonsWorldDataModule module) {
      super("com.squareup.okhttp.OkHttpClient", true, "com.valvalio.fxnow.simpsonsworld.data.SimpsonsWorldDataModule", "provideOkHttpClient");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", SimpsonsWorldDataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override
    public OkHttpClient get() {
      // Delegates to the module, which builds the client with its disk cache.
      return module.provideOkHttpClient(app.get());
    }
  }

  /**
   * provideDaoSession takes no arguments, so this adapter has no attach or getDependencies
   * override and requests nothing from the linker.
   */
  public static final class ProvideDaoSessionProvidesAdapter extends ProvidesBinding<DaoSession> implements Provider<DaoSession> {
    private final SimpsonsWorldDataModule module;

    public ProvideDaoSessionProvidesAdapter(SimpsonsWorldDataModule module) {
      // Singleton, so the session is fetched once and then reused across injections.
      super("com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession", true, "com.valvalio.fxnow.simpsonsworld.data.SimpsonsWorldDataModule", "provideDaoSession");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public DaoSession get() {
      // Returns the session held by DatabaseManager.INSTANCE.
      return module.provideDaoSession();
    }
  }
}
