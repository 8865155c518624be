/*
 * Dagger members binding for RelatedClipsLoader, whose own DaoSession field hides the base
 * loader's. attach must run before use: it requests the DaoSession binding and the base loader's
 * members binding, and getDependencies reports both. injectMembers fills the subclass field, then
 * hands the same object to the base binding so the hidden field is filled as well.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link dagger.internal.Binding} to inject members of {@link RelatedClipsLoader}.
 */
public final class RelatedClipsLoader$$InjectAdapter extends Binding<RelatedClipsLoader> implements
		MembersInjector<RelatedClipsLoader> {
	private Binding<DaoSession> mDaoSession;
	private Binding<ObservableAsyncTaskLoader> supertype;

	public RelatedClipsLoader$$InjectAdapter() {
		super(null, "members/com.valvalio.fxnow.simpsonsworld.data.loaders.RelatedClipsLoader", false,
				RelatedClipsLoader.class);
	}

	@Override public void attach(Linker linker) {
		mDaoSession = (Binding<DaoSession>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession",
				RelatedClipsLoader.class, getClass().getClassLoader());
		// Only the members key is requested, so the base loader's fields are filled without
		// constructing it; false lets that binding have no injectable members.
		supertype = (Binding<ObservableAsyncTaskLoader>) linker.requestBinding(
				"members/com.valvalio.fxnow.simpsonsworld.data.loaders.ObservableAsyncTaskLoader",
				RelatedClipsLoader.class, getClass().getClassLoader(), false, true);
	}

	@Override public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(mDaoSession);
		injectMembersBindings.add(supertype);
	}

	@Override public void injectMembers(RelatedClipsLoader object) {
		object.mDaoSession = mDaoSession.get();
		supertype.injectMembers(object);
	}
}
