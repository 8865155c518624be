/*
 * Builds FeatureProducer instances for the Dagger graph. attach resolves bindings for the
 * DaoSession and SimpsonsFapiClient constructor arguments and for the BaseFapiProducer member
 * injector. getDependencies reports those bindings to the graph, and get constructs the producer
 * and then runs the superclass member injection on it. attach must run before get or
 * injectMembers, because the three binding fields stay null until it does.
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
public final class FeatureProducer$$InjectAdapter extends Binding<FeatureProducer>
    implements Provider<FeatureProducer>, MembersInjector<FeatureProducer> {
  private Binding<DaoSession> daoSession;
  private Binding<SimpsonsFapiClient> simpsonsFapiClient;
  private Binding<BaseFapiProducer> supertype;

  public FeatureProducer$$InjectAdapter() {
    // The first key provides instances and the "members/" key serves field injection. The true
    // flag marks the binding as singleton, in line with @Singleton on FeatureProducer.
    super("com.valvalio.fxnow.simpsonsworld.data.api.producers.FeatureProducer", "members/com.valvalio.fxnow.simpsonsworld.data.api.producers.FeatureProducer", true, FeatureProducer.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    daoSession = (Binding<DaoSession>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession", FeatureProducer.class, getClass().getClassLoader());
    simpsonsFapiClient = (Binding<SimpsonsFapiClient>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsFapiClient", FeatureProducer.class, getClass().getClassLoader());
    // The "members/" key asks only for BaseFapiProducer's field injector, so this never builds a
    // separate BaseFapiProducer instance.
    supertype = (Binding<BaseFapiProducer>) linker.requestBinding("members/com.valvalio.fxnow.simpsonsworld.data.api.producers.BaseFapiProducer", FeatureProducer.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor arguments go in the get set, and the superclass injector goes in the members
    // set, matching how get and injectMembers use them.
    getBindings.add(daoSession);
    getBindings.add(simpsonsFapiClient);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FeatureProducer get() {
    // Injection is ordered as construction first and then superclass fields, so the constructor
    // cannot rely on anything the superclass injector sets.
    FeatureProducer result = new FeatureProducer(daoSession.get(), simpsonsFapiClient.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FeatureProducer object) {
    supertype.injectMembers(object);
  }
}
