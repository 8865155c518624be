/*
 * Fills in the injectable field of a ClipsLoader. injectMembers first passes the instance to the
 * supertype injector, which sets whatever ObservableAsyncTaskLoader declares, and then stores a
 * value from the max-season provider into mMaxSeason. The static create factory only wraps the
 * constructor.
 */
package com.valvalio.fxnow.data.loaders;

import com.inkapplications.preferences.IntPreference;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class ClipsLoader_MembersInjector implements MembersInjector<ClipsLoader> {
    private final MembersInjector<ObservableAsyncTaskLoader<List<ClipsLoader.Season>>> supertypeInjector;
    private final Provider<IntPreference> mMaxSeasonProvider;

    public ClipsLoader_MembersInjector(
            MembersInjector<ObservableAsyncTaskLoader<List<ClipsLoader.Season>>> supertypeInjector,
            Provider<IntPreference> mMaxSeasonProvider) {
        // These asserts run only when Java assertions are enabled, so a null argument can
        // otherwise get through and fail later inside injectMembers.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert mMaxSeasonProvider != null;
        this.mMaxSeasonProvider = mMaxSeasonProvider;
    }

    @Override
    public void injectMembers(ClipsLoader instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        // The provider is asked once per injection, and ClipsLoader reads the resulting preference
        // later in loadInBackground.
        instance.mMaxSeason = mMaxSeasonProvider.get();
    }

    public static MembersInjector<ClipsLoader> create(
            MembersInjector<ObservableAsyncTaskLoader<List<ClipsLoader.Season>>> supertypeInjector,
            Provider<IntPreference> mMaxSeasonProvider) {
        return new ClipsLoader_MembersInjector(supertypeInjector, mMaxSeasonProvider);
    }
}
