/*
 * Provides HeartbeatProducer instances to the Dagger graph. attach looks up the DaoSession,
 * SimpsonsFapiClient and BaseFapiProducer member-injector bindings. getDependencies lists them,
 * and get calls the constructor with the first two and then applies the superclass injector. The
 * binding fields are null until attach runs.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.producers;

import com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Class that holds the dependancies associated with this class.
 *
 */
public final class HeartbeatProducer$$InjectAdapter extends Binding<HeartbeatProducer>
    implements Provider<HeartbeatProducer>, MembersInjector<HeartbeatProducer> {
  private Binding<DaoSession> daoSession;
  private Binding<SimpsonsFapiClient> simpsonsFapiClient;
  private Binding<BaseFapiProducer> supertype;

  public HeartbeatProducer$$InjectAdapter() {
    // The instance key, the field-injection key and the true singleton flag register one shared
    // producer, matching @Singleton on HeartbeatProducer.
    super("com.valvalio.fxnow.simpsonsworld.data.api.producers.HeartbeatProducer", "members/com.valvalio.fxnow.simpsonsworld.data.api.producers.HeartbeatProducer", true, HeartbeatProducer.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    daoSession = (Binding<DaoSession>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession", HeartbeatProducer.class, getClass().getClassLoader());
    simpsonsFapiClient = (Binding<SimpsonsFapiClient>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsFapiClient", HeartbeatProducer.class, getClass().getClassLoader());
    // Requesting the "members/" key fetches only the field injector for BaseFapiProducer, so no
    // instance of the base class is created.
    supertype = (Binding<BaseFapiProducer>) linker.requestBinding("members/com.valvalio.fxnow.simpsonsworld.data.api.producers.BaseFapiProducer", HeartbeatProducer.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor arguments are needed for get, while the superclass injector is needed for
    // injectMembers.
    getBindings.add(daoSession);
    getBindings.add(simpsonsFapiClient);
    injectMembersBindings.add(supertype);
  }

  @Override
  public HeartbeatProducer get() {
    // The superclass fields are injected only after the constructor returns.
    HeartbeatProducer result = new HeartbeatProducer(daoSession.get(), simpsonsFapiClient.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HeartbeatProducer object) {
    supertype.injectMembers(object);
  }
}
