/*
 * Creates StorytellerDeepLinkHelper objects, which need no dependencies. create() hands back one
 * shared factory from InstanceHolder, while get() still constructs a new helper on every call.
 */
package com.evtetec.datg.android.abc.home.rows.storyteller;

import dagger.internal.Factory;

public final class StorytellerDeepLinkHelper_Factory implements Factory<StorytellerDeepLinkHelper> {
  @Override
  public StorytellerDeepLinkHelper get() {
    return newInstance();
  }

  public static StorytellerDeepLinkHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StorytellerDeepLinkHelper newInstance() {
    return new StorytellerDeepLinkHelper();
  }

  /**
   * The holder class makes INSTANCE only when create() first touches it, relying on Java's
   * thread-safe class initialization.
   */
  private static final class InstanceHolder {
    private static final StorytellerDeepLinkHelper_Factory INSTANCE = new StorytellerDeepLinkHelper_Factory();
  }
}
