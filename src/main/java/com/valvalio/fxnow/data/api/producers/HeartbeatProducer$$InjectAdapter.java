/*
 * Dagger binding that supplies a singleton HeartbeatProducer. attach resolves the two constructor
 * dependencies and the superclass member injection. get then builds the producer and injects its
 * inherited members.
 */
package com.valvalio.fxnow.data.api.producers;

import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.dao.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding <T>} implentation which uses Dagger to perform field and constructor
 * injection on a {@link com.valvalio.fxnow.data.api.producers.HeartbeatProducer}.  This class is an implementation detail of Dagger and not for use by By other code.
 */
    public final class HeartbeatProducer$$InjectAdapter extends Binding<HeartbeatProducer> implements Provider<HeartbeatProducer>, MembersInjector<HeartbeatProducer> {
      /**
       * Set during attach and read in get, so each stays null until the linker has called attach.
       */
      private Binding<DaoSession> daoSession;
      private Binding<SimpsonsFapiClient> simpsonsFapiClient;
      /**
       * Member injection for BaseFapiProducer, applied to every instance built here.
       */
      private Binding<BaseFapiProducer> supertype;

      public HeartbeatProducer$$InjectAdapter() {
        // Provide and members keys for the class; true marks the binding as a singleton, matching
        // @Singleton on HeartbeatProducer.
        super("com.valvalio.fxnow.data.api.producers.HeartbeatProducer", "members/com.valvalio.fxnow.data.api.producers.HeartbeatProducer", true, HeartbeatProducer.class);
      }

      @Override
      @SuppressWarnings("unchecked")
      public void attach(Linker linker) {
        daoSession = (Binding<DaoSession>) linker.requestBinding("com.valvalio.fxnow.data.dao.DaoSession", HeartbeatProducer.class, getClass().getClassLoader());
        simpsonsFapiClient = (Binding<SimpsonsFapiClient>) linker.requestBinding("com.valvalio.fxnow.data.api.SimpsonsFapiClient", HeartbeatProducer.class, getClass().getClassLoader());
        // The members/ key asks only for field injection of the superclass, not for a way to
        // construct one.
        supertype = (Binding<BaseFapiProducer>) linker.requestBinding("members/com.valvalio.fxnow.data.api.producers.BaseFapiProducer", HeartbeatProducer.class, getClass().getClassLoader(), false, true);
      }

      @Override
      public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Listing the bindings here lets Dagger check and link them before get is called.
        getBindings.add(daoSession);
        getBindings.add(simpsonsFapiClient);
        injectMembersBindings.add(supertype);
      }

      @Override
      public HeartbeatProducer get() {
        HeartbeatProducer result = new HeartbeatProducer(daoSession.get(), simpsonsFapiClient.get());
        // Runs after construction so the superclass fields are filled before the instance is
        // returned.
        injectMembers(result);
        return result;
      }

      @Override
      public void injectMembers(HeartbeatProducer object) {
        // Delegates to the superclass binding because HeartbeatProducer declares no injected
        // fields of its own.
        supertype.injectMembers(object);
      }

    }
