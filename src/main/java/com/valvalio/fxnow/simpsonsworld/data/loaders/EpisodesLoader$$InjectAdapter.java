/*
 * Lets Dagger fill the season-limit field of an existing EpisodesLoader and then the fields of its
 * parent class. attach fetches both bindings from the Linker by key, and getDependencies lists
 * them as members-injection dependencies. injectMembers reads the preference and then delegates to
 * the parent binding, so attach must run first.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import com.inkapplications.preferences.IntPreference;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class EpisodesLoader$$InjectAdapter extends Binding<EpisodesLoader> implements MembersInjector<EpisodesLoader> {
  private Binding<IntPreference> mMaxSeason;
  private Binding<ObservableAsyncTaskLoader> supertype;

  public EpisodesLoader$$InjectAdapter() {
    // A null provide key and a false singleton flag: the binding can only inject an existing
    // EpisodesLoader, never create one.
    super(null, "members/com.valvalio.fxnow.simpsonsworld.data.loaders.EpisodesLoader", false, EpisodesLoader.class);
  }

  @Override
  public void attach(Linker linker) {
    mMaxSeason = (Binding<IntPreference>)linker.requestBinding("@com.valvalio.fxnow.simpsonsworld.data.annotations.MaxSeason()/com.inkapplications.preferences.IntPreference", EpisodesLoader.class, getClass().getClassLoader());
    // The flags false and true mean the parent need not have injectable fields and is looked up as
    // a library binding.
    supertype = (Binding<ObservableAsyncTaskLoader>)linker.requestBinding("members/com.valvalio.fxnow.simpsonsworld.data.loaders.ObservableAsyncTaskLoader", EpisodesLoader.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mMaxSeason);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(EpisodesLoader object) {
    object.mMaxSeason = mMaxSeason.get();
    supertype.injectMembers(object);
  }

}
