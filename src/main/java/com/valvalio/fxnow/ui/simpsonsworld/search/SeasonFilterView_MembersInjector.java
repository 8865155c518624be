/*
 * Injects a SeasonFilterView by running the FilterView injector for inherited members and then
 * assigning the max-season IntPreference from its provider. SeasonFilterView.init triggers this
 * through the application component before it reads the preference.
 */
package com.valvalio.fxnow.ui.simpsonsworld.search;

import com.inkapplications.preferences.IntPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SeasonFilterView_MembersInjector implements MembersInjector<SeasonFilterView> {
  private final MembersInjector<FilterView> supertypeInjector;
  private final Provider<IntPreference> mMaxSeasonProvider;

  public SeasonFilterView_MembersInjector(MembersInjector<FilterView> supertypeInjector,
      Provider<IntPreference> mMaxSeasonProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert mMaxSeasonProvider != null;
    this.mMaxSeasonProvider = mMaxSeasonProvider;
  }

  @Override
  public void injectMembers(SeasonFilterView instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // Superclass members are filled before the subclass field.
    supertypeInjector.injectMembers(instance);
    // This must happen before SeasonFilterView reads mMaxSeason in init.
    instance.mMaxSeason = mMaxSeasonProvider.get();
  }

  public static MembersInjector<SeasonFilterView> create(
      MembersInjector<FilterView> supertypeInjector,
      Provider<IntPreference> mMaxSeasonProvider) {  
    return new SeasonFilterView_MembersInjector(
        supertypeInjector, mMaxSeasonProvider);
  }
}
