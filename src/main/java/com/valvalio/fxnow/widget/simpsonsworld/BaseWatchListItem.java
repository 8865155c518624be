/*
 * Abstract LinearLayout base for watch list rows; each row must supply resetScrollState.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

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

    /**
     * Subclasses return their own scrolled content to its starting position.
     */
    public abstract void resetScrollState();
}
