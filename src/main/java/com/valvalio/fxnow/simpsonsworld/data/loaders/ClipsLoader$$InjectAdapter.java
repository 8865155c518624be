/*
 * Lets Dagger fill the injectable field of an existing ClipsLoader. attach looks up two bindings
 * by string key through the Linker, and getDependencies reports both as members-injection
 * dependencies. injectMembers then copies the season-limit preference into the loader and passes
 * the loader to its parent class's binding. attach has to run before injectMembers, because both
 * binding fields start null.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import com.inkapplications.preferences.IntPreference;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ClipsLoader$$InjectAdapter extends Binding<ClipsLoader> implements MembersInjector<ClipsLoader> {
  private Binding<IntPreference> mMaxSeason;
  private Binding<ObservableAsyncTaskLoader> supertype;

  public ClipsLoader$$InjectAdapter() {
    super(null, "members/com.valvalio.fxnow.simpsonsworld.data.loaders.ClipsLoader", false, ClipsLoader.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key joins the qualifier annotation to the type, so only the IntPreference bound with
    // @MaxSeason matches it.
    mMaxSeason = (Binding<IntPreference>)linker.requestBinding("@com.valvalio.fxnow.simpsonsworld.data.annotations.MaxSeason()/com.inkapplications.preferences.IntPreference", ClipsLoader.class, getClass().getClassLoader());
    supertype = (Binding<ObservableAsyncTaskLoader>)linker.requestBinding("members/com.valvalio.fxnow.simpsonsworld.data.loaders.ObservableAsyncTaskLoader", ClipsLoader.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mMaxSeason);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(ClipsLoader object) {
    object.mMaxSeason = mMaxSeason.get();
    // The parent's fields are filled after this class's own field, on the same instance.
    supertype.injectMembers(object);
  }

}
