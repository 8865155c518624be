package com.valvalio.fxnow.simpsonsworld.ui;

import com.valvalio.fxnow.simpsonsworld.data.api.producers.CollectionsProducer;
import com.valvalio.fxnow.simpsonsworld.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.ui.BaseCastActivity;
import com.inkapplications.preferences.IntPreference;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<SimpsonsActivity>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated fields.</li>
 * <li>Delegating injection to the parent type
 *     {@code com.valvalio.fxnow.ui.BaseCastActivity}.</li>
 * </ul>
 */
public final class SimpsonsActivity$$InjectAdapter extends Binding<SimpsonsActivity> implements Provider<SimpsonsActivity>, MembersInjector<SimpsonsActivity> {
  private Binding<IntPreference> mMaxSeason;
  private Binding<Lazy<EpisodeProducer>> mEpisodesProducer;
  private Binding<Lazy<CollectionsProducer>> mCollectionsProducer;
  private Binding<BaseCastActivity> supertype;

  public SimpsonsActivity$$InjectAdapter() {
    super("com.valvalio.fxnow.simpsonsworld.ui.SimpsonsActivity", "members/com.valvalio.fxnow.simpsonsworld.ui.SimpsonsActivity", false, SimpsonsActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    mMaxSeason = (Binding<IntPreference>) linker.requestBinding("@com.valvalio.fxnow.simpsonsworld.data.annotations.MaxSeason()/com.inkapplications.preferences.IntPreference", SimpsonsActivity.class, getClass().getClassLoader());
    mEpisodesProducer = (Binding<Lazy<EpisodeProducer>>) linker.requestBinding("dagger.Lazy<com.valvalio.fxnow.simpsonsworld.data.api.producers.EpisodeProducer>", SimpsonsActivity.class, getClass().getClassLoader());
    mCollectionsProducer = (Binding<Lazy<CollectionsProducer>>) linker.requestBinding("dagger.Lazy<com.valvalio.fxnow.simpsonsworld.data.api.producers.CollectionsProducer>", SimpsonsActivity.class, getClass().getClassLoader());
    // Lets BaseCastActivity's own injected fields be filled for this instance as well.
    supertype = (Binding<BaseCastActivity>) linker.requestBinding("members/com.valvalio.fxnow.ui.BaseCastActivity", SimpsonsActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to retrieve bindings for a given injection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mMaxSeason);
    injectMembersBindings.add(mEpisodesProducer);
    injectMembersBindings.add(mCollectionsProducer);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of {@code SimpsonsActivity}.
   */
  @Override
  public SimpsonsActivity get() {
    SimpsonsActivity result = new SimpsonsActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code MembersInjector<SimpsonsActivity>}.
   */
  @Override
  public void injectMembers(SimpsonsActivity object) {
    // The producers are assigned as Lazy wrappers, so each producer is obtained only on its first
    // get(). This class's fields are set before the BaseCastActivity fields.
    object.mMaxSeason = mMaxSeason.get();
    object.mEpisodesProducer = mEpisodesProducer.get();
    object.mCollectionsProducer = mCollectionsProducer.get();
    supertype.injectMembers(object);
  }

}
