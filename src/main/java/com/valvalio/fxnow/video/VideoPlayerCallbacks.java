/*
 * Callbacks a video player raises for control visibility, playback end, loading, errors, URL
 * reauthorization, tracking and ad start and finish.
 */
package com.valvalio.fxnow.video;

public interface VideoPlayerCallbacks {
    void onShowControlsRequested();

    void onHideControlsRequested();

    void onPlaybackComplete();

    void onVideoLoaded();

    void onVideoError();

    void onReauthorizeVideoUrl();

    void onTrackingEvent(boolean isContentPlaying);

    void onAdStarted();

    void onAdFinished();
}
