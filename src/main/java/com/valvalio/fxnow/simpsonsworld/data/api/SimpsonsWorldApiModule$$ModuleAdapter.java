/*
 * Registers the four provider bindings of SimpsonsWorldApiModule with Dagger's binding group so
 * the object graph can build the Retrofit client, RestAdapter, FapiService and Gson. getBindings
 * creates one adapter per provider method, and all of them share the same module instance. For
 * each adapter the linker first calls attach, which looks up the bindings for the method's
 * parameters by their string keys; getDependencies then reports those bindings, and get() pulls
 * their values and calls the module method. attach must run before get() or the dependency fields
 * are still null. The chain runs FapiService from RestAdapter, and RestAdapter from Client, Gson
 * and Application.
 */
package com.valvalio.fxnow.simpsonsworld.data.api;

import android.app.Application;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

import retrofit.RestAdapter;
import retrofit.client.Client;

/**
 * Adapter through which Dagger reads the module's bindings without reflecting over its methods.
 */
public final class SimpsonsWorldApiModule$$ModuleAdapter extends ModuleAdapter<SimpsonsWorldApiModule> {
  /**
   * The module injects no types and needs no static injection, so these arrays are empty.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SimpsonsWorldApiModule$$ModuleAdapter() {
    // The last two flags are complete = false and library = true, matching the module annotation,
    // so bindings such as OkHttpClient and Application may come from other modules.
    super(SimpsonsWorldApiModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public SimpsonsWorldApiModule newModule() {
    return new SimpsonsWorldApiModule();
  }

  @Override
  public void getBindings(BindingsGroup bindings, SimpsonsWorldApiModule module) {
    // Each key is the fully qualified type name and must match exactly the string that other
    // adapters pass to requestBinding, or linking fails to find the binding.
    bindings.contributeProvidesBinding("retrofit.client.Client", new ProvideClientProvidesAdapter(module));
    bindings.contributeProvidesBinding("retrofit.RestAdapter", new ProvideRestAdapterProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.valvalio.fxnow.simpsonsworld.data.api.FapiService", new ProvideFapiServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.google.gson.Gson", new ProvideApiGsonProvidesAdapter(module));
  }

  /**
   * A {@code Binding<retrofit.client.Client>} which implements
   *     {@link javax.inject.Provider#get()} by invoking
   *     {@link com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsWorldApiModule#provideClient(com.squareup.okhttp.OkHttpClient)}.
   *     This "contributes" that binding to a {@link dagger.internal.BindingsGroup}.
   */
  public static final class ProvideClientProvidesAdapter extends ProvidesBinding<Client>
      implements Provider<Client> {
    /**
     * The module instance handed in by getBindings; provider calls are delegated to it.
     */
    private final SimpsonsWorldApiModule module;
    /**
     * Resolved in attach; stays null until the linker has run.
     */
    private Binding<OkHttpClient> client;

    public ProvideClientProvidesAdapter(SimpsonsWorldApiModule module) {
      // The true flag marks the binding as a singleton, matching @Singleton on provideClient, so
      // get() runs once per graph.
      super("retrofit.client.Client", true, "com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsWorldApiModule", "provideClient");
      this.module = module;
      // Marks the binding as library, matching the module annotation, so it is not reported when
      // nothing uses it.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // OkHttpClient is not provided by this module; complete = false lets another module supply
      // it.
      client = (Binding<OkHttpClient>) linker.requestBinding("com.squareup.okhttp.OkHttpClient", SimpsonsWorldApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring the dependency lets the graph link and validate OkHttpClient before this binding
      // is used.
      getBindings.add(client);
    }

    @Override
    public Client get() {
      // Resolves the OkHttpClient first, then wraps it through the module.
      return module.provideClient(client.get());
    }
  }

  /**
   * A {@code Binding<retrofit.RestAdapter>} which implements
   *     {@link javax.inject.Provider#get()} by invoking
   *     {@link com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsWorldApiModule#provideRestAdapter(android.app.Application, retrofit.client.Client, com.google.gson.Gson)}.
   *     This "contributes" that binding to a {@link dagger.internal.BindingsGroup}.
   */
  public static final class ProvideRestAdapterProvidesAdapter extends ProvidesBinding<RestAdapter>
      implements Provider<RestAdapter> {
    private final SimpsonsWorldApiModule module;
    private Binding<Application> app;
    private Binding<Client> client;
    private Binding<Gson> gson;

    public ProvideRestAdapterProvidesAdapter(SimpsonsWorldApiModule module) {
      super("retrofit.RestAdapter", true, "com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsWorldApiModule", "provideRestAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // All three lookups use this module's class loader, and their keys match those registered in
      // getBindings for Client and Gson.
      app = (Binding<Application>) linker.requestBinding("android.app.Application", SimpsonsWorldApiModule.class, getClass().getClassLoader());
      client = (Binding<Client>) linker.requestBinding("retrofit.client.Client", SimpsonsWorldApiModule.class, getClass().getClassLoader());
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", SimpsonsWorldApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
      getBindings.add(client);
      getBindings.add(gson);
    }

    @Override
    public RestAdapter get() {
      // The arguments are passed in the order of provideRestAdapter's parameters.
      return module.provideRestAdapter(app.get(), client.get(), gson.get());
    }
  }

  /**
   * A {@code Binding<com.valvalio.fxnow.simpsonsworld.data.api.FapiService>} which implements
   *     {@link javax.inject.Provider#get()} by invoking
   *     {@link com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsWorldApiModule#provideFapiService(retrofit.RestAdapter)}.
   *     This "contributes" that binding to a {@link dagger.internal.BindingsGroup}.
   */
  public static final class ProvideFapiServiceProvidesAdapter extends ProvidesBinding<FapiService>
      implements Provider<FapiService> {
    private final SimpsonsWorldApiModule module;
    private Binding<RestAdapter> restAdapter;

    public ProvideFapiServiceProvidesAdapter(SimpsonsWorldApiModule module) {
      super("com.valvalio.fxnow.simpsonsworld.data.api.FapiService", true, "com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsWorldApiModule", "provideFapiService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Depends on the RestAdapter binding of this same module, so FapiService is only built after
      // the RestAdapter singleton.
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", SimpsonsWorldApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }

    @Override
    public FapiService get() {
      return module.provideFapiService(restAdapter.get());
    }
  }

  /**
   * A {@code Binding<com.google.gson.Gson>} which implements
   *     {@link javax.inject.Provider#get()} by invoking
   *     {@link com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsWorldApiModule#provideApiGson()}.
   *     This "contributes" that binding to a {@link dagger.internal.BindingsGroup}.
   */
  public static final class ProvideApiGsonProvidesAdapter extends ProvidesBinding<Gson>
      implements Provider<Gson> {
    /**
     * provideApiGson takes no parameters, so this adapter overrides neither attach nor
     * getDependencies.
     */
    private final SimpsonsWorldApiModule module;

    public ProvideApiGsonProvidesAdapter(SimpsonsWorldApiModule module) {
      super("com.google.gson.Gson", true, "com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsWorldApiModule", "provideApiGson");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Gson get() {
      return module.provideApiGson();
    }
  }
}
