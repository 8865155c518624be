/*
 * Dagger 1 binding that builds CollectionsProducer and fills its injected field. attach resolves
 * bindings by key for the constructor's DaoSession and SimpsonsFapiClient, for the EpisodeProducer
 * field and for BaseFapiProducer's members. getDependencies reports the first two as construction
 * needs and the other two as member needs. get constructs the producer with the two resolved
 * values, then calls injectMembers. attach must run before get or injectMembers, because the
 * binding fields start out null.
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
 * A binding for {@code com.valvalio.fxnow.simpsonsworld.data.api.producers.CollectionsProducer}
 * used to inject instances.
 */
public final class CollectionsProducer$$InjectAdapter extends Binding<CollectionsProducer>
    implements Provider<CollectionsProducer>, MembersInjector<CollectionsProducer> {
  private Binding<DaoSession> daoSessionBinding;
  private Binding<SimpsonsFapiClient> simpsonsFapiClientBinding;
  private Binding<EpisodeProducer> episodeProducerBinding;
  private Binding<BaseFapiProducer> supertype;

  public CollectionsProducer$$InjectAdapter() {
    // Registers under both the type key and its members/ key; the true flag marks the binding as
    // singleton, matching the Singleton annotation on CollectionsProducer.
    super("com.valvalio.fxnow.simpsonsworld.data.api.producers.CollectionsProducer", "members/com.valvalio.fxnow.simpsonsworld.data.api.producers.CollectionsProducer", true, CollectionsProducer.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    daoSessionBinding = (Binding<DaoSession>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession", CollectionsProducer.class, getClass().getClassLoader());
    simpsonsFapiClientBinding = (Binding<SimpsonsFapiClient>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsFapiClient", CollectionsProducer.class, getClass().getClassLoader());
    episodeProducerBinding = (Binding<EpisodeProducer>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.api.producers.EpisodeProducer", CollectionsProducer.class, getClass().getClassLoader());
    supertype = (Binding<BaseFapiProducer>) linker.requestBinding("members/com.valvalio.fxnow.simpsonsworld.data.api.producers.BaseFapiProducer", CollectionsProducer.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(daoSessionBinding);
    getBindings.add(simpsonsFapiClientBinding);
    injectMembersBindings.add(episodeProducerBinding);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CollectionsProducer get() {
    CollectionsProducer result = new CollectionsProducer(daoSessionBinding.get(), simpsonsFapiClientBinding.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CollectionsProducer object) {
    object.mEpisodeProducer = episodeProducerBinding.get();
    // Sets the field first, then injects the supertype's members; BaseFapiProducer is requested by
    // its members/ key, so it injects into this existing object rather than creating one.
    supertype.injectMembers(object);
  }

}
