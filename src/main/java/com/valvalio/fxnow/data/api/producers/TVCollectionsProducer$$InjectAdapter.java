/*
 * Dagger binding that supplies TVCollectionsProducer instances. attach resolves the DAO session,
 * the FAPI client and member injection for the CollectionsProducer superclass. get then constructs
 * an instance and applies that superclass injection to it.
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
 * injection on a {@link com.valvalio.fxnow.data.api.producers.TVCollectionsProducer}.  This class is an implementation detail of Dagger and not for use by By other code.
 */
    public final class TVCollectionsProducer$$InjectAdapter extends Binding<TVCollectionsProducer> implements Provider<TVCollectionsProducer>, MembersInjector<TVCollectionsProducer> {
      /**
       * Set during attach and read in get, so each stays null until the linker has called attach.
       */
      private Binding<DaoSession> daoSession;
      private Binding<SimpsonsFapiClient> simpsonsFapiClient;
      /**
       * Member injection for CollectionsProducer, applied to every instance built here.
       */
      private Binding<CollectionsProducer> supertype;

      public TVCollectionsProducer$$InjectAdapter() {
        // false means no singleton scope, so each call to get builds a fresh
        // TVCollectionsProducer.
        super("com.valvalio.fxnow.data.api.producers.TVCollectionsProducer", "members/com.valvalio.fxnow.data.api.producers.TVCollectionsProducer", false, TVCollectionsProducer.class);
      }

      @Override
      @SuppressWarnings("unchecked")
      public void attach(Linker linker) {
        daoSession = (Binding<DaoSession>) linker.requestBinding("com.valvalio.fxnow.data.dao.DaoSession", TVCollectionsProducer.class, getClass().getClassLoader());
        simpsonsFapiClient = (Binding<SimpsonsFapiClient>) linker.requestBinding("com.valvalio.fxnow.data.api.SimpsonsFapiClient", TVCollectionsProducer.class, getClass().getClassLoader());
        // The members/ key asks only for field injection of CollectionsProducer, not for a way to
        // construct one.
        supertype = (Binding<CollectionsProducer>) linker.requestBinding("members/com.valvalio.fxnow.data.api.producers.CollectionsProducer", TVCollectionsProducer.class, getClass().getClassLoader(), false, true);
      }

      @Override
      public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Listing the bindings here lets Dagger check and link them before get is called.
        getBindings.add(daoSession);
        getBindings.add(simpsonsFapiClient);
        injectMembersBindings.add(supertype);
      }

      @Override
      public TVCollectionsProducer get() {
        TVCollectionsProducer result = new TVCollectionsProducer(daoSession.get(), simpsonsFapiClient.get());
        // Runs after construction so the inherited fields are filled before the instance is handed
        // out.
        injectMembers(result);
        return result;
      }

      @Override
      public void injectMembers(TVCollectionsProducer object) {
        // Delegates to the superclass binding because TVCollectionsProducer declares no injected
        // fields of its own.
        supertype.injectMembers(object);
      }

    }
