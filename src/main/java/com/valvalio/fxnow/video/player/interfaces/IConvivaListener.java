package com.valvalio.fxnow.video.player.interfaces;

public interface IConvivaListener {

    /**
     * These strings are the errorMsg values passed to onPlayerError.
     */
    String LOAD_ERROR = "Load Error";
    String PLAYER_ERROR = "Player Error";
    String CRYPTO_ERROR = "Crypto Error";
    String AUDIO_TRACK_INIT_ERROR = "Audio Track Initialization Error";
    String AUDIO_TRACK_WRITE_ERROR = "Audio Track Write Error";
    String DECODER_INIT_ERROR = "Decoder Initialization Error";
    String RENDERER_INIT_ERROR = "Render Initialization Error";

    /**
     * duration is the player's duration in milliseconds, sent with every state change.
     */
    void onStateChanged(boolean playWhenReady, int playbackState, final long duration);
    void onBitrateChanged(int bitrateKbps);
    void onAdStart(boolean isPreroll);
    void onAdEnd();
    void onPlayerError(String errorMsg, boolean fatal, boolean stopPlayer);
    void onPausePlayer();
    void onResumePlayer();
    void onReleasePlayer();
}
