/*
 * Builds MovieProducer instances for the Dagger object graph. attach resolves the session, the API
 * client and the BaseFapiProducer members bindings, and get passes the first two to the
 * constructor. injectMembers then fills only the inherited members, because MovieProducer declares
 * no injected fields of its own. attach has to run before get, as the binding fields start out
 * null.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.producers;

import com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MovieProducer$$InjectAdapter extends Binding<MovieProducer> implements Provider<MovieProducer>, MembersInjector<MovieProducer> {
  private Binding<DaoSession> daoSession;
  private Binding<SimpsonsFapiClient> simpsonsFapiClient;
  private Binding<BaseFapiProducer> supertype;

  public MovieProducer$$InjectAdapter() {
    // The true flag makes this a singleton binding, in line with @Singleton on MovieProducer.
    super("com.valvalio.fxnow.simpsonsworld.data.api.producers.MovieProducer", "members/com.valvalio.fxnow.simpsonsworld.data.api.producers.MovieProducer", true, MovieProducer.class);
  }

  @Override
  public void attach(Linker linker) {
    daoSession = (Binding<DaoSession>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession", MovieProducer.class, getClass().getClassLoader());
    simpsonsFapiClient = (Binding<SimpsonsFapiClient>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsFapiClient", MovieProducer.class, getClass().getClassLoader());
    // Asks only for the parent's members binding, so no separate BaseFapiProducer instance is
    // built.
    supertype = (Binding<BaseFapiProducer>) linker.requestBinding("members/com.valvalio.fxnow.simpsonsworld.data.api.producers.BaseFapiProducer", MovieProducer.class, getClass().getClassLoader(), false, true);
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
  public MovieProducer get() {
    MovieProducer result = new MovieProducer(daoSession.get(), simpsonsFapiClient.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MovieProducer object) {
    supertype.injectMembers(object);
  }

}
