/*
 * Injects the max-season preference into a VideoResponseParser that already exists. The provide
 * key is null, so the graph never constructs a parser and only fills its field once attach has
 * resolved the binding.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.producers;

import com.inkapplications.preferences.IntPreference;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class EpisodeProducer$VideoResponseParser$$InjectAdapter extends Binding<EpisodeProducer.VideoResponseParser> implements MembersInjector<EpisodeProducer.VideoResponseParser> {
  private Binding<IntPreference> mMaxSeason;

  public EpisodeProducer$VideoResponseParser$$InjectAdapter() {
    super(null, "members/com.valvalio.fxnow.simpsonsworld.data.api.producers.EpisodeProducer$VideoResponseParser", false, EpisodeProducer.VideoResponseParser.class);
  }

  @Override 
  public void attach(Linker linker) {
    mMaxSeason = (Binding<IntPreference>) linker.requestBinding("@com.valvalio.fxnow.simpsonsworld.data.annotations.MaxSeason()/com.inkapplications.preferences.IntPreference", EpisodeProducer.VideoResponseParser.class, getClass().getClassLoader());
  }

  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed as a members binding because the value goes into a field, not a constructor.
    injectMembersBindings.add(mMaxSeason);
  }

  @Override 
  public void injectMembers(EpisodeProducer.VideoResponseParser object) {
    // Writes the package-private field directly; call() reads it, so this must happen first.
    object.mMaxSeason = mMaxSeason.get();
  }

}
