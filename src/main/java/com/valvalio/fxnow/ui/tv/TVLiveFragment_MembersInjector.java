/*
 * Fills TVLiveFragment's injected fields: first those of BaseContentFragment, through the
 * supertype injector, then mScheduleProducer from its provider.
 */
package com.valvalio.fxnow.ui.tv;

import com.valvalio.fxnow.data.api.producers.ScheduleProducer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TVLiveFragment_MembersInjector
    implements MembersInjector<TVLiveFragment> {
  private final MembersInjector<BaseContentFragment> supertypeInjector;
  private final Provider<ScheduleProducer> mScheduleProducerProvider;

  public TVLiveFragment_MembersInjector(
      MembersInjector<BaseContentFragment> supertypeInjector,
      Provider<ScheduleProducer> mScheduleProducerProvider) {
    // These null checks only run when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mScheduleProducerProvider != null;
    this.mScheduleProducerProvider = mScheduleProducerProvider;
  }

  @Override
  public void injectMembers(TVLiveFragment instance) {
    // A null fragment fails fast with a message instead of failing inside the supertype injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked on each injection, so whether fragments share one producer depends on
    // its binding.
    instance.mScheduleProducer = mScheduleProducerProvider.get();
  }

  public static MembersInjector<TVLiveFragment> create(
      MembersInjector<BaseContentFragment> supertypeInjector,
      Provider<ScheduleProducer> mScheduleProducerProvider) {
    return new TVLiveFragment_MembersInjector(supertypeInjector, mScheduleProducerProvider);
  }
}
