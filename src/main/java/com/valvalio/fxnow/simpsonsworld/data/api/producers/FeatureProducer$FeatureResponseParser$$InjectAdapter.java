/*
 * Injects EpisodeProducer into FeatureResponseParser, which offers no provider here. attach
 * resolves the EpisodeProducer binding, and injectMembers assigns it directly to the parser's
 * package-visible field.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.producers;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A Class that holds the dependancies associated with this class.
 *
 */
public final class FeatureProducer$FeatureResponseParser$$InjectAdapter extends Binding<FeatureProducer.FeatureResponseParser>
    implements MembersInjector<FeatureProducer.FeatureResponseParser> {
  private Binding<EpisodeProducer> mEpisodeProducer;

  public FeatureProducer$FeatureResponseParser$$InjectAdapter() {
    // A null provide key and a false singleton flag register members injection only, so the graph
    // never builds parsers itself.
    super(null, "members/com.valvalio.fxnow.simpsonsworld.data.api.producers.FeatureProducer$FeatureResponseParser", false, FeatureProducer.FeatureResponseParser.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mEpisodeProducer = (Binding<EpisodeProducer>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.api.producers.EpisodeProducer", FeatureProducer.FeatureResponseParser.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mEpisodeProducer);
  }

  @Override
  public void injectMembers(FeatureProducer.FeatureResponseParser object) {
    // The direct field write works because mEpisodeProducer has package access and this class sits
    // in the same package.
    object.mEpisodeProducer = mEpisodeProducer.get();
  }
}
