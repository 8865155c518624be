/*
 * Dagger member-injection binding for VideosLoader. attach asks the Linker for a DaoSession
 * binding and for the members binding of ObservableAsyncTaskLoader, and getDependencies reports
 * both as member-injection dependencies. injectMembers then sets the loader's DaoSession field and
 * passes the same object to the supertype binding, so fields declared higher in the hierarchy are
 * filled too.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@link com.valvalio.fxnow.simpsonsworld.data.loaders.VideosLoader}
 * that performs member injection.
 */
public final class VideosLoader$$InjectAdapter extends Binding<VideosLoader> implements MembersInjector<VideosLoader> {
    private Binding<DaoSession> mDaoSession;

    private Binding<ObservableAsyncTaskLoader> supertype;

    public VideosLoader$$InjectAdapter() {
        // A null provide key with a "members/" key means this binding can only inject fields into
        // an existing instance and cannot construct one; false marks it as not a singleton.
        super(null, "members/com.valvalio.fxnow.simpsonsworld.data.loaders.VideosLoader", false, com.valvalio.fxnow.simpsonsworld.data.loaders.VideosLoader.class);
    }

    @Override
    public void attach(Linker linker) {
        mDaoSession = (Binding<DaoSession>)linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession", com.valvalio.fxnow.simpsonsworld.data.loaders.VideosLoader.class, getClass().getClassLoader());
        // The two trailing flags mark this as a members-only request that may be absent, so the
        // loader still links if its superclass has no injectable fields.
        supertype = (Binding<ObservableAsyncTaskLoader>)linker.requestBinding("members/com.valvalio.fxnow.simpsonsworld.data.loaders.ObservableAsyncTaskLoader", com.valvalio.fxnow.simpsonsworld.data.loaders.VideosLoader.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mDaoSession);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(com.valvalio.fxnow.simpsonsworld.data.loaders.VideosLoader object) {
        // Own field first, then the superclass's fields; both bindings must have been set by
        // attach before this runs.
        object.mDaoSession = mDaoSession.get();
        supertype.injectMembers(object);
    }

}
