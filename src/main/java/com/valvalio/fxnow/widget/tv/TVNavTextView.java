/*
 * A navigation text view that switches to a bold typeface while focused and a regular one
 * otherwise, and carries two colors read from its XML attributes. The font manager is injected in
 * the constructor, and onFocusChanged depends on it being set.
 */
package com.valvalio.fxnow.widget.tv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.ui.FontManager;

import javax.inject.Inject;

public class TVNavTextView extends TVTextView {

    private int mNavColor;
    private int mDockColor;

    @Inject
    FontManager mFontManager;

    public TVNavTextView(Context context) {
        this(context, null);
    }

    public TVNavTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVNavTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        FXNowApplication.getInstance().getFxComponent().injectTVNavTextView(this);

        if (attrs != null) {
            // Index 0 of the styleable is read as the nav color and index 1 as the dock color,
            // each transparent when unset; without attrs both fields stay 0.
            final TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.TVNavTextView);

            mNavColor = values.getColor(0, Color.TRANSPARENT);

            mDockColor = values.getColor(1, Color.TRANSPARENT);

            // The TypedArray goes back to the framework here, so it must not be read after this.
            values.recycle();
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        // The string resource holds a typeface name, which FontManager turns into a Typeface.
        final int typefaceNameRes = gainFocus ? R.string.typeface_name_proxima_nova_bold : R.string.typeface_name_proxima_nova_regular;

        setTypeface(mFontManager.getTypeface(getResources().getString(typefaceNameRes)));
    }

    public int getNavColor() {
        return mNavColor;
    }

    public int getDockColor() {
        return mDockColor;
    }
}
