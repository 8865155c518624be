/*
 * Declares a Dagger module that provides nothing itself but lets five video screens receive member
 * injection, with completeness and library checks relaxed.
 */
package com.valvalio.fxnow.video;

import com.valvalio.fxnow.ui.fx.FXVideoControllerFragment;

@dagger.Module(
        complete = false,
        library = true,
        injects = {
                FullScreenVideoPlayerActivity.class,
                VideoPlayerLoadingLayout.class,
                FXVideoControllerFragment.class,
                SimpsonsVideoControllerFragment.class,
                SimpsonsHomeControllerFragment.class
        }
)
public final class VideoModule {
}
