/*
 * Fills ChannelLookupActivity's injected dependency. injectMembers first runs the BaseActivity
 * injector on the instance and then sets mChannelClient from the provider, so base-class fields
 * are filled before the subclass field.
 */
package com.valvalio.fxnow.ui.fx;

import com.valvalio.fxnow.data.api.ChannelClient;
import com.valvalio.fxnow.ui.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChannelLookupActivity_MembersInjector implements MembersInjector<ChannelLookupActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<ChannelClient> mChannelClientProvider;

  public ChannelLookupActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<ChannelClient> mChannelClientProvider) {  
    // These asserts only check when Java assertions are enabled; otherwise null arguments are
    // stored as given.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mChannelClientProvider != null;
    this.mChannelClientProvider = mChannelClientProvider;
  }

  @Override
  public void injectMembers(ChannelLookupActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() is called on every injection, and whether it returns a shared client depends on the
    // provider.
    instance.mChannelClient = mChannelClientProvider.get();
  }

  /**
   * Factory that wraps the constructor with the same two arguments.
   */
  public static MembersInjector<ChannelLookupActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<ChannelClient> mChannelClientProvider) {  
      return new ChannelLookupActivity_MembersInjector(supertypeInjector, mChannelClientProvider);
  }
}
