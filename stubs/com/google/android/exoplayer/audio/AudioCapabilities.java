// Stand-in for ExoPlayer r1's AudioCapabilities (not served here): the audio encodings the output supports, read from the HDMI plug broadcast.
package com.google.android.exoplayer.audio;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;

public final class AudioCapabilities {
    private final int[] mEncodings;

    private AudioCapabilities(int[] encodings) {
        mEncodings = encodings;
    }

    public static AudioCapabilities getCapabilities(Context context) {
        Intent plug = context.registerReceiver(null, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
        if (plug == null || plug.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 0
                || plug.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS) == null) {
            return new AudioCapabilities(new int[] {AudioFormat.ENCODING_PCM_16BIT});
        }
        // This stub keeps only the encodings; ExoPlayer's version also records the plug's maximum
        // channel count.
        return new AudioCapabilities(plug.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS));
    }

    public boolean supportsEncoding(int encoding) {
        for (int e : mEncodings) {
            if (e == encoding) {
                return true;
            }
        }
        return false;
    }
}
