/*
 * Dagger binding for MoviesActivity. attach asks the linker for the MovieProducer binding and for
 * BaseCastActivity's members binding, so attach must run before get or injectMembers use them.
 * injectMembers sets mMovieProducer, then hands the object to the supertype binding for inherited
 * fields. getDependencies reports both bindings as members-injection dependencies.
 */
package com.valvalio.fxnow.ui;

import com.valvalio.fxnow.simpsonsworld.data.api.producers.MovieProducer;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MoviesActivity$$InjectAdapter extends Binding<MoviesActivity> implements Provider<MoviesActivity>, MembersInjector<MoviesActivity> {
  private Binding<MovieProducer> mMovieProducer;
  private Binding<BaseCastActivity> supertype;

  public MoviesActivity$$InjectAdapter() {
    // The two keys register this class as a provided type and as a members-injection target; false
    // marks it as not a singleton, so each get builds a new activity.
    super("com.valvalio.fxnow.ui.MoviesActivity", "members/com.valvalio.fxnow.ui.MoviesActivity", false, MoviesActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    mMovieProducer = (Binding<MovieProducer>)linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.api.producers.MovieProducer", MoviesActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseCastActivity>)linker.requestBinding("members/com.valvalio.fxnow.ui.BaseCastActivity", MoviesActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mMovieProducer);
    injectMembersBindings.add(supertype);
  }

  @Override public MoviesActivity get() {
    MoviesActivity result = new MoviesActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(MoviesActivity object) {
    object.mMovieProducer = mMovieProducer.get();
    supertype.injectMembers(object);
  }

}
