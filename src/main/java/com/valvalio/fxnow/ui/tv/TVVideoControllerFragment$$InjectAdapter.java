package com.valvalio.fxnow.ui.tv;

import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.ui.fx.FXVideoControllerFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for members of @Inject-annotated fields in {@link TVVideoControllerFragment}
 */
public final class TVVideoControllerFragment$$InjectAdapter
        extends Binding<TVVideoControllerFragment> implements MembersInjector<TVVideoControllerFragment>, Provider<TVVideoControllerFragment> {
    private Binding<com.valvalio.fxnow.data.api.producers.EpisodeProducer> mEpisodeProducer;
    private Binding<FXVideoControllerFragment> supertype;

    /**
     * Creates a new instance of a {@link TVVideoControllerFragment} Binding object.
     */
    public TVVideoControllerFragment$$InjectAdapter() {
        // Registers under both the provide key and the members key; the third argument marks the
        // binding as not a singleton.
        super("com.valvalio.fxnow.ui.tv.TVVideoControllerFragment", "members/com.valvalio.fxnow.ui.tv.TVVideoControllerFragment", false, TVVideoControllerFragment.class);
    }

    /**
     * Attaches itself to the basic type objects in the given {@code Linker}.
     */
    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
        mEpisodeProducer = (Binding<com.valvalio.fxnow.data.api.producers.EpisodeProducer>) linker.requestBinding("com.valvalio.fxnow.data.api.producers.EpisodeProducer", TVVideoControllerFragment.class, getClass().getClassLoader());
        supertype = (Binding<FXVideoControllerFragment>) linker.requestBinding("members/com.valvalio.fxnow.ui.fx.FXVideoControllerFragment", TVVideoControllerFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Acquires dependent Bindings.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both bindings are needed only for member injection, not to construct the fragment.
        injectMembersBindings.add(mEpisodeProducer);
        injectMembersBindings.add(supertype);
    }

    /**
     * Injects dependencies into the fields and methods using the given {@code object}.
     */
    @Override public void injectMembers(TVVideoControllerFragment object) {
        // Fills this class's own field first, then lets the superclass binding inject its fields
        // into the same object.
        object.mEpisodeProducer = mEpisodeProducer.get();
        supertype.injectMembers(object);
    }

    /**
     * Returns a Binding<T> for an object of type T after injecting its dependencies.
     */
    @Override public TVVideoControllerFragment get() {
        // Built with the no-arg constructor, so the fragment has no arguments until setArguments
        // is called.
        TVVideoControllerFragment result = new TVVideoControllerFragment();
        injectMembers(result);
        return result;
    }
}
