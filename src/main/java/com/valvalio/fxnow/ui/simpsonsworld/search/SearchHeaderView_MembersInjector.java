/*
 * Injects a SearchHeaderView by running the LinearLayout injector for inherited members and then
 * assigning a SearchClient taken from its provider. Both collaborators are supplied once through
 * the constructor or create and reused for every view injected.
 */
package com.valvalio.fxnow.ui.simpsonsworld.search;

import android.widget.LinearLayout;

import com.valvalio.fxnow.data.api.SearchClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchHeaderView_MembersInjector implements MembersInjector<SearchHeaderView> {
  private final MembersInjector<LinearLayout> supertypeInjector;
  private final Provider<SearchClient> mSearchClientProvider;

  public SearchHeaderView_MembersInjector(MembersInjector<LinearLayout> supertypeInjector,
      Provider<SearchClient> mSearchClientProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert mSearchClientProvider != null;
    this.mSearchClientProvider = mSearchClientProvider;
  }

  @Override
  public void injectMembers(SearchHeaderView instance) {  
    // A null view is rejected up front so the supertype injector is never handed null.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // Inherited members are injected before the view's own field.
    supertypeInjector.injectMembers(instance);
    instance.mSearchClient = mSearchClientProvider.get();
  }

  public static MembersInjector<SearchHeaderView> create(
      MembersInjector<LinearLayout> supertypeInjector,
      Provider<SearchClient> mSearchClientProvider) {  
    return new SearchHeaderView_MembersInjector(
        supertypeInjector, mSearchClientProvider);
  }
}
