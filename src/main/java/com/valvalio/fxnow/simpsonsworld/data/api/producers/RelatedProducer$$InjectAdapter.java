/*
 * Builds RelatedProducer instances for the Dagger object graph. attach resolves the session, the
 * API client and the BaseFapiProducer members bindings, and get passes the session and client to
 * the constructor. injectMembers then applies only the inherited members, because RelatedProducer
 * has no injected fields of its own. Because the constructor uses the session right away,
 * daoSession must resolve before get is called.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.producers;

import com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RelatedProducer$$InjectAdapter extends Binding<RelatedProducer> implements Provider<RelatedProducer>, MembersInjector<RelatedProducer> {
  private Binding<DaoSession> daoSession;
  private Binding<SimpsonsFapiClient> simpsonsFapiClient;
  private Binding<BaseFapiProducer> supertype;

  public RelatedProducer$$InjectAdapter() {
    // The true flag makes this a singleton binding, in line with @Singleton on RelatedProducer.
    super("com.valvalio.fxnow.simpsonsworld.data.api.producers.RelatedProducer", "members/com.valvalio.fxnow.simpsonsworld.data.api.producers.RelatedProducer", true, RelatedProducer.class);
  }

  @Override
  public void attach(Linker linker) {
    daoSession = (Binding<DaoSession>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession", RelatedProducer.class, getClass().getClassLoader());
    simpsonsFapiClient = (Binding<SimpsonsFapiClient>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsFapiClient", RelatedProducer.class, getClass().getClassLoader());
    // Asks only for the parent's members binding, so no separate BaseFapiProducer instance is
    // built.
    supertype = (Binding<BaseFapiProducer>) linker.requestBinding("members/com.valvalio.fxnow.simpsonsworld.data.api.producers.BaseFapiProducer", RelatedProducer.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor arguments are listed as provision dependencies, and the supertype is listed as a
    // members dependency.
    getBindings.add(daoSession);
    getBindings.add(simpsonsFapiClient);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RelatedProducer get() {
    RelatedProducer result = new RelatedProducer(daoSession.get(), simpsonsFapiClient.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RelatedProducer object) {
    supertype.injectMembers(object);
  }

}
