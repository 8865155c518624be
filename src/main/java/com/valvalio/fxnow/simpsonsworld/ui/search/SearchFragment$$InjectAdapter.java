/*
 * Lets Dagger create and inject SearchFragment. attach looks up two bindings by key string: the
 * CollectionsProducer, and the members binding of BaseSimpsonsFragment. getDependencies reports
 * both as members-injection dependencies. get builds a fragment with the no-argument constructor
 * and injects it, and injectMembers sets the producer field before handing the superclass fields
 * to supertype. attach must run before get or injectMembers, or both bindings are still null.
 */
package com.valvalio.fxnow.simpsonsworld.ui.search;

import com.valvalio.fxnow.simpsonsworld.data.api.producers.CollectionsProducer;
import com.valvalio.fxnow.simpsonsworld.ui.BaseSimpsonsFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injection binding for SearchFragment.
 */
public final class SearchFragment$$InjectAdapter extends Binding<SearchFragment> implements Provider<SearchFragment>, MembersInjector<SearchFragment> {
    private Binding<CollectionsProducer> mCollectionsProducer;
    private Binding<BaseSimpsonsFragment> supertype;

    public SearchFragment$$InjectAdapter() {
        // The first key provides instances and the "members/" key covers field injection; false
        // means the binding is not a singleton, so each get builds a new fragment.
        super("com.valvalio.fxnow.simpsonsworld.ui.search.SearchFragment", "members/com.valvalio.fxnow.simpsonsworld.ui.search.SearchFragment", false, SearchFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        mCollectionsProducer = (Binding<CollectionsProducer>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.api.producers.CollectionsProducer", SearchFragment.class, getClass()
                .getClassLoader());
        supertype = (Binding<BaseSimpsonsFragment>) linker.requestBinding("members/com.valvalio.fxnow.simpsonsworld.ui.BaseSimpsonsFragment", SearchFragment.class, getClass().getClassLoader(), false,
                true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mCollectionsProducer);
        injectMembersBindings.add(supertype);
    }

    @Override
    public SearchFragment get() {
        SearchFragment result = new SearchFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SearchFragment object) {
        object.mCollectionsProducer = mCollectionsProducer.get();
        supertype.injectMembers(object);
    }

}
