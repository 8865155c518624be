/*
 * Abstract LinearLayout base for watch list rows. Its constructors chain down to the
 * three-argument one, and every subclass must implement resetScrollState.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseWatchListItem extends LinearLayout {
    public BaseWatchListItem(Context context) {
        this(context, null);
    }

    public BaseWatchListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseWatchListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public abstract void resetScrollState();
}
