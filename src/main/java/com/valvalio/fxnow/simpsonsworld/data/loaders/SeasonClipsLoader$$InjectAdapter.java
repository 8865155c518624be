/*
 * Dagger members-injection binding for SeasonClipsLoader. attach requests the DaoSession binding
 * and the members binding of ObservableAsyncTaskLoader. getDependencies reports both as
 * members-injection dependencies. injectMembers writes the DaoSession into the loader's
 * package-visible field and then lets the supertype binding fill the inherited members. attach has
 * to run first, because both binding fields are null until it does.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SeasonClipsLoader$$InjectAdapter extends Binding<SeasonClipsLoader> implements MembersInjector<SeasonClipsLoader> {
  private Binding<DaoSession> mDaoSession;
  private Binding<ObservableAsyncTaskLoader> supertype;

  public SeasonClipsLoader$$InjectAdapter() {
    // Passes a null provide key and only a members key, so this binding fills fields of an
    // existing loader instead of constructing one.
    super(null, "members/com.valvalio.fxnow.simpsonsworld.data.loaders.SeasonClipsLoader", false, SeasonClipsLoader.class);
  }

  @Override public void attach(Linker linker) {
    mDaoSession = (Binding<DaoSession>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession", SeasonClipsLoader.class, getClass().getClassLoader());
    supertype = (Binding<ObservableAsyncTaskLoader>) linker.requestBinding("members/com.valvalio.fxnow.simpsonsworld.data.loaders.ObservableAsyncTaskLoader", SeasonClipsLoader.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mDaoSession);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(SeasonClipsLoader object) {
    // The subclass field is set before the superclass members are injected.
    object.mDaoSession = mDaoSession.get();
    supertype.injectMembers(object);
  }
}
