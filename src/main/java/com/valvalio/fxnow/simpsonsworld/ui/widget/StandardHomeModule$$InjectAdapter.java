package com.valvalio.fxnow.simpsonsworld.ui.widget;

import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Binds and injects the required resources for the view.
 */
public final class StandardHomeModule$$InjectAdapter extends Binding<StandardHomeModule> implements MembersInjector<StandardHomeModule> {
  private Binding<DaoSession> mDaoSession;

  public StandardHomeModule$$InjectAdapter() {
    super(null, "members/com.valvalio.fxnow.simpsonsworld.ui.widget.StandardHomeModule", false, StandardHomeModule.class);
  }

  /**
   * Requests the bindings this adapter needs from the linker.
   *
   * @param linker The linker that manages the bindings.
   */
  @Override
  public void attach(Linker linker) {
    // attach must run before injectMembers, or this binding is still null.
    mDaoSession = (Binding<DaoSession>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession", StandardHomeModule.class, getClass().getClassLoader());
  }

  /**
   * Declares any required dependencies.
   *
   * @param getBindings A set of dependencies that this binding requires.
   * @param injectMembersBindings A set of dependencies for this object's members.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed only as a member dependency, because the view is built by its own constructor rather
    // than by the graph.
    injectMembersBindings.add(mDaoSession);
  }

  /**
   * Injects dependencies into the fields in {@code object}.
   *
   * @param object Object to inject dependencies into.
   */
  @Override
  public void injectMembers(StandardHomeModule object) {
    object.mDaoSession = mDaoSession.get();
  }
}
