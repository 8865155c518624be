/*
 * Builds button backgrounds as a state list of tinted copies of one shape drawable. It holds a
 * pressed copy derived from the primary color, an optional checked copy in its own color, and a
 * default copy in the primary color. Only the constructors that take a checked color add the
 * checked state. When no drawable resource is given, close_button_background is used.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.StateSet;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.util.ColorUtils;

/**
 * Handles rendering the backgrounds for The Simpsons World custom Button widgets.
 */
public class SimpsonsButtonDrawable extends StateListDrawable {

    public SimpsonsButtonDrawable(Context context, @ColorInt int primaryColor) {
        this(R.drawable.close_button_background, context, primaryColor);
    }

    public SimpsonsButtonDrawable(@DrawableRes int drawableRes, Context context, @ColorInt int primaryColor) {
        addPressedState(context, primaryColor, drawableRes);
        addDefaultState(context, primaryColor, drawableRes);
    }

    public SimpsonsButtonDrawable(Context context, @ColorInt int primaryColor, @ColorInt int checkedColor) {
        this(R.drawable.close_button_background, context, primaryColor, checkedColor);
    }

    public SimpsonsButtonDrawable(@DrawableRes int drawableRes, Context context, @ColorInt int primaryColor, @ColorInt int checkedColor) {
        // Order matters here. A state list picks the first entry that matches, so pressed wins
        // over checked, and the wildcard default has to be added last or it would match every
        // state.
        addPressedState(context, primaryColor, drawableRes);
        addCheckedState(context, checkedColor, drawableRes);
        addDefaultState(context, primaryColor, drawableRes);
    }

    private void addPressedState(Context context, @ColorInt int color, @DrawableRes int drawableRes) {
        // The pressed color is the primary color passed through ColorUtils.scaleDarkness with a
        // factor of 0.6.
        int pressedColor = ColorUtils.scaleDarkness(color, 0.6f);

        // The resource must be a GradientDrawable or this cast throws; if the drawable is null,
        // this state is skipped.
        GradientDrawable pressedDrawable = (GradientDrawable) ContextCompat.getDrawable(context, drawableRes);
        if (pressedDrawable != null) {
            // mutate gives this copy its own state, so setColor does not change other drawables
            // loaded from the same resource, including the other entries in this list.
            pressedDrawable.mutate();
            pressedDrawable.setColor(pressedColor);
            addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        }
    }

    private void addCheckedState(Context context, int color, @DrawableRes int drawableRes) {
        GradientDrawable checkedDrawable = (GradientDrawable) ContextCompat.getDrawable(context, drawableRes);
        if (checkedDrawable != null) {
            checkedDrawable.mutate();
            checkedDrawable.setColor(color);
            addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
        }
    }

    private void addDefaultState(Context context, int color, @DrawableRes int drawableRes) {
        GradientDrawable defaultDrawable = (GradientDrawable) ContextCompat.getDrawable(context, drawableRes);
        if (defaultDrawable != null) {
            defaultDrawable.mutate();
            defaultDrawable.setColor(color);
            addState(StateSet.WILD_CARD, defaultDrawable);
        }
    }

}
