package com.valvalio.fxnow.video.player.interfaces;

public interface IConvivaListener {

    /**
     * These strings are the typeString values passed to onPlayerError.
     */
    String LOAD_ERROR = "Load Error";
    String PLAYER_ERROR = "Player Error";
    String CRYPTO_ERROR = "Crypto Error";
    String AUDIO_TRACK_INIT_ERROR = "Audio Track Initialization Error";
    String AUDIO_TRACK_WRITE_ERROR = "Audio Track Write Error";
    String DECODER_INIT_ERROR = "Decoder Initialization Error";
    String RENDERER_INIT_ERROR = "Render Initialization Error";

    /**
     * currentPosition is sent with every state change so sessions can be tracked.
     */
    void onStateChanged(boolean playWhenReady, int playbackState, final long currentPosition);
    void onBitrateChanged(int bitrateKbps);
    void onAdStart(boolean ignoreFirstStart);
    void onAdEnd();
    void onPlayerError(String typeString, boolean isUserForeground, boolean isContentVisible);
    void onPausePlayer();
    void onResumePlayer();
    void onReleasePlayer();
}
