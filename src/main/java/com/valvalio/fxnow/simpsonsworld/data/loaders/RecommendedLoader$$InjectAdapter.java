/*
 * Dagger members binding for RecommendedLoader, whose DaoSession field hides the base loader's.
 * attach must be called first: it requests the DaoSession binding and the base loader's members
 * binding, and getDependencies reports both. injectMembers sets the subclass field, then passes
 * the object to the base binding so the hidden field is set too.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link dagger.internal.Binding} to inject members of {@link RecommendedLoader}.
 */
public final class RecommendedLoader$$InjectAdapter extends Binding<RecommendedLoader> implements
		MembersInjector<RecommendedLoader> {
	private Binding<DaoSession> mDaoSession;
	private Binding<ObservableAsyncTaskLoader> supertype;

	public RecommendedLoader$$InjectAdapter() {
		super(null, "members/com.valvalio.fxnow.simpsonsworld.data.loaders.RecommendedLoader", false,
				RecommendedLoader.class);
	}

	@Override public void attach(Linker linker) {
		mDaoSession = (Binding<DaoSession>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession",
				RecommendedLoader.class, getClass().getClassLoader());
		// Requested by members key alone, so only fields are injected; the false flag accepts a
		// base binding with no injectable members.
		supertype = (Binding<ObservableAsyncTaskLoader>) linker.requestBinding(
				"members/com.valvalio.fxnow.simpsonsworld.data.loaders.ObservableAsyncTaskLoader",
				RecommendedLoader.class, getClass().getClassLoader(), false, true);
	}

	@Override public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(mDaoSession);
		injectMembersBindings.add(supertype);
	}

	@Override public void injectMembers(RecommendedLoader object) {
		object.mDaoSession = mDaoSession.get();
		supertype.injectMembers(object);
	}
}
