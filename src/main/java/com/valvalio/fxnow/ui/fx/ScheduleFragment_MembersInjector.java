/*
 * Supplies ScheduleFragment's dependencies. injectMembers first runs the Fragment supertype
 * injector, then assigns a ScheduleProducer taken from its provider on each call. A null instance
 * is rejected with a NullPointerException, and create is a static factory that just calls the
 * constructor.
 */
package com.valvalio.fxnow.ui.fx;

import android.support.v4.app.Fragment;

import com.valvalio.fxnow.data.api.producers.ScheduleProducer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScheduleFragment_MembersInjector implements MembersInjector<ScheduleFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<ScheduleProducer> mScheduleProducerProvider;

  public ScheduleFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<ScheduleProducer> mScheduleProducerProvider) {
    // These null checks are asserts, so they run only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mScheduleProducerProvider != null;
    this.mScheduleProducerProvider = mScheduleProducerProvider;
  }

  @Override
  public void injectMembers(ScheduleFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mScheduleProducer = mScheduleProducerProvider.get();
  }

  public static MembersInjector<ScheduleFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<ScheduleProducer> mScheduleProducerProvider) {
    return new ScheduleFragment_MembersInjector(supertypeInjector, mScheduleProducerProvider);
  }
}
