/*
 * An image view whose pressed state is shown by tinting it with the navigation pressed-text color,
 * which is read once from resources when the view is constructed.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import com.valvalio.fxnow.R;

public class FXNowNavtigationItem extends TouchableImageView {

    private final int mPressedColor;

    public FXNowNavtigationItem(final Context context) {
        this(context, null);
    }

    public FXNowNavtigationItem(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FXNowNavtigationItem(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        mPressedColor = getResources().getColor(R.color.navigation_text_color_pressed);
    }

    @Override
    protected void applyPressedColorFilter() {
        // SRC_IN keeps the image's alpha shape but replaces the color of every drawn pixel with
        // the pressed color.
        setColorFilter(mPressedColor, PorterDuff.Mode.SRC_IN);
    }
}
