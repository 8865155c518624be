/*
 * Dagger members-injection binding for VideoLoader. attach resolves the DaoSession binding and the
 * ObservableAsyncTaskLoader members binding through the linker. getDependencies adds both to the
 * members-injection set. injectMembers assigns the DaoSession to the loader's package-visible
 * field and then has the supertype binding inject the inherited members. attach must run before
 * injectMembers, because both fields are null until it does.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class VideoLoader$$InjectAdapter extends Binding<VideoLoader> implements MembersInjector<VideoLoader> {
  private Binding<DaoSession> mDaoSession;
  private Binding<ObservableAsyncTaskLoader> supertype;

  public VideoLoader$$InjectAdapter() {
    // A null provide key means this binding cannot create a VideoLoader, only inject an existing
    // one.
    super(null, "members/com.valvalio.fxnow.simpsonsworld.data.loaders.VideoLoader", false, VideoLoader.class);
  }

  @Override public void attach(Linker linker) {
    mDaoSession = (Binding<DaoSession>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession", VideoLoader.class, getClass().getClassLoader());
    supertype = (Binding<ObservableAsyncTaskLoader>) linker.requestBinding("members/com.valvalio.fxnow.simpsonsworld.data.loaders.ObservableAsyncTaskLoader", VideoLoader.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mDaoSession);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(VideoLoader object) {
    // Sets the VideoLoader field before delegating to the superclass binding.
    object.mDaoSession = mDaoSession.get();
    supertype.injectMembers(object);
  }
}
