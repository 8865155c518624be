/*
 * Lets Dagger build a FullScreenVideoPlayerActivity and fill its injected fields. attach fetches
 * the needed bindings from the linker, and getDependencies reports them. injectMembers sets
 * mCollectionsProducer and then passes the object to the BaseCastActivity members binding. attach
 * must run before get or injectMembers, because both read the bindings it stores.
 */
package com.valvalio.fxnow.simpsonsworld.videoplayer;

import com.valvalio.fxnow.simpsonsworld.data.api.producers.CollectionsProducer;
import com.valvalio.fxnow.ui.BaseCastActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link javax.inject.Provider} implementation that declares its injected members.
 */
public final class FullScreenVideoPlayerActivity$$InjectAdapter extends Binding<FullScreenVideoPlayerActivity>
    implements Provider<FullScreenVideoPlayerActivity>, MembersInjector<FullScreenVideoPlayerActivity> {
  private Binding<CollectionsProducer> mCollectionsProducer;
  private Binding<BaseCastActivity> supertype;

  public FullScreenVideoPlayerActivity$$InjectAdapter() {
    // The first key names the provided type and the "members/" key names its member injection;
    // false marks the binding as not a singleton.
    super("com.valvalio.fxnow.simpsonsworld.videoplayer.FullScreenVideoPlayerActivity", "members/com.valvalio.fxnow.simpsonsworld.videoplayer.FullScreenVideoPlayerActivity", false, FullScreenVideoPlayerActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mCollectionsProducer = (Binding<CollectionsProducer>)
        linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.api.producers.CollectionsProducer", FullScreenVideoPlayerActivity.class, getClass().getClassLoader());
    // Only the superclass's members binding is requested here, so fields declared in
    // BaseCastActivity are filled through it rather than here.
    supertype = (Binding<BaseCastActivity>)
        linker.requestBinding("members/com.valvalio.fxnow.ui.BaseCastActivity", FullScreenVideoPlayerActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mCollectionsProducer);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FullScreenVideoPlayerActivity get() {
    FullScreenVideoPlayerActivity result = new FullScreenVideoPlayerActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FullScreenVideoPlayerActivity object) {
    object.mCollectionsProducer = mCollectionsProducer.get();
    supertype.injectMembers(object);
  }

}
