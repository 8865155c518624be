/*
 * Builds HomeFeedProducer instances for the Dagger object graph. attach resolves the four
 * bindings, and getDependencies reports them for graph checks. get calls the constructor with the
 * session and client, then injectMembers fills the episode producer field and the BaseFapiProducer
 * members. attach has to run before get or injectMembers, because the binding fields stay null
 * until then.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.producers;

import com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HomeFeedProducer$$InjectAdapter extends Binding<HomeFeedProducer> implements Provider<HomeFeedProducer>, MembersInjector<HomeFeedProducer> {
  private Binding<DaoSession> daoSession;
  private Binding<SimpsonsFapiClient> simpsonsFapiClient;
  private Binding<EpisodeProducer> mEpisodeProducer;
  private Binding<BaseFapiProducer> supertype;

  public HomeFeedProducer$$InjectAdapter() {
    // The true flag marks this as a singleton binding, in line with @Singleton on
    // HomeFeedProducer. The members key lets field injection be requested on its own.
    super("com.valvalio.fxnow.simpsonsworld.data.api.producers.HomeFeedProducer", "members/com.valvalio.fxnow.simpsonsworld.data.api.producers.HomeFeedProducer", true, HomeFeedProducer.class);
  }

  @Override
  public void attach(Linker linker) {
    daoSession = (Binding<DaoSession>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession", HomeFeedProducer.class, getClass().getClassLoader());
    simpsonsFapiClient = (Binding<SimpsonsFapiClient>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsFapiClient", HomeFeedProducer.class, getClass().getClassLoader());
    mEpisodeProducer = (Binding<EpisodeProducer>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.api.producers.EpisodeProducer", HomeFeedProducer.class, getClass().getClassLoader());
    // Asks only for the parent's members binding, so the inherited fields are injected without
    // building a separate BaseFapiProducer.
    supertype = (Binding<BaseFapiProducer>) linker.requestBinding("members/com.valvalio.fxnow.simpsonsworld.data.api.producers.BaseFapiProducer", HomeFeedProducer.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor arguments go in the first set; the field and supertype injections go in the
    // second.
    getBindings.add(daoSession);
    getBindings.add(simpsonsFapiClient);
    injectMembersBindings.add(mEpisodeProducer);
    injectMembersBindings.add(supertype);
  }

  @Override
  public HomeFeedProducer get() {
    HomeFeedProducer result = new HomeFeedProducer(daoSession.get(), simpsonsFapiClient.get());
    // Field injection runs after construction, so mEpisodeProducer is still null inside the
    // HomeFeedProducer constructor.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HomeFeedProducer object) {
    object.mEpisodeProducer = mEpisodeProducer.get();
    supertype.injectMembers(object);
  }

}
