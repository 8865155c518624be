/*
 * Fills the injectable fields of a LiveActivity: the parent injector handles the
 * BaseFXActivity-level fields first, then the schedule producer field is set from its provider.
 * The constructor and the create factory only store the two collaborators, so nothing is fetched
 * from the provider until injectMembers runs.
 */
package com.valvalio.fxnow.ui.fx;

import com.valvalio.fxnow.data.api.producers.ScheduleProducer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveActivity_MembersInjector implements MembersInjector<LiveActivity> {
  private final MembersInjector<BaseFXActivity> supertypeInjector;
  private final Provider<ScheduleProducer> mScheduleProducerProvider;

  public LiveActivity_MembersInjector(MembersInjector<BaseFXActivity> supertypeInjector, Provider<ScheduleProducer> mScheduleProducerProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert mScheduleProducerProvider != null;
    this.mScheduleProducerProvider = mScheduleProducerProvider;  
  }

  @Override
  public void injectMembers(LiveActivity instance) {  
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");  
    }  
    // Parent-level fields are filled before the subclass field, following the superclass-first
    // order of the type hierarchy.
    supertypeInjector.injectMembers(instance);  
    instance.mScheduleProducer = mScheduleProducerProvider.get();  
  }

  public static MembersInjector<LiveActivity> create(MembersInjector<BaseFXActivity> supertypeInjector, Provider<ScheduleProducer> mScheduleProducerProvider) {  
    return new LiveActivity_MembersInjector(supertypeInjector, mScheduleProducerProvider);
  }
}
