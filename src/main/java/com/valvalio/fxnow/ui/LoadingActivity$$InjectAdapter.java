/*
 * Dagger 1 binding that creates LoadingActivity and fills its injected fields. The linker first
 * calls attach to resolve one binding per dependency. getDependencies then reports all of them as
 * member-injection dependencies, and injectMembers copies each resolved value into the activity.
 * get builds a fresh activity and runs the same injection. attach must run before get or
 * injectMembers, because the binding fields stay null until then.
 */
package com.valvalio.fxnow.ui;

import com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.simpsonsworld.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.simpsonsworld.data.api.producers.FeatureProducer;
import com.valvalio.fxnow.simpsonsworld.data.api.producers.HeartbeatProducer;
import com.valvalio.fxnow.simpsonsworld.data.api.producers.HomeFeedProducer;
import com.valvalio.fxnow.simpsonsworld.data.api.producers.ShowProducer;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link LoadingActivity}
 */
public final class LoadingActivity$$InjectAdapter extends Binding<LoadingActivity> implements Provider<LoadingActivity>, MembersInjector<LoadingActivity> {
    /**
     * Each field holds the resolved binding for one injected field of the activity and stays null
     * until attach runs. The Lazy ones yield a dagger.Lazy wrapper, so injection alone does not
     * build the producers or the client behind them.
     */
    private Binding<com.inkapplications.preferences.BooleanPreference> mIsFirstLaunch;
    private Binding<dagger.Lazy<HomeFeedProducer>> mHomeFeedProducer;
    private Binding<dagger.Lazy<HeartbeatProducer>> mHeartbeatProducer;
    private Binding<dagger.Lazy<FeatureProducer>> mFeatureProducer;
    private Binding<dagger.Lazy<SimpsonsFapiClient>> mFapiClient;
    private Binding<dagger.Lazy<ShowProducer>> mShowProducer;
    private Binding<dagger.Lazy<EpisodeProducer>> mEpisodeProducer;
    private Binding<OkHttpClient> mOkHttpClient;

    /**
     * The first key is the provide key and the second the members-injection key. false marks the
     * binding as not a singleton, so every get() builds a new activity.
     */
    public LoadingActivity$$InjectAdapter() {
        super("com.valvalio.fxnow.ui.LoadingActivity", "members/com.valvalio.fxnow.ui.LoadingActivity", false, LoadingActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // The key begins with the @IsFirstLaunch qualifier, so only a BooleanPreference bound with
        // that qualifier matches this request.
        mIsFirstLaunch = (Binding<com.inkapplications.preferences.BooleanPreference>) linker.requestBinding("@com.valvalio.fxnow.simpsonsworld.data.annotations.IsFirstLaunch()/com.inkapplications.preferences.BooleanPreference", LoadingActivity.class, getClass().getClassLoader());
        // Each Lazy key asks the linker for a deferred binding of the named type instead of a
        // ready instance.
        mHomeFeedProducer = (Binding<dagger.Lazy<HomeFeedProducer>>) linker.requestBinding("dagger.Lazy<com.valvalio.fxnow.simpsonsworld.data.api.producers.HomeFeedProducer>", LoadingActivity.class, getClass().getClassLoader());
        mHeartbeatProducer = (Binding<dagger.Lazy<HeartbeatProducer>>) linker.requestBinding("dagger.Lazy<com.valvalio.fxnow.simpsonsworld.data.api.producers.HeartbeatProducer>", LoadingActivity.class, getClass().getClassLoader());
        mFeatureProducer = (Binding<dagger.Lazy<FeatureProducer>>) linker.requestBinding("dagger.Lazy<com.valvalio.fxnow.simpsonsworld.data.api.producers.FeatureProducer>", LoadingActivity.class, getClass().getClassLoader());
        mFapiClient = (Binding<dagger.Lazy<SimpsonsFapiClient>>) linker.requestBinding("dagger.Lazy<com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsFapiClient>", LoadingActivity.class, getClass().getClassLoader());
        mShowProducer = (Binding<dagger.Lazy<ShowProducer>>) linker.requestBinding("dagger.Lazy<com.valvalio.fxnow.simpsonsworld.data.api.producers.ShowProducer>", LoadingActivity.class, getClass().getClassLoader());
        mEpisodeProducer = (Binding<dagger.Lazy<EpisodeProducer>>) linker.requestBinding("dagger.Lazy<com.valvalio.fxnow.simpsonsworld.data.api.producers.EpisodeProducer>", LoadingActivity.class, getClass().getClassLoader());
        mOkHttpClient = (Binding<OkHttpClient>) linker.requestBinding("com.squareup.okhttp.OkHttpClient", LoadingActivity.class, getClass().getClassLoader());
    }

    /**
     * Used internally obtain dependency information, such as for cyclical
     * graph detection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All eight go into the members set and none into getBindings, because the activity is
        // built through its no-argument constructor with no injected parameters.
        injectMembersBindings.add(mIsFirstLaunch);
        injectMembersBindings.add(mHomeFeedProducer);
        injectMembersBindings.add(mHeartbeatProducer);
        injectMembersBindings.add(mFeatureProducer);
        injectMembersBindings.add(mFapiClient);
        injectMembersBindings.add(mShowProducer);
        injectMembersBindings.add(mEpisodeProducer);
        injectMembersBindings.add(mOkHttpClient);
    }

    /**
     * Returns a fully-injected instance of LoadingActivity: creates a new
     * instance and injects its member fields.
     *
     * @return the fully-injected LoadingActivity instance.
     */
    @Override
    public LoadingActivity get() {
        // The constructor takes no arguments; every dependency arrives afterwards through
        // injectMembers.
        LoadingActivity result = new LoadingActivity();
        injectMembers(result);
        return result;
    }

    /**
     * Injects the {@code @Inject} annotated member fields of the given
     * instance.
     */
    @Override
    public void injectMembers(LoadingActivity object) {
        // Each get() hands over the current value of its binding. The Lazy bindings hand over
        // wrappers, while the preference and the OkHttpClient are resolved right here. The direct
        // assignment needs the target fields to be non-private, and the activity declares them
        // package-visible.
        object.mIsFirstLaunch = mIsFirstLaunch.get();
        object.mHomeFeedProducer = mHomeFeedProducer.get();
        object.mHeartbeatProducer = mHeartbeatProducer.get();
        object.mFeatureProducer = mFeatureProducer.get();
        object.mFapiClient = mFapiClient.get();
        object.mShowProducer = mShowProducer.get();
        object.mEpisodeProducer = mEpisodeProducer.get();
        object.mOkHttpClient = mOkHttpClient.get();
    }
}
