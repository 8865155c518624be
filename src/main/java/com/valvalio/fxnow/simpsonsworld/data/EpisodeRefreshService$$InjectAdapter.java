/*
 * Dagger binding that builds EpisodeRefreshService and fills its two injected fields. attach looks
 * up the bindings for the producer and for the qualified preference, getDependencies reports both
 * as field-injection dependencies, and injectMembers copies their values into the service. get
 * creates a new instance with the no-argument constructor and then injects it.
 */
package com.valvalio.fxnow.simpsonsworld.data;

import com.valvalio.fxnow.simpsonsworld.data.api.producers.EpisodeProducer;
import com.inkapplications.preferences.IntPreference;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger Adapter to satisfy Episode Producer/data storage dependencies
 */
public final class EpisodeRefreshService$$InjectAdapter extends Binding<EpisodeRefreshService>
		implements Provider<EpisodeRefreshService>, MembersInjector<EpisodeRefreshService> {
	private Binding<EpisodeProducer> mEpisodeProducer;
	private Binding<IntPreference> mMaxSeason;

	public EpisodeRefreshService$$InjectAdapter() {
		// The arguments are the provider key, the members-injection key, a non-singleton flag (so
		// get builds a new service each time) and the class that requires the binding.
		super("com.valvalio.fxnow.simpsonsworld.data.EpisodeRefreshService", "members/com.valvalio.fxnow.simpsonsworld.data.EpisodeRefreshService", false, com.valvalio.fxnow.simpsonsworld.data.EpisodeRefreshService.class);
	}

	@Override
	public void attach(Linker linker) {
        mEpisodeProducer = (Binding<EpisodeProducer>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.api.producers.EpisodeProducer", EpisodeRefreshService.class, getClass().getClassLoader());
        // The key carries the @MaxSeason qualifier, so it resolves to that specific IntPreference
        // binding rather than any IntPreference.
        mMaxSeason = (Binding<IntPreference>) linker.requestBinding("@com.valvalio.fxnow.simpsonsworld.data.annotations.MaxSeason()/com.inkapplications.preferences.IntPreference", EpisodeRefreshService.class, getClass().getClassLoader());
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Both go in the members set, because the service receives them through fields, not
		// through its constructor.
		injectMembersBindings.add(mEpisodeProducer);
		injectMembersBindings.add(mMaxSeason);
	}

	@Override
	public EpisodeRefreshService get() {
		EpisodeRefreshService result = new EpisodeRefreshService();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(EpisodeRefreshService object) {
        // Assigns the package-private fields directly; this works because the adapter is in the
        // same package as the service.
        object.mEpisodeProducer = mEpisodeProducer.get();
        object.mMaxSeason = mMaxSeason.get();
	}
}
