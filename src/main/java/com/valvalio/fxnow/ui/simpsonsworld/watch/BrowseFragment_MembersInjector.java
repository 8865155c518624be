/*
 * Injects a BrowseFragment in a fixed order: the BaseSimpsonsFragment injector fills inherited
 * members, then an EpisodeProducer, a CollectionsProducer and a SharedPreferences instance are
 * taken from their providers and assigned to the fragment. All four collaborators are passed once
 * to the constructor or the static create factory and reused for every fragment injected.
 */
package com.valvalio.fxnow.ui.simpsonsworld.watch;

import android.content.SharedPreferences;

import com.valvalio.fxnow.data.api.producers.CollectionsProducer;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.ui.simpsonsworld.BaseSimpsonsFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrowseFragment_MembersInjector implements MembersInjector<BrowseFragment> {
  private final MembersInjector<BaseSimpsonsFragment> supertypeInjector;
  private final Provider<EpisodeProducer> mEpisodeProducerProvider;
  /**
   * Supplies a CollectionsProducer, which is stored in the fragment's mPlaylistsProducer field.
   */
  private final Provider<CollectionsProducer> mPlaylistsProducerProvider;
  /**
   * Supplies the SharedPreferences stored in mCommentaryPrefs; which preferences file it is
   * depends on the binding behind this provider.
   */
  private final Provider<SharedPreferences> mCommentaryPrefsProvider;

  public BrowseFragment_MembersInjector(MembersInjector<BaseSimpsonsFragment> supertypeInjector,
      Provider<EpisodeProducer> mEpisodeProducerProvider,
      Provider<CollectionsProducer> mPlaylistsProducerProvider,
      Provider<SharedPreferences> mCommentaryPrefsProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert mEpisodeProducerProvider != null;
    this.mEpisodeProducerProvider = mEpisodeProducerProvider;  
    assert mPlaylistsProducerProvider != null;
    this.mPlaylistsProducerProvider = mPlaylistsProducerProvider;  
    assert mCommentaryPrefsProvider != null;
    this.mCommentaryPrefsProvider = mCommentaryPrefsProvider;
  }

  @Override
  public void injectMembers(BrowseFragment instance) {  
    // A null fragment is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // Base-class injection runs first, so inherited fields are set before the three fragment
    // fields below.
    supertypeInjector.injectMembers(instance);
    instance.mEpisodeProducer = mEpisodeProducerProvider.get();
    instance.mPlaylistsProducer = mPlaylistsProducerProvider.get();
    instance.mCommentaryPrefs = mCommentaryPrefsProvider.get();
  }

  public static MembersInjector<BrowseFragment> create(
      MembersInjector<BaseSimpsonsFragment> supertypeInjector,
      Provider<EpisodeProducer> mEpisodeProducerProvider,
      Provider<CollectionsProducer> mPlaylistsProducerProvider,
      Provider<SharedPreferences> mCommentaryPrefsProvider) {  
    // Argument order here must match the constructor's parameter order, since both producers are
    // distinct types but easy to transpose when edited.
    return new BrowseFragment_MembersInjector(
        supertypeInjector,
        mEpisodeProducerProvider,
        mPlaylistsProducerProvider,
        mCommentaryPrefsProvider);
  }
}
