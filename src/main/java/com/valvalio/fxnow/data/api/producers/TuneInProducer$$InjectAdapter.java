/*
 * Dagger binding that supplies a singleton TuneInProducer. attach resolves the DAO session, the
 * FAPI client and member injection for BaseFapiProducer. get then constructs the producer and
 * applies that superclass injection.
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
 * injection on a {@link com.valvalio.fxnow.data.api.producers.TuneInProducer}.  This class is an implementation detail of Dagger and not for use by By other code.
 */
    public final class TuneInProducer$$InjectAdapter extends Binding<TuneInProducer> implements Provider<TuneInProducer>, MembersInjector<TuneInProducer> {
      /**
       * Set during attach and read in get, so each stays null until the linker has called attach.
       */
      private Binding<DaoSession> daoSession;
      private Binding<SimpsonsFapiClient> simpsonsFapiClient;
      /**
       * Member injection for BaseFapiProducer, applied to every instance built here.
       */
      private Binding<BaseFapiProducer> supertype;

      public TuneInProducer$$InjectAdapter() {
        // true marks the binding as a singleton, matching @Singleton on TuneInProducer.
        super("com.valvalio.fxnow.data.api.producers.TuneInProducer", "members/com.valvalio.fxnow.data.api.producers.TuneInProducer", true, TuneInProducer.class);
      }

      @Override
      @SuppressWarnings("unchecked")
      public void attach(Linker linker) {
        daoSession = (Binding<DaoSession>) linker.requestBinding("com.valvalio.fxnow.data.dao.DaoSession", TuneInProducer.class, getClass().getClassLoader());
        simpsonsFapiClient = (Binding<SimpsonsFapiClient>) linker.requestBinding("com.valvalio.fxnow.data.api.SimpsonsFapiClient", TuneInProducer.class, getClass().getClassLoader());
        // The members/ key asks only for field injection of the superclass, not for a way to
        // construct one.
        supertype = (Binding<BaseFapiProducer>) linker.requestBinding("members/com.valvalio.fxnow.data.api.producers.BaseFapiProducer", TuneInProducer.class, getClass().getClassLoader(), false, true);
      }

      @Override
      public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Listing the bindings here lets Dagger check and link them before get is called.
        getBindings.add(daoSession);
        getBindings.add(simpsonsFapiClient);
        injectMembersBindings.add(supertype);
      }

      @Override
      public TuneInProducer get() {
        TuneInProducer result = new TuneInProducer(daoSession.get(), simpsonsFapiClient.get());
        // Runs after construction so the superclass fields are filled before the instance is
        // returned.
        injectMembers(result);
        return result;
      }

      @Override
      public void injectMembers(TuneInProducer object) {
        // Delegates to the superclass binding because TuneInProducer declares no injected fields
        // of its own.
        supertype.injectMembers(object);
      }

    }
