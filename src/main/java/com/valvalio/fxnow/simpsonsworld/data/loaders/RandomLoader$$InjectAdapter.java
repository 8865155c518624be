/*
 * Dagger members binding for RandomLoader, whose DaoSession field hides the base loader's. attach
 * must run first: it requests a DaoSession binding and the base loader's members binding, and
 * getDependencies lists both. injectMembers sets this class's field and then lets the base binding
 * fill the base field on the same object, so both fields hold a session.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link dagger.internal.Binding} to inject members of {@link RandomLoader}.
 */
public final class RandomLoader$$InjectAdapter extends Binding<RandomLoader> implements MembersInjector<RandomLoader> {
	private Binding<DaoSession> mDaoSession;
	private Binding<ObservableAsyncTaskLoader> supertype;

	public RandomLoader$$InjectAdapter() {
		super(null, "members/com.valvalio.fxnow.simpsonsworld.data.loaders.RandomLoader", false,
				RandomLoader.class);
	}

	@Override public void attach(Linker linker) {
		mDaoSession = (Binding<DaoSession>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession",
				RandomLoader.class, getClass().getClassLoader());
		// The base loader is requested by its members key only, so Dagger fills its fields without
		// creating it; false allows that binding to lack injectable members.
		supertype = (Binding<ObservableAsyncTaskLoader>) linker.requestBinding(
				"members/com.valvalio.fxnow.simpsonsworld.data.loaders.ObservableAsyncTaskLoader",
				RandomLoader.class, getClass().getClassLoader(), false, true);
	}

	@Override public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(mDaoSession);
		injectMembersBindings.add(supertype);
	}

	@Override public void injectMembers(RandomLoader object) {
		object.mDaoSession = mDaoSession.get();
		supertype.injectMembers(object);
	}
}
