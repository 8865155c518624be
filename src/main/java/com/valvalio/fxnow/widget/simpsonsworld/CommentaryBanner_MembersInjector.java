/*
 * Fills a CommentaryBanner's injected fields. The LinearLayout supertype injector runs first, then
 * mCommentaryPrefs is taken from its provider on each injection. The asserts check the constructor
 * arguments only when Java assertions are enabled, and a null instance raises
 * NullPointerException.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.SharedPreferences;
import android.widget.LinearLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommentaryBanner_MembersInjector implements MembersInjector<CommentaryBanner> {
  private final MembersInjector<LinearLayout> supertypeInjector;
  private final Provider<SharedPreferences> mCommentaryPrefsProvider;

  public CommentaryBanner_MembersInjector(
      MembersInjector<LinearLayout> supertypeInjector,
      Provider<SharedPreferences> mCommentaryPrefsProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mCommentaryPrefsProvider != null;
    this.mCommentaryPrefsProvider = mCommentaryPrefsProvider;
  }

  @Override
  public void injectMembers(CommentaryBanner instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mCommentaryPrefs = mCommentaryPrefsProvider.get();
  }

  public static MembersInjector<CommentaryBanner> create(
      MembersInjector<LinearLayout> supertypeInjector,
      Provider<SharedPreferences> mCommentaryPrefsProvider) {
    return new CommentaryBanner_MembersInjector(supertypeInjector, mCommentaryPrefsProvider);
  }
}
