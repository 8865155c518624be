/*
 * Registers VideoModule with Dagger at runtime. It lists the five member-injection keys and no
 * static injections or includes, and it creates the module instance.
 */
package com.valvalio.fxnow.video;

import dagger.internal.ModuleAdapter;

public final class VideoModule$$ModuleAdapter extends ModuleAdapter<VideoModule> {
  private static final String[] INJECTS = { "members/com.valvalio.fxnow.video.FullScreenVideoPlayerActivity", "members/com.valvalio.fxnow.video.VideoPlayerLoadingLayout", "members/com.valvalio.fxnow.ui.fx.FXVideoControllerFragment", "members/com.valvalio.fxnow.video.SimpsonsVideoControllerFragment", "members/com.valvalio.fxnow.video.SimpsonsHomeControllerFragment" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {  };

  public VideoModule$$ModuleAdapter() {
    // The flags match the annotation: not overriding, complete set to false and library set to
    // true.
    super(com.valvalio.fxnow.video.VideoModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public VideoModule newModule() {
    return new VideoModule();
  }
}
