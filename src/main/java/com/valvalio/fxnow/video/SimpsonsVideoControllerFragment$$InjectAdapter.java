/*
 * Lets a Dagger object graph create SimpsonsVideoControllerFragment and fill its injected fields.
 * It acts both as a Provider that constructs the fragment and as a MembersInjector for fragments
 * created elsewhere. attach looks up the RelatedProducer binding and the superclass's members
 * binding, and getDependencies reports both so the graph can link them. injectMembers then sets
 * mRelatedProducer and hands the object to the superclass injector. attach has to run before get
 * or injectMembers, since both binding fields are null until it does.
 */
package com.valvalio.fxnow.video;

import com.valvalio.fxnow.data.api.producers.RelatedProducer;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * ObjectGraph class file generated because this class has injection points.
 */
public final class SimpsonsVideoControllerFragment$$InjectAdapter extends Binding<SimpsonsVideoControllerFragment> implements Provider<SimpsonsVideoControllerFragment>, MembersInjector<SimpsonsVideoControllerFragment> {
    private Binding<RelatedProducer> mRelatedProducer;
    private Binding<VideoPlayerControllerFragment> supertype;

    public SimpsonsVideoControllerFragment$$InjectAdapter() {
        // The provide key is the class name and the members key adds the "members/" prefix; false
        // marks the binding as not a singleton, so each get() builds a new fragment.
        super("com.valvalio.fxnow.video.SimpsonsVideoControllerFragment", "members/com.valvalio.fxnow.video.SimpsonsVideoControllerFragment", false, SimpsonsVideoControllerFragment.class);
    }

    /**
     * ObjectGraph calls this method to initialize linkage.
     */
    @Override
    public void attach(Linker linker) {
        this.mRelatedProducer = (Binding<RelatedProducer>) linker.requestBinding("com.valvalio.fxnow.data.api.producers.RelatedProducer", SimpsonsVideoControllerFragment.class, getClass().getClassLoader());
        // Uses the "members/" key so this binding only injects the inherited fields and never
        // constructs a VideoPlayerControllerFragment.
        this.supertype = (Binding<VideoPlayerControllerFragment>) linker.requestBinding("members/com.valvalio.fxnow.video.VideoPlayerControllerFragment", SimpsonsVideoControllerFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * ObjectGraph calls this method to collect the dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both bindings go in the members set rather than getBindings because the no-argument
        // constructor needs neither; they are used only during field injection.
        injectMembersBindings.add(this.mRelatedProducer);
        injectMembersBindings.add(this.supertype);
    }

    /**
     * Create new instance and perform instance injection on SimpsonsVideoControllerFragment.
     */
    @Override
    public SimpsonsVideoControllerFragment get() {
        SimpsonsVideoControllerFragment result = new SimpsonsVideoControllerFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Perform instance injection on SimpsonsVideoControllerFragment.
     */
    @Override
    public void injectMembers(SimpsonsVideoControllerFragment object) {
        object.mRelatedProducer = this.mRelatedProducer.get();
        // Delegating here also fills the fields declared in VideoPlayerControllerFragment, so a
        // subclass instance is fully injected by one call.
        this.supertype.injectMembers(object);
    }

}
