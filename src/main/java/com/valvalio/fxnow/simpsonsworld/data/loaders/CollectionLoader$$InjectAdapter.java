/*
 * Lets Dagger set the session field of a CollectionLoader and then run its parent class's own
 * field injection. attach resolves both bindings by string key through the Linker, and
 * getDependencies lists them as members-injection dependencies. injectMembers reads the session
 * from its binding. attach must come first, otherwise both binding fields are still null.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CollectionLoader$$InjectAdapter extends Binding<CollectionLoader> implements MembersInjector<CollectionLoader> {
  private Binding<DaoSession> mDaoSession;
  private Binding<ObservableAsyncTaskLoader> supertype;

  public CollectionLoader$$InjectAdapter() {
    // The provide key is null and the singleton flag is false, so this binding only injects fields
    // of an instance that already exists.
    super(null, "members/com.valvalio.fxnow.simpsonsworld.data.loaders.CollectionLoader", false, CollectionLoader.class);
  }

  @Override
  public void attach(Linker linker) {
    mDaoSession = (Binding<DaoSession>)linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession", CollectionLoader.class, getClass().getClassLoader());
    // The last two flags mean the parent class need not declare injectable fields and is resolved
    // as a library binding.
    supertype = (Binding<ObservableAsyncTaskLoader>)linker.requestBinding("members/com.valvalio.fxnow.simpsonsworld.data.loaders.ObservableAsyncTaskLoader", CollectionLoader.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mDaoSession);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(CollectionLoader object) {
    object.mDaoSession = mDaoSession.get();
    supertype.injectMembers(object);
  }

}
