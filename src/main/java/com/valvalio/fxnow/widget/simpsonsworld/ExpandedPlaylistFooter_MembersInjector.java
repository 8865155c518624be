/*
 * Supplies the footer's injected search client. injectMembers rejects a null instance, runs the
 * LinearLayout supertype injector, and then stores a fresh value from the SearchClient provider in
 * mSearchClient. create is a static factory for the same constructor. The asserts reject null
 * arguments only when assertions are enabled.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.widget.LinearLayout;

import com.valvalio.fxnow.data.api.SearchClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExpandedPlaylistFooter_MembersInjector implements
    MembersInjector<ExpandedPlaylistFooter> {
  private final MembersInjector<LinearLayout> supertypeInjector;
  private final Provider<SearchClient> mSearchClientProvider;

  public ExpandedPlaylistFooter_MembersInjector(
      MembersInjector<LinearLayout> supertypeInjector,
      Provider<SearchClient> mSearchClientProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSearchClientProvider != null;
    this.mSearchClientProvider = mSearchClientProvider;
  }

  @Override
  public void injectMembers(ExpandedPlaylistFooter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected first, so the subclass field is assigned last.
    supertypeInjector.injectMembers(instance);
    // The provider is asked on every injection, so each footer gets whatever instance it returns.
    instance.mSearchClient = mSearchClientProvider.get();
  }

  public static MembersInjector<ExpandedPlaylistFooter> create(
      MembersInjector<LinearLayout> supertypeInjector,
      Provider<SearchClient> mSearchClientProvider) {
    return new ExpandedPlaylistFooter_MembersInjector(supertypeInjector, mSearchClientProvider);
  }
}
