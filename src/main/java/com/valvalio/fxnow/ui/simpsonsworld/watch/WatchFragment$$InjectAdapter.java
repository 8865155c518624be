/*
 * Dagger binding for WatchFragment that both constructs the fragment and fills its injected
 * fields. The linker calls attach first, which resolves bindings for the three producers and for
 * BaseSimpsonsFragment's members. getDependencies then reports all four as members-injection
 * dependencies. get builds a new fragment and runs injectMembers, which sets the producer fields
 * from their bindings and then hands the object to the supertype binding. attach must have run
 * before either call, or the binding fields are still null.
 */
package com.valvalio.fxnow.ui.simpsonsworld.watch;

import com.valvalio.fxnow.data.api.producers.CollectionsProducer;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.data.api.producers.TuneInProducer;
import com.valvalio.fxnow.ui.simpsonsworld.BaseSimpsonsFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} that provides and injects {@code WatchFragment}.
 */
public final class WatchFragment$$InjectAdapter extends Binding<WatchFragment>
    implements Provider<WatchFragment>, MembersInjector<WatchFragment> {
  /**
   * Resolved in attach; each binding fills the fragment field of the same name in injectMembers.
   */
  private Binding<EpisodeProducer> mEpisodeProducer;
  private Binding<CollectionsProducer> mPlaylistsProducer;
  private Binding<TuneInProducer> mTuneInProducer;
  private Binding<BaseSimpsonsFragment> supertype;

  public WatchFragment$$InjectAdapter() {
    // Provide key and members key for WatchFragment; false marks the binding as not a singleton,
    // so each get creates a new fragment.
    super("com.valvalio.fxnow.ui.simpsonsworld.watch.WatchFragment", "members/com.valvalio.fxnow.ui.simpsonsworld.watch.WatchFragment", false, WatchFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mEpisodeProducer = (Binding<EpisodeProducer>) linker.requestBinding("com.valvalio.fxnow.data.api.producers.EpisodeProducer", WatchFragment.class, getClass().getClassLoader());
    mPlaylistsProducer = (Binding<CollectionsProducer>) linker.requestBinding("com.valvalio.fxnow.data.api.producers.CollectionsProducer", WatchFragment.class, getClass().getClassLoader());
    mTuneInProducer = (Binding<TuneInProducer>) linker.requestBinding("com.valvalio.fxnow.data.api.producers.TuneInProducer", WatchFragment.class, getClass().getClassLoader());
    // Requests the members binding of the superclass, so that BaseSimpsonsFragment's own @Inject
    // fields can be filled after this class's fields.
    supertype = (Binding<BaseSimpsonsFragment>) linker.requestBinding("members/com.valvalio.fxnow.ui.simpsonsworld.BaseSimpsonsFragment", WatchFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies.
   * Progressively fill the "getBindings" and "injectMembersBindings"
   * sets with the contents of this binding's dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mEpisodeProducer);
    injectMembersBindings.add(mPlaylistsProducer);
    injectMembersBindings.add(mTuneInProducer);
    injectMembersBindings.add(supertype);
  }

  @Override
  public WatchFragment get() {
    // The constructor takes no injected arguments; all injection goes through fields.
    WatchFragment result = new WatchFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(WatchFragment object) {
    // Each producer binding's get supplies the value at the moment of injection.
    object.mEpisodeProducer = mEpisodeProducer.get();
    object.mPlaylistsProducer = mPlaylistsProducer.get();
    object.mTuneInProducer = mTuneInProducer.get();
    // Runs last, so the superclass's fields are injected after the three producers.
    supertype.injectMembers(object);
  }

}
