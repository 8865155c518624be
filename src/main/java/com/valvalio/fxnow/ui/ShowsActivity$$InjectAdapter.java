/*
 * Dagger binding that creates ShowsActivity instances and injects their fields. It fills
 * mShowProducer from the ShowProducer binding, then hands the object to the BaseCastActivity
 * members binding for inherited fields. attach must run before get or injectMembers, because both
 * bindings are looked up there.
 */
package com.valvalio.fxnow.ui;

import com.valvalio.fxnow.simpsonsworld.data.api.producers.ShowProducer;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's inject and provide methods.
 */
public final class ShowsActivity$$InjectAdapter extends Binding<ShowsActivity> implements Provider<ShowsActivity>, MembersInjector<ShowsActivity> {
  private Binding<ShowProducer> mShowProducer;
  private Binding<BaseCastActivity> supertype;

  public ShowsActivity$$InjectAdapter() {
    // Registers the provide key and the members key for ShowsActivity, not as a singleton.
    super("com.valvalio.fxnow.ui.ShowsActivity", "members/com.valvalio.fxnow.ui.ShowsActivity", false, ShowsActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mShowProducer = (Binding<ShowProducer>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.api.producers.ShowProducer", ShowsActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseCastActivity>) linker.requestBinding("members/com.valvalio.fxnow.ui.BaseCastActivity", ShowsActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are reported as members-injection dependencies, since neither is needed to
    // construct the activity.
    injectMembersBindings.add(mShowProducer);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ShowsActivity get() {
    ShowsActivity result = new ShowsActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ShowsActivity object) {
    object.mShowProducer = mShowProducer.get();
    supertype.injectMembers(object);
  }

}
