/*
 * Dagger binding that creates and injects ShowDetailsActivity. attach looks up the EpisodeProducer
 * binding and the members binding of BaseCastActivity. get builds a new activity and runs
 * injectMembers on it. attach must run before get or injectMembers, since both bindings are null
 * until then.
 */
package com.valvalio.fxnow.ui;

import com.valvalio.fxnow.simpsonsworld.data.api.producers.EpisodeProducer;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} for injecting a {@link ShowDetailsActivity}.
 */
public final class ShowDetailsActivity$$InjectAdapter extends Binding<ShowDetailsActivity> implements Provider<ShowDetailsActivity>, MembersInjector<ShowDetailsActivity> {

	private Binding<EpisodeProducer> mEpisodeProducer;

	private Binding<com.valvalio.fxnow.ui.BaseCastActivity> supertype;

	public ShowDetailsActivity$$InjectAdapter() {
		// Keys for providing the type and for injecting its members; false marks the binding as
		// not a singleton.
		super("com.valvalio.fxnow.ui.ShowDetailsActivity", "members/com.valvalio.fxnow.ui.ShowDetailsActivity", false, ShowDetailsActivity.class);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		mEpisodeProducer = (Binding<EpisodeProducer>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.api.producers.EpisodeProducer", ShowDetailsActivity.class, getClass().getClassLoader());
		// The two trailing flags are the Linker's mustHaveInjections and library arguments.
		supertype = (Binding<com.valvalio.fxnow.ui.BaseCastActivity>) linker.requestBinding("members/com.valvalio.fxnow.ui.BaseCastActivity", ShowDetailsActivity.class,
				getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(mEpisodeProducer);
		injectMembersBindings.add(supertype);
	}

	@Override
	public ShowDetailsActivity get() {
		ShowDetailsActivity result = new ShowDetailsActivity();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(ShowDetailsActivity object) {
		object.mEpisodeProducer = mEpisodeProducer.get();
		// This class's own field is set first, then the superclass's injected fields are filled by
		// its members binding.
		supertype.injectMembers(object);
	}

}
