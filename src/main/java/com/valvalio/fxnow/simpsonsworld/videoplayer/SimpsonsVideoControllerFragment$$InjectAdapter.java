/*
 * Creates and fills SimpsonsVideoControllerFragment instances for the Dagger object graph. attach
 * must run first, because it asks the Linker for the RelatedProducer binding and for the
 * members-only binding of VideoPlayerControllerFragment. getDependencies reports both as
 * member-injection dependencies. get builds the fragment with its no-argument constructor and
 * passes it to injectMembers, which sets mRelatedProducer and then hands the object to the
 * supertype binding so that inherited fields are filled too.
 */
package com.valvalio.fxnow.simpsonsworld.videoplayer;

import com.valvalio.fxnow.simpsonsworld.data.api.producers.RelatedProducer;
import com.valvalio.fxnow.video.VideoPlayerControllerFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for injecting the RelatedProducer
 */
public final class SimpsonsVideoControllerFragment$$InjectAdapter extends Binding<SimpsonsVideoControllerFragment>
        implements Provider<SimpsonsVideoControllerFragment>, MembersInjector<SimpsonsVideoControllerFragment> {
    private Binding<RelatedProducer> mRelatedProducer;

    private Binding<VideoPlayerControllerFragment> supertype;

    public SimpsonsVideoControllerFragment$$InjectAdapter() {
        // The first key provides instances and the "members/" key injects into existing ones;
        // false marks the binding as not a singleton.
        super("com.valvalio.fxnow.simpsonsworld.videoplayer.SimpsonsVideoControllerFragment", "members/com.valvalio.fxnow.simpsonsworld.videoplayer.SimpsonsVideoControllerFragment", false,
                SimpsonsVideoControllerFragment.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        mRelatedProducer = (Binding<RelatedProducer>) linker.requestBinding(
                "com.valvalio.fxnow.simpsonsworld.data.api.producers.RelatedProducer", SimpsonsVideoControllerFragment.class,
                getClass().getClassLoader());
        // A members-only key, so this binding fills inherited fields on an object it is given
        // rather than creating a parent instance.
        supertype = (Binding<VideoPlayerControllerFragment>)
                linker.requestBinding("members/com.valvalio.fxnow.video.VideoPlayerControllerFragment", SimpsonsVideoControllerFragment.class,
                        getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mRelatedProducer);
        injectMembersBindings.add(supertype);
    }

    @Override
    public SimpsonsVideoControllerFragment get() {
        SimpsonsVideoControllerFragment result = new SimpsonsVideoControllerFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SimpsonsVideoControllerFragment object) {
        // Both fields are null until attach has run, so this and the next line need attach to be
        // called first.
        object.mRelatedProducer = mRelatedProducer.get();
        supertype.injectMembers(object);
    }
}
