/*
 * Subclass of the platform ProgressBar that switches to indeterminate mode in its constructor, so
 * it starts with the looping animation rather than a progress value.
 */
package com.valvalio.fxnow.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's indeterminate loading spinner.
 */
public class ProgressBar extends android.widget.ProgressBar {

    public ProgressBar(Context context) {
        this(context, null);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        // Falls back to the platform's default progress-bar style attribute, the same default the
        // framework widget uses when inflated.
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }
}
