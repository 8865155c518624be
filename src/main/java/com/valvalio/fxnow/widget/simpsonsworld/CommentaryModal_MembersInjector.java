/*
 * Supplies a CommentaryModal's preferences field for the dependency graph: injectMembers first
 * lets the RelativeLayout injector handle inherited members, then stores the value returned by the
 * preferences provider.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.SharedPreferences;
import android.widget.RelativeLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommentaryModal_MembersInjector implements MembersInjector<CommentaryModal> {
  private final MembersInjector<RelativeLayout> supertypeInjector;
  private final Provider<SharedPreferences> mCommentaryShownPrefProvider;

  public CommentaryModal_MembersInjector(MembersInjector<RelativeLayout> supertypeInjector,
      Provider<SharedPreferences> mCommentaryShownPrefProvider) {  
    // These asserts check only when assertions are enabled at run time; otherwise null is stored
    // as given.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert mCommentaryShownPrefProvider != null;
    this.mCommentaryShownPrefProvider = mCommentaryShownPrefProvider;
  }

  @Override
  public void injectMembers(CommentaryModal instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are injected before this class's own field.
    supertypeInjector.injectMembers(instance);
    instance.mCommentaryShownPref = mCommentaryShownPrefProvider.get();
  }

  /**
   * Static factory equivalent to calling the constructor.
   */
  public static MembersInjector<CommentaryModal> create(MembersInjector<RelativeLayout> supertypeInjector, Provider<SharedPreferences> mCommentaryShownPrefProvider) {  
      return new CommentaryModal_MembersInjector(supertypeInjector, mCommentaryShownPrefProvider);
  }
}
