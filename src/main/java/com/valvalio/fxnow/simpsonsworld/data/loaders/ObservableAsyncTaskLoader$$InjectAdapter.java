/*
 * Dagger members binding for the base loader. attach looks up the DaoSession binding,
 * getDependencies reports it as a members dependency, and injectMembers writes the session into
 * the package-private base field. The subclass adapters reach this binding through their supertype
 * binding, which is how the hidden base field is filled in subclasses that declare their own
 * session field.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link dagger.internal.Binding} to inject members of {@link ObservableAsyncTaskLoader}.
 */
public final class ObservableAsyncTaskLoader$$InjectAdapter extends Binding<ObservableAsyncTaskLoader>
		implements MembersInjector<ObservableAsyncTaskLoader> {
	private Binding<DaoSession> mDaoSession;

	public ObservableAsyncTaskLoader$$InjectAdapter() {
		super(null, "members/com.valvalio.fxnow.simpsonsworld.data.loaders.ObservableAsyncTaskLoader", false,
				ObservableAsyncTaskLoader.class);
	}

	@Override public void attach(Linker linker) {
		mDaoSession = (Binding<DaoSession>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession",
				ObservableAsyncTaskLoader.class, getClass().getClassLoader());
	}

	@Override public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(mDaoSession);
	}

	@Override public void injectMembers(ObservableAsyncTaskLoader object) {
		// attach must have run before this is called; otherwise the binding field is still null.
		object.mDaoSession = mDaoSession.get();
	}
}
