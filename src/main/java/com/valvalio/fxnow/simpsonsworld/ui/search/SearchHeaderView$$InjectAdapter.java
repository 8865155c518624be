/*
 * Fills the mMaxSeason field of a SearchHeaderView from the IntPreference bound under the
 * MaxSeason qualifier. attach resolves that binding through the Linker, getDependencies lists it
 * as a members-injection dependency, and injectMembers copies its get() result into the view, so
 * attach has to run before injectMembers.
 */
package com.valvalio.fxnow.simpsonsworld.ui.search;

import com.inkapplications.preferences.IntPreference;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing a type, that can have members injected in to it.
 *
 */
public final class SearchHeaderView$$InjectAdapter extends Binding<SearchHeaderView> implements MembersInjector<SearchHeaderView> {
  private Binding<IntPreference> mMaxSeason;

  public SearchHeaderView$$InjectAdapter() {
    super(null, "members/com.valvalio.fxnow.simpsonsworld.ui.search.SearchHeaderView", false, SearchHeaderView.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key joins the qualifier annotation with the type, so it must match the key the
    // preference is provided under.
    mMaxSeason = (Binding<IntPreference>) linker.requestBinding("@com.valvalio.fxnow.simpsonsworld.data.annotations.MaxSeason()/com.inkapplications.preferences.IntPreference", SearchHeaderView.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mMaxSeason);
  }

  @Override
  public void injectMembers(SearchHeaderView object) {
    object.mMaxSeason = mMaxSeason.get();
  }

}
