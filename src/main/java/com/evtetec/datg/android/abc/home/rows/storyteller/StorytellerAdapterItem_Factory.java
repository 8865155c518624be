/*
 * Builds StorytellerAdapterItem objects for Dagger around a StorytellerContract.Presenter. get()
 * resolves the presenter provider and passes the result to newInstance, which calls the
 * constructor.
 */
package com.evtetec.datg.android.abc.home.rows.storyteller;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorytellerAdapterItem_Factory implements Factory<StorytellerAdapterItem> {
  private final Provider<StorytellerContract.Presenter> presenterProvider;

  public StorytellerAdapterItem_Factory(
      Provider<StorytellerContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public StorytellerAdapterItem get() {
    // A new adapter item is made on every call; whether items share one presenter depends on what
    // the provider returns.
    return newInstance(presenterProvider.get());
  }

  public static StorytellerAdapterItem_Factory create(
      Provider<StorytellerContract.Presenter> presenterProvider) {
    return new StorytellerAdapterItem_Factory(presenterProvider);
  }

  public static StorytellerAdapterItem newInstance(StorytellerContract.Presenter presenter) {
    return new StorytellerAdapterItem(presenter);
  }
}
