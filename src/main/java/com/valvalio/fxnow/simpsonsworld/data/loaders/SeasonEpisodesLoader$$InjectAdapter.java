/*
 * Dagger members-injection binding for SeasonEpisodesLoader. attach obtains the DaoSession binding
 * and the members binding of ObservableAsyncTaskLoader from the linker. getDependencies lists both
 * under members-injection dependencies. injectMembers stores the DaoSession in the loader's
 * package-visible field and then delegates injection of inherited members to the supertype
 * binding. attach must be called before injectMembers, since until then both binding fields are
 * null.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SeasonEpisodesLoader$$InjectAdapter extends Binding<SeasonEpisodesLoader> implements MembersInjector<SeasonEpisodesLoader> {
  private Binding<DaoSession> mDaoSession;
  private Binding<ObservableAsyncTaskLoader> supertype;

  public SeasonEpisodesLoader$$InjectAdapter() {
    // A null provide key with a members key means this binding only injects into existing
    // instances.
    super(null, "members/com.valvalio.fxnow.simpsonsworld.data.loaders.SeasonEpisodesLoader", false, SeasonEpisodesLoader.class);
  }

  @Override public void attach(Linker linker) {
    mDaoSession = (Binding<DaoSession>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession", SeasonEpisodesLoader.class, getClass().getClassLoader());
    supertype = (Binding<ObservableAsyncTaskLoader>) linker.requestBinding("members/com.valvalio.fxnow.simpsonsworld.data.loaders.ObservableAsyncTaskLoader", SeasonEpisodesLoader.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mDaoSession);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(SeasonEpisodesLoader object) {
    // The loader's own field is filled first, then the superclass members.
    object.mDaoSession = mDaoSession.get();
    supertype.injectMembers(object);
  }
}
