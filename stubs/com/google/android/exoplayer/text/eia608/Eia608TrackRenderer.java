// Stand-in for ExoPlayer r1's Eia608TrackRenderer (not served here): in-band caption renderer; no captions are decoded, so it only clears the shown ones on a seek.
package com.google.android.exoplayer.text.eia608;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.text.TextRenderer;

import java.util.Collections;

public final class Eia608TrackRenderer extends TrackRenderer {
    private final TextRenderer mTextRenderer;
    private final Handler mHandler;

    public Eia608TrackRenderer(SampleSource source, TextRenderer textRenderer, Looper textRendererLooper) {
        super(source);
        mTextRenderer = textRenderer;
        mHandler = textRendererLooper == null ? null : new Handler(textRendererLooper);
    }

    @Override
    protected void onDiscontinuity(long positionUs) {
        if (mTextRenderer != null && mHandler != null) {
            mHandler.post(() -> mTextRenderer.onCues(Collections.<Cue>emptyList()));
        }
    }
}
