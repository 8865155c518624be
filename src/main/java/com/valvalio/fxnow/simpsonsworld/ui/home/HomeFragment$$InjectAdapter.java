package com.valvalio.fxnow.simpsonsworld.ui.home;

import com.valvalio.fxnow.simpsonsworld.data.api.producers.HeartbeatProducer;
import com.valvalio.fxnow.simpsonsworld.data.api.producers.HomeFeedProducer;
import com.valvalio.fxnow.simpsonsworld.ui.BaseSimpsonsFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<HomeFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Iterating through the injection points and injecting constructor,
 * fields, and methods as needed.
 * </ul>
 */
public final class HomeFragment$$InjectAdapter extends Binding<HomeFragment>
    implements Provider<HomeFragment>, MembersInjector<HomeFragment> {
  private Binding<HeartbeatProducer> mHeartbeatProducer;
  private Binding<HomeFeedProducer> mHomeFeedProducer;
  private Binding<BaseSimpsonsFragment> supertype;

  public HomeFragment$$InjectAdapter() {
    // Both keys are the fully qualified class name, and the "members/" key serves members
    // injection. Moving or renaming HomeFragment changes both keys.
    super("com.valvalio.fxnow.simpsonsworld.ui.home.HomeFragment", "members/com.valvalio.fxnow.simpsonsworld.ui.home.HomeFragment", false,
        HomeFragment.class);
  }

  /**
   * Used internally by Dagger to inject the required dependencies.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mHeartbeatProducer = (Binding<HeartbeatProducer>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.api.producers.HeartbeatProducer", HomeFragment.class, getClass().getClassLoader());
    mHomeFeedProducer = (Binding<HomeFeedProducer>) linker.requestBinding("com.valvalio.fxnow.simpsonsworld.data.api.producers.HomeFeedProducer", HomeFragment.class, getClass().getClassLoader());
    // Requested so the base class's own @Inject fields get filled. The flags let it resolve even
    // when the base class declares no injections.
    supertype = (Binding<BaseSimpsonsFragment>) linker.requestBinding("members/com.valvalio.fxnow.simpsonsworld.ui.BaseSimpsonsFragment", HomeFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally by Dagger to inject the required dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Everything goes in the members set because HomeFragment is built with its no-arg
    // constructor, not an injected one.
    injectMembersBindings.add(mHeartbeatProducer);
    injectMembersBindings.add(mHomeFeedProducer);
    injectMembersBindings.add(supertype);
  }

  /**
   * Used internally by Dagger to inject the required dependencies.
   */
  @Override
  public HomeFragment get() {
    HomeFragment result = new HomeFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally by Dagger to inject the required dependencies.
   */
  @Override
  public void injectMembers(HomeFragment object) {
    // This class's fields are set first, then the base class's fields.
    object.mHeartbeatProducer = mHeartbeatProducer.get();
    object.mHomeFeedProducer = mHomeFeedProducer.get();
    supertype.injectMembers(object);
  }

}
