/*
 * Fills a TVDetailClipLoader's injected members: the loader's supertype members first through a
 * supplied injector, then mMaxSeason from a provider.
 */
package com.valvalio.fxnow.data.loaders;

import com.valvalio.fxnow.data.tv.CuratedRows;
import com.inkapplications.preferences.IntPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TVDetailClipLoader_MembersInjector implements MembersInjector<TVDetailClipLoader> {
  private final MembersInjector<ObservableAsyncTaskLoader<CuratedRows>> supertypeInjector;
  private final Provider<IntPreference> mMaxSeasonProvider;

  public TVDetailClipLoader_MembersInjector(
      MembersInjector<ObservableAsyncTaskLoader<CuratedRows>> supertypeInjector,
      Provider<IntPreference> mMaxSeasonProvider) {
    // These asserts only run with Java assertions enabled; otherwise a null argument is stored and
    // fails later, at injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mMaxSeasonProvider != null;
    this.mMaxSeasonProvider = mMaxSeasonProvider;
  }

  @Override
  public void injectMembers(TVDetailClipLoader instance) {
    // A null instance is rejected with a NullPointerException before either injector is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked once per injection, so each loader gets whatever preference it
    // supplies at that moment.
    instance.mMaxSeason = mMaxSeasonProvider.get();
  }

  public static MembersInjector<TVDetailClipLoader> create(
      MembersInjector<ObservableAsyncTaskLoader<CuratedRows>> supertypeInjector,
      Provider<IntPreference> mMaxSeasonProvider) {
    return new TVDetailClipLoader_MembersInjector(supertypeInjector, mMaxSeasonProvider);
  }
}
