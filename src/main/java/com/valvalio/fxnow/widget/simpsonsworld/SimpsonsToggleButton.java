/*
 * A ToggleButton that sets its typeface from a name in XML attributes, using the default name when
 * none is set. A FontManager injected from the application component resolves the name. In the
 * layout editor it skips all of this and keeps the platform typeface.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.ui.FontManager;

import javax.inject.Inject;

/**
 * A button capable of displaying one of the typefaces available to FX Now
 *
 */
public class SimpsonsToggleButton extends ToggleButton {

    @Inject FontManager mFontManager;

    public SimpsonsToggleButton(Context context) {
        this(context, null);
    }

    public SimpsonsToggleButton(Context context, AttributeSet attrs) {
        // Passes 0 as the default style attribute, unlike the radio button, which passes a theme
        // attribute.
        this(context, attrs, 0);
    }

    public SimpsonsToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In edit mode the application component is not used. The button gets no injected
        // FontManager and no custom typeface.
        if (!isInEditMode()) {
            FXNowApplication.getInstance().getFxComponent().injectSimpsonsToggleButton(this);

            // Reads the first attribute of the FXTextView styleable as the typeface name.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FXTextView);
            String typefaceName = a.getString(0);
            a.recycle();

            if (TextUtils.isEmpty(typefaceName)) {
                typefaceName = getResources().getString(R.string.typeface_name_default);
            }

            // This relies on the injection call above having set mFontManager.
            setTypeface(mFontManager.getTypeface(typefaceName));
        }
    }
}
