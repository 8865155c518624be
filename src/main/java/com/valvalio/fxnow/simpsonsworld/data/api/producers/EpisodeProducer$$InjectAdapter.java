/*
 * Builds EpisodeProducer instances for the injection graph. attach requests one binding per
 * constructor argument, plus the members binding of BaseFapiProducer, and getDependencies reports
 * them. get constructs the producer from the resolved bindings and then runs member injection.
 * attach must run before get or injectMembers, because both read the bindings it sets.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.producers;

import android.app.Application;

import com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;
import com.google.gson.Gson;
import com.inkapplications.preferences.IntPreference;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EpisodeProducer$$InjectAdapter extends Binding<EpisodeProducer> implements Provider<EpisodeProducer>, MembersInjector<EpisodeProducer> {
  private Binding<Application> app;
  private Binding<DaoSession> daoSession;
  private Binding<Gson> gson;
  private Binding<SimpsonsFapiClient> simpsonsFapiClient;
  private Binding<IntPreference> maxSeason;
  private Binding<BaseFapiProducer> supertype;

  public EpisodeProducer$$InjectAdapter() {
    // The first key lets the producer be provided by type, and the second lets members be injected
    // into an existing instance. true marks the binding as a singleton.
    super("com.valvalio.fxnow.simpsonsworld.data.api.producers.EpisodeProducer", "members/com.valvalio.fxnow.simpsonsworld.data.api.producers.EpisodeProducer", true, EpisodeProducer.class);
  }

  @Override 
  public void attach(Linker linker) {
    app = (Binding<Application>) linker.requestBinding("android.app.Application", EpisodeProducer.class, getClass().getClassLoader());
    daoSession = (Binding<DaoSession>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession", EpisodeProducer.class, getClass().getClassLoader());
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", EpisodeProducer.class, getClass().getClassLoader());
    simpsonsFapiClient = (Binding<SimpsonsFapiClient>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsFapiClient", EpisodeProducer.class, getClass().getClassLoader());
    // The key joins the qualifier and the type, so only an IntPreference bound with @MaxSeason
    // matches.
    maxSeason = (Binding<IntPreference>) linker.requestBinding("@com.valvalio.fxnow.simpsonsworld.data.annotations.MaxSeason()/com.inkapplications.preferences.IntPreference", EpisodeProducer.class, getClass().getClassLoader());
    supertype = (Binding<BaseFapiProducer>) linker.requestBinding("members/com.valvalio.fxnow.simpsonsworld.data.api.producers.BaseFapiProducer", EpisodeProducer.class, getClass().getClassLoader(), false, true);
  }

  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(app);
    getBindings.add(daoSession);
    getBindings.add(gson);
    getBindings.add(simpsonsFapiClient);
    getBindings.add(maxSeason);
    // The supertype goes in the members set because it fills fields on an existing object rather
    // than supplying a constructor argument.
    injectMembersBindings.add(supertype);
  }

  @Override 
  public EpisodeProducer get() {
    EpisodeProducer result = new EpisodeProducer(app.get(), daoSession.get(), gson.get(), simpsonsFapiClient.get(), maxSeason.get());
    // Member injection runs after construction, filling BaseFapiProducer's injected fields.
    injectMembers(result);
    return result;
  }

  @Override 
  public void injectMembers(EpisodeProducer object) {
    supertype.injectMembers(object);
  }

}
