/*
 * Fills in the injectable field of an EpisodesLoader. injectMembers runs the supertype injector
 * first, so fields declared by ObservableAsyncTaskLoader are set, and then assigns mMaxSeason from
 * its provider. Subclasses such as CommentaryEpisodesLoader read that field during loading. create
 * is a static factory that wraps the constructor.
 */
package com.valvalio.fxnow.data.loaders;

import com.inkapplications.preferences.IntPreference;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class EpisodesLoader_MembersInjector implements MembersInjector<EpisodesLoader> {
    private final MembersInjector<ObservableAsyncTaskLoader<List<EpisodesLoader.Season>>> supertypeInjector;
    private final Provider<IntPreference> mMaxSeasonProvider;

    public EpisodesLoader_MembersInjector(
            MembersInjector<ObservableAsyncTaskLoader<List<EpisodesLoader.Season>>> supertypeInjector,
            Provider<IntPreference> mMaxSeasonProvider) {
        // These asserts run only when Java assertions are enabled, so null arguments are not
        // otherwise rejected here.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert mMaxSeasonProvider != null;
        this.mMaxSeasonProvider = mMaxSeasonProvider;
    }

    @Override
    public void injectMembers(EpisodesLoader instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        // The provider is asked once on every call, so each injected loader gets whatever the
        // provider returns at that moment.
        instance.mMaxSeason = mMaxSeasonProvider.get();
    }

    public static MembersInjector<EpisodesLoader> create(
            MembersInjector<ObservableAsyncTaskLoader<List<EpisodesLoader.Season>>> supertypeInjector,
            Provider<IntPreference> mMaxSeasonProvider) {
        return new EpisodesLoader_MembersInjector(supertypeInjector, mMaxSeasonProvider);
    }
}
