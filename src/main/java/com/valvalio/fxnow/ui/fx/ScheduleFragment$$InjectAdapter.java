/*
 * Puts ScheduleFragment into Dagger's object graph and fills its ScheduleProducer field. attach()
 * must run first to resolve the producer binding through the Linker. get() then builds a fragment
 * with the no-arg constructor and hands it to injectMembers(). NOT_SINGLETON means every get()
 * returns a new fragment.
 */
package com.valvalio.fxnow.ui.fx;

import com.valvalio.fxnow.data.api.producers.ScheduleProducer;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ScheduleFragment$$InjectAdapter extends Binding<ScheduleFragment> implements Provider<ScheduleFragment>, MembersInjector<ScheduleFragment> {
  private Binding<ScheduleProducer> mScheduleProducer;

  public ScheduleFragment$$InjectAdapter() {
    super("com.valvalio.fxnow.ui.fx.ScheduleFragment", "members/com.valvalio.fxnow.ui.fx.ScheduleFragment", NOT_SINGLETON, ScheduleFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mScheduleProducer = (Binding<ScheduleProducer>) linker.requestBinding("com.valvalio.fxnow.data.api.producers.ScheduleProducer", ScheduleFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The producer is listed only as a members dependency because the constructor takes no
    // arguments.
    injectMembersBindings.add(mScheduleProducer);
  }

  @Override
  public ScheduleFragment get() {
    ScheduleFragment result = new ScheduleFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ScheduleFragment object) {
    object.mScheduleProducer = mScheduleProducer.get();
  }

}
