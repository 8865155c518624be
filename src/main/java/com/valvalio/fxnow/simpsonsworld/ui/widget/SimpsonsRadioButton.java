/*
 * A RadioButton whose typeface is looked up in the injected FontManager by a name read from an
 * optional layout attribute.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.ui.FontManager;

import javax.inject.Inject;

public class SimpsonsRadioButton extends RadioButton {

    @Inject
    FontManager mFontManager;

    public SimpsonsRadioButton(Context context) {
        this(context, null);
    }

    public SimpsonsRadioButton(Context context, AttributeSet attrs) {
        // Passing radioButtonStyle as the default style keeps the platform radio button styling;
        // 0, as the other widgets pass, would apply no default style.
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public SimpsonsRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Must run before mFontManager is used below.
        FXNowApplication.getInstance().inject(this);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SimpsonsRadioButton);
        String typefaceName = array.getString(0);
        array.recycle();

        // A missing or empty attribute means the default typeface name from string resources.
        if (TextUtils.isEmpty(typefaceName)) {
            typefaceName = getResources().getString(R.string.typeface_name_default);
        }

        setTypeface(mFontManager.getTypeface(typefaceName));
    }

}
