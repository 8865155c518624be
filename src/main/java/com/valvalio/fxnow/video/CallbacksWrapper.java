/*
 * Forwards each VideoPlayerCallbacks event to a wrapped implementation, but only while one shared
 * enabled flag is set, so a caller can silence every notification at once without swapping the
 * listener. The flag starts true, and setCallbacksEnabled switches all nine forwarding methods
 * together.
 */
package com.valvalio.fxnow.video;

/**
 * A wrapper for {@link VideoPlayerCallbacks} that can turn off the callbacks as needed.
 */
public class CallbacksWrapper implements VideoPlayerCallbacks {

    /**
     * The wrapped callbacks.
     */
    private VideoPlayerCallbacks mCallbacks;
    
    /**
     * Whether the wrapper's callbacks should be invoked.
     */
    private boolean mCallbacksEnabled = true;

    public CallbacksWrapper(VideoPlayerCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    /**
     * Applies from the next event onward; events that arrive while disabled are dropped, not
     * queued or replayed on re-enabling.
     */
    public void setCallbacksEnabled(boolean enabled) {
        mCallbacksEnabled = enabled;
    }
    
    // region: VideoPlayerCallbacks implementation

    @Override
    public void onTrackingEvent(boolean startTracking) {
        // Every override repeats this guard: when the flag is false the call returns without
        // touching the wrapped callbacks.
        if (mCallbacksEnabled) {
            mCallbacks.onTrackingEvent(startTracking);
        }
    }

    @Override
    public void onVideoLoaded() {
        if (mCallbacksEnabled) {
            mCallbacks.onVideoLoaded();
        }
    }

    @Override
    public void onPlaybackComplete() {
        if (mCallbacksEnabled) {
            mCallbacks.onPlaybackComplete();
        }
    }

    @Override
    public void onVideoError() {
        if (mCallbacksEnabled) {
            mCallbacks.onVideoError();
        }
    }

    @Override
    public void onShowControlsRequested() {
        if (mCallbacksEnabled) {
            mCallbacks.onShowControlsRequested();
        }
    }

    @Override
    public void onHideControlsRequested() {
        if (mCallbacksEnabled) {
            mCallbacks.onHideControlsRequested();
        }
    }

    @Override
    public void onReauthorizeVideoUrl() {
        if (mCallbacksEnabled) {
            mCallbacks.onReauthorizeVideoUrl();
        }
    }

    @Override
    public void onAdFinished() {
        if (mCallbacksEnabled) {
            mCallbacks.onAdFinished();
        }
    }

    @Override
    public void onAdStarted() {
        if (mCallbacksEnabled) {
            // Like the other events, a start notification is lost if callbacks are disabled at
            // that moment.
            mCallbacks.onAdStarted();
        }
    }
    
    // endregion
}
