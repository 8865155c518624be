/*
 * ImageView that tints itself while pressed. Whenever its drawable state changes, it applies or
 * clears a colour filter depending on isPressed, with the filter chosen by the overridable
 * applyPressedColorFilter.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that applies a color filter while pressed and clears it on release. Subclasses pick
 * the filter in applyPressedColorFilter.
 */
public class TouchableImageView extends ImageView {

    private static final int DEFAULT_PRESSED_COLOR = 0x66000000;

    public TouchableImageView(Context context) {
        this(context, null);
    }

    public TouchableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without being clickable the view would not enter the pressed state on touch, so the
        // filter would never be applied.
        setClickable(true);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) {
            applyPressedColorFilter();
        } else {
            // Clearing on every non-pressed state change also removes any colour filter set on the
            // view from elsewhere.
            clearColorFilter();
        }
    }

    protected void applyPressedColorFilter() {
        // SRC_ATOP tints only where the image already has pixels, leaving transparent areas
        // untouched.
        setColorFilter(DEFAULT_PRESSED_COLOR, PorterDuff.Mode.SRC_ATOP);
    }
}
