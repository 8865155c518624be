/*
 * Dagger binding that builds ScheduleFragment objects and sets their mScheduleProducer field. The
 * linker calls attach first to look up the ScheduleProducer binding by its key string, and
 * getDependencies then reports that binding as a members-injection dependency. get and
 * injectMembers both read the looked-up binding, so attach must run before either is called.
 */
package com.valvalio.fxnow.ui;

import com.valvalio.fxnow.simpsonsworld.data.api.producers.ScheduleProducer;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ScheduleFragment>} implementation which satisfies
 * Dagger's infrastructure requirements, including:
 *
 * Injecting the annotated fields.
 */
public final class ScheduleFragment$$InjectAdapter extends Binding<ScheduleFragment> implements Provider<ScheduleFragment>, MembersInjector<ScheduleFragment> {
  private Binding<ScheduleProducer> mScheduleProducer;

  public ScheduleFragment$$InjectAdapter() {
    // The arguments are the provide key, the members-injection key, false for a non-singleton
    // binding, and the class listed as requiredBy.
    super("com.valvalio.fxnow.ui.ScheduleFragment", "members/com.valvalio.fxnow.ui.ScheduleFragment", false, ScheduleFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mScheduleProducer = (Binding<ScheduleProducer>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.api.producers.ScheduleProducer", ScheduleFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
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
    // Each call replaces the field with whatever the producer binding returns at that moment.
    object.mScheduleProducer = mScheduleProducer.get();
  }

}
