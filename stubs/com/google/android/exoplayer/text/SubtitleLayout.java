// Stand-in for ExoPlayer r1's SubtitleLayout (not served here): shows the current caption texts at the bottom, lifted by a fraction of its height.
package com.google.android.exoplayer.text;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class SubtitleLayout extends TextView {
    private float mBottomPaddingFraction;

    public SubtitleLayout(Context context) {
        this(context, null);
    }

    public SubtitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setTextColor(Color.WHITE);
        setShadowLayer(4f, 0f, 0f, Color.BLACK);
    }

    /**
     * Cue positions and styles are dropped here: the texts are joined by newlines into one
     * bottom-centred TextView, whereas the library lays out and paints each cue itself.
     */
    public void setCues(List<Cue> cues) {
        List<CharSequence> texts = new ArrayList<>();
        if (cues != null) {
            for (Cue cue : cues) {
                if (cue.text != null) {
                    texts.add(cue.text);
                }
            }
        }
        setText(TextUtils.join("\n", texts));
    }

    public void setBottomPaddingFraction(float fraction) {
        mBottomPaddingFraction = fraction;
        applyPadding(getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyPadding(h);
    }

    private void applyPadding(int height) {
        int bottom = Math.round(height * mBottomPaddingFraction);
        if (bottom != getPaddingBottom()) {
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottom);
        }
    }
}
