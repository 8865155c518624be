/*
 * Builds a state-list button background from one shape drawable resource, giving each state its
 * own recolored copy. Every constructor ends in one of the two that take a resource id. Those add
 * a pressed copy darkened from the primary color, an optional checked copy in its own color, and a
 * catch-all copy in the primary color. The resource must inflate to a GradientDrawable, because
 * each copy is cast to one before setColor.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import com.valvalio.fxnow.R;

public class SimpsonsButtonDrawable extends StateListDrawable {

    public SimpsonsButtonDrawable(Context context, int primaryColor) {
        this(R.drawable.close_button_background, context, primaryColor);
    }

    public SimpsonsButtonDrawable(int drawableResId, Context context, int primaryColor) {
        Resources res = context.getResources();

        addPressedState(res, primaryColor, drawableResId);
        addDefaultState(res, primaryColor, drawableResId);
    }

    public SimpsonsButtonDrawable(Context context, int primaryColor, int checkedColor) {
        this(R.drawable.close_button_background, context, primaryColor, checkedColor);
    }

    /**
     * Order matters here: a state list uses the first entry whose states match, so the wildcard
     * default goes last and a pressed, checked button shows the darker pressed color.
     */
    public SimpsonsButtonDrawable(int drawableResId, Context context, int primaryColor, int checkedColor) {
        Resources res = context.getResources();

        addPressedState(res, primaryColor, drawableResId);
        addCheckedState(res, checkedColor, drawableResId);
        addDefaultState(res, primaryColor, drawableResId);
    }

    private void addPressedState(Resources res, int primaryColor, int drawableResId) {
        float[] hsv = new float[3];
        Color.colorToHSV(primaryColor, hsv);
        // Scaling the HSV value by 0.6 darkens the color but keeps its hue and saturation; a value
        // of 1.0 becomes 0.6.
        hsv[2] *= 0.6F;
        int pressedColor = Color.HSVToColor(hsv);
        // mutate() gives this copy its own state, so setColor does not recolor other drawables
        // loaded from the same resource.
        GradientDrawable pressed = (GradientDrawable) res.getDrawable(drawableResId).mutate();
        pressed.setColor(pressedColor);
        addState(new int[]{android.R.attr.state_pressed}, pressed);
    }

    private void addCheckedState(Resources res, int checkedColor, int drawableResId) {
        GradientDrawable check = (GradientDrawable) res.getDrawable(drawableResId).mutate();
        check.setColor(checkedColor);
        addState(new int[] { android.R.attr.state_checked }, check);
    }

    private void addDefaultState(Resources res, int primaryColor, int drawableResId) {
        GradientDrawable normal = (GradientDrawable) res.getDrawable(drawableResId).mutate();
        normal.setColor(primaryColor);
        addState(StateSet.WILD_CARD, normal);
    }

}
