/*
 * Tints a cast button image with a colour chosen from the view's current drawable state.
 * setTintColor builds a state list around one accent colour, and updateColorFilter applies the
 * matching colour with SRC_IN whenever the state or the drawable changes.
 */
package com.valvalio.fxnow.widget.cast;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.util.ColorUtils;

public class CastButtonImageView extends ImageView {
    /**
     * Order matters because the first matching entry wins: pressed beats disabled, and plain
     * enabled comes last as the catch-all. Each row pairs with the colour at the same index in
     * setTintColor.
     */
    private static final int[][] STATES = new int[][] {
            new int[] { android.R.attr.state_pressed },
            new int[] { -android.R.attr.state_enabled },
            new int[] { android.R.attr.state_selected },
            new int[] { android.R.attr.state_enabled }
    };

    private int mDisabledColor;

    private int mSimpsonsSelectedColor;

    private int mFxSelectedColor;

    private ColorStateList mColorStateList;

    public CastButtonImageView(final Context context) {
        this(context, null);
    }

    public CastButtonImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CastButtonImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        final Resources r = getResources();

        mFxSelectedColor = r.getColor(R.color.red);
        mSimpsonsSelectedColor = r.getColor(R.color.simpsons_primary_yellow);

        // Loaded before setIsSimpsons because setTintColor reads mDisabledColor.
        mDisabledColor = r.getColor(R.color.light_grey);

        setIsSimpsons(false);
    }

    public void setIsSimpsons(boolean isSimpsons) {
        setTintColor(isSimpsons ? mSimpsonsSelectedColor : mFxSelectedColor);
    }

    public void setTintColor(int color) {
        mColorStateList = new ColorStateList(STATES,
                new int[] { ColorUtils.scaleDarkness(color, 0.6f), mDisabledColor, color, Color.WHITE });
        updateColorFilter();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The superclass constructor can trigger this before mColorStateList is built, hence the
        // null check.
        if (mColorStateList != null) {
            updateColorFilter();
        }
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);
        // Reapplied so that a newly set drawable takes the tint for the current state.
        updateColorFilter();
    }

    private void updateColorFilter() {
        if (mColorStateList != null) {
            // SRC_IN keeps the drawable's alpha and replaces its colour. White is the fallback
            // when no state entry matches.
            setColorFilter(mColorStateList.getColorForState(getDrawableState(), Color.WHITE), PorterDuff.Mode.SRC_IN);
        }
    }
}
