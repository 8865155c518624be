// Stand-in for ExoPlayer r1's TrackRenderer (not served here): one renderer of a player, fed by a SampleSource and driven by the player's clock.
package com.google.android.exoplayer;

public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {
    final SampleSource source;

    protected TrackRenderer(SampleSource source) {
        this.source = source;
    }

    /** The player's sources are prepared; durationUs is -1 when unknown. */
    protected void onPrepared(long durationUs) {
    }

    /** The playback position advanced while playing. */
    protected void onPositionAdvanced(long positionUs, long elapsedRealtimeUs) {
    }

    /** Playback jumped to positionUs (a seek). */
    protected void onDiscontinuity(long positionUs) {
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
    }
}
