// Stand-in for the play-services cast TextTrackStyle (not served here): caption font scale and colours, read from the system caption settings.
package com.google.android.gms.cast;

import android.content.Context;
import android.view.accessibility.CaptioningManager;

public final class TextTrackStyle {
    private float mFontScale = 1f;
    private int mForegroundColor = 0xFFFFFFFF;
    private int mBackgroundColor = 0xFF000000;

    public static TextTrackStyle fromSystemSettings(Context context) {
        TextTrackStyle style = new TextTrackStyle();
        CaptioningManager cm = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
        if (cm != null) {
            style.mFontScale = cm.getFontScale();
            // Only the colours are copied here; the library also copies edge type, edge colour and
            // typeface.
            CaptioningManager.CaptionStyle user = cm.getUserStyle();
            if (user != null) {
                style.mForegroundColor = user.foregroundColor;
                style.mBackgroundColor = user.backgroundColor;
            }
        }
        return style;
    }

    public float getFontScale() {
        return mFontScale;
    }

    public int getForegroundColor() {
        return mForegroundColor;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }
}
