/*
 * A RadioButton that sets its typeface from a name read from XML attributes. It falls back to the
 * default typeface name when none is given. The FontManager that resolves the name into a Typeface
 * comes from the application's component.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.ui.FontManager;

import javax.inject.Inject;

/**
 * A button capable of displaying one of the typefaces available to FX Now
 *
 */
public class SimpsonsRadioButton extends RadioButton {

    /**
     * Filled in by the injection call in the constructor. Any use must come after that call.
     */
    @Inject FontManager mFontManager;

    public SimpsonsRadioButton(Context context) {
        this(context, null);
    }

    public SimpsonsRadioButton(Context context, AttributeSet attrs) {
        // Passes the platform radioButtonStyle attribute, so the standard radio button look still
        // applies.
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    /**
     * The FontManager is injected first because setTypeface below depends on it.
     */
    public SimpsonsRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FXNowApplication.getInstance().getFxComponent().injectSimpsonsRadioButton(this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpsonsRadioButton);
        // Index 0 is the first attribute of the SimpsonsRadioButton styleable. An absent or empty
        // value is replaced by the default name.
        String typefaceName = a.getString(0);
        a.recycle();

        if(TextUtils.isEmpty(typefaceName)) {
            typefaceName = getResources().getString(R.string.typeface_name_default);
        }

        setTypeface(mFontManager.getTypeface(typefaceName));
    }
}
