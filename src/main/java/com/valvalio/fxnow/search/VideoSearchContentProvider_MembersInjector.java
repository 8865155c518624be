/*
 * Dagger members injector for the search provider. injectMembers first runs the supertype
 * injector, then fills mSearchClient by calling get() on its Provider, once for each injection.
 */
package com.valvalio.fxnow.search;

import android.content.ContentProvider;

import com.valvalio.fxnow.data.api.SearchClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoSearchContentProvider_MembersInjector
    implements MembersInjector<VideoSearchContentProvider> {
  private final MembersInjector<ContentProvider> supertypeInjector;
  private final Provider<SearchClient> mSearchClientProvider;

  public VideoSearchContentProvider_MembersInjector(
      MembersInjector<ContentProvider> supertypeInjector,
      Provider<SearchClient> mSearchClientProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise null arguments pass
    // silently until injectMembers uses them.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSearchClientProvider != null;
    this.mSearchClientProvider = mSearchClientProvider;
  }

  @Override
  public void injectMembers(VideoSearchContentProvider instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected first, so the subclass field is set last.
    supertypeInjector.injectMembers(instance);
    instance.mSearchClient = mSearchClientProvider.get();
  }

  public static MembersInjector<VideoSearchContentProvider> create(
      MembersInjector<ContentProvider> supertypeInjector,
      Provider<SearchClient> mSearchClientProvider) {
      return new VideoSearchContentProvider_MembersInjector(
          supertypeInjector, mSearchClientProvider);
  }
}
