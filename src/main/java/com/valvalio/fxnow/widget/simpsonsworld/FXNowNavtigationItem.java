/*
 * A navigation image whose pressed state tints the image with a color read once from resources
 * when it is constructed.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import com.valvalio.fxnow.R;

public class FXNowNavtigationItem extends TouchableImageView {

    private final int mPressedColor;

    public FXNowNavtigationItem(Context context) {
        this(context, null);
    }

    public FXNowNavtigationItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FXNowNavtigationItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources res = getResources();
        // Read once in the constructor and kept final for the view's lifetime.
        mPressedColor = res.getColor(R.color.navigation_text_color_pressed);
    }

    @Override
    protected void applyPressedColorFilter() {
        // SRC_IN keeps the image's alpha shape but replaces its colors with the pressed color.
        setColorFilter(mPressedColor, PorterDuff.Mode.SRC_IN);
    }

}
