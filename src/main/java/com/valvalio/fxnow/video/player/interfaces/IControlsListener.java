package com.valvalio.fxnow.video.player.interfaces;

import android.widget.SeekBar;

/**
 * This extends the seek bar listener, so scrubbing arrives through the same callback as the other
 * controls.
 */
public interface IControlsListener extends SeekBar.OnSeekBarChangeListener {
    void onPlayPause();
    void onToggleCaptions();
    void onToggleAudio();
    void onVisibilityChanged(boolean visible);
    /**
     * alpha is the Up Next view's current opacity.
     */
    void onUpNextVizChanged(float alpha);
}
