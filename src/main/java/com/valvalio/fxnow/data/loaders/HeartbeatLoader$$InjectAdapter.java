/*
 * Injects the fields of an existing HeartbeatLoader. attach asks the linker for a DaoSession
 * binding and for the members binding of ObservableAsyncTaskLoader, and getDependencies reports
 * both as member-injection dependencies. injectMembers sets mDaoSession first and then hands the
 * object to the supertype binding so inherited fields are filled too. attach must run before
 * injectMembers, because both bindings stay null until then.
 */
package com.valvalio.fxnow.data.loaders;

import com.valvalio.fxnow.data.dao.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class HeartbeatLoader$$InjectAdapter extends Binding<HeartbeatLoader> implements MembersInjector<HeartbeatLoader> {
  private Binding<DaoSession> mDaoSession;
  private Binding<ObservableAsyncTaskLoader> supertype;

  public HeartbeatLoader$$InjectAdapter() {
    // No provide key is passed, so this binding only injects members into an instance created
    // elsewhere.
    super(null, "members/com.valvalio.fxnow.data.loaders.HeartbeatLoader", false, HeartbeatLoader.class);
  }

  @Override public void attach(Linker linker) {
    mDaoSession = (Binding<DaoSession>) linker.requestBinding("com.valvalio.fxnow.data.dao.DaoSession", HeartbeatLoader.class, getClass().getClassLoader());
    supertype = (Binding<ObservableAsyncTaskLoader>) linker.requestBinding("members/com.valvalio.fxnow.data.loaders.ObservableAsyncTaskLoader", HeartbeatLoader.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mDaoSession);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(HeartbeatLoader object) {
    object.mDaoSession = mDaoSession.get();
    supertype.injectMembers(object);
  }
}
