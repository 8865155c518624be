/*
 * Dagger members binding for HeartbeatLoader, whose DaoSession field hides the one in
 * ObservableAsyncTaskLoader. attach must run first: it asks the linker for a DaoSession binding
 * and for the base loader's members binding, and getDependencies reports both. injectMembers sets
 * the subclass field, then passes the same object to the base binding, so the hiding field and the
 * hidden one both get a session.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link dagger.internal.Binding} to inject members of {@link HeartbeatLoader}.
 */
public final class HeartbeatLoader$$InjectAdapter extends Binding<HeartbeatLoader> implements
		MembersInjector<HeartbeatLoader> {
	private Binding<DaoSession> mDaoSession;
	private Binding<ObservableAsyncTaskLoader> supertype;

	public HeartbeatLoader$$InjectAdapter() {
		// A null provide key with a members key makes this a binding that fills fields of an
		// existing object instead of creating one, and false marks it as not a singleton.
		super(null, "members/com.valvalio.fxnow.simpsonsworld.data.loaders.HeartbeatLoader", false,
				HeartbeatLoader.class);
	}

	@Override public void attach(Linker linker) {
		mDaoSession = (Binding<DaoSession>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession",
				HeartbeatLoader.class, getClass().getClassLoader());
		// The base loader is asked for by its members key, so its fields are filled without Dagger
		// constructing it; the false flag lets that binding have no injectable members of its own.
		supertype = (Binding<ObservableAsyncTaskLoader>) linker.requestBinding(
				"members/com.valvalio.fxnow.simpsonsworld.data.loaders.ObservableAsyncTaskLoader",
				HeartbeatLoader.class, getClass().getClassLoader(), false, true);
	}

	@Override public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(mDaoSession);
		injectMembersBindings.add(supertype);
	}

	@Override public void injectMembers(HeartbeatLoader object) {
		object.mDaoSession = mDaoSession.get();
		supertype.injectMembers(object);
	}
}
