package com.valvalio.fxnow.video;

import com.valvalio.fxnow.data.api.producers.CollectionsProducer;
import com.valvalio.fxnow.ui.BaseCastActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger Adapter for {@link FullScreenVideoPlayerActivity}.
 *
 * @see FullScreenVideoPlayerActivity
 */
public final class FullScreenVideoPlayerActivity$$InjectAdapter extends Binding<FullScreenVideoPlayerActivity>
        implements Provider<FullScreenVideoPlayerActivity>, MembersInjector<FullScreenVideoPlayerActivity> {
    /**
     * Set in attach. supertype injects the fields declared by BaseCastActivity.
     */
    private Binding<CollectionsProducer> mCollectionsProducer;
    private Binding<BaseCastActivity> supertype;

    @SuppressWarnings("unchecked")
    public FullScreenVideoPlayerActivity$$InjectAdapter() {
        // Provide key, members key, not a singleton, and the class that requires the binding.
        super("com.valvalio.fxnow.video.FullScreenVideoPlayerActivity", "members/com.valvalio.fxnow.video.FullScreenVideoPlayerActivity", false, FullScreenVideoPlayerActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mCollectionsProducer = (Binding<CollectionsProducer>) linker.requestBinding("com.valvalio.fxnow.data.api.producers.CollectionsProducer", FullScreenVideoPlayerActivity.class, getClass().getClassLoader());
        // The last two arguments are mustHaveInjections=false and library=true.
        supertype = (Binding<BaseCastActivity>) linker.requestBinding("members/com.valvalio.fxnow.ui.BaseCastActivity", FullScreenVideoPlayerActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to obtain dependency information.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both are members-injection dependencies; get() adds no constructor dependencies.
        injectMembersBindings.add(mCollectionsProducer);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully-injected instance of this {@code Binding}'s type.
     */
    @Override
    public FullScreenVideoPlayerActivity get() {
        // Built with the no-argument constructor, then field-injected.
        FullScreenVideoPlayerActivity result = new FullScreenVideoPlayerActivity();
        injectMembers(result);
        return result;
    }

    /**
     * Injects the {@code @Inject} annotated fields in the given instance,
     * then those of its supertype.
     */
    @Override
    public void injectMembers(FullScreenVideoPlayerActivity object) {
        // This class's field is set first, then the supertype's fields.
        object.mCollectionsProducer = mCollectionsProducer.get();
        supertype.injectMembers(object);
    }

}
