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
     * offsetFraction is the controls' Up Next shift over their height, negated; 0 once they are
     * back in place.
     */
    void onUpNextVizChanged(float offsetFraction);
}
