/*
 * Builds StorytellerAbcTheme objects for Dagger from an Android Context. get() asks the provider
 * for a Context and hands it to newInstance, which calls the constructor, so every get() makes a
 * new theme.
 */
package com.evtetec.datg.android.abc.home.rows.storyteller;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorytellerAbcTheme_Factory implements Factory<StorytellerAbcTheme> {
  private final Provider<Context> contextProvider;

  public StorytellerAbcTheme_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public StorytellerAbcTheme get() {
    return newInstance(contextProvider.get());
  }

  public static StorytellerAbcTheme_Factory create(Provider<Context> contextProvider) {
    return new StorytellerAbcTheme_Factory(contextProvider);
  }

  /**
   * Skips the provider, so code already holding a Context can build the theme directly.
   */
  public static StorytellerAbcTheme newInstance(Context context) {
    return new StorytellerAbcTheme(context);
  }
}
