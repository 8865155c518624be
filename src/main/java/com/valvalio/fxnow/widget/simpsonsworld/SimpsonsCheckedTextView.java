/*
 * A checked text view whose typeface is resolved through the injected font manager. It uses the
 * name given in its XML attribute, or the default typeface name when none is set.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.ui.FontManager;

import javax.inject.Inject;

/**
 * Provides themed checked text view whose font will initially match what is specified in XML.
 */
public class SimpsonsCheckedTextView extends CheckedTextView {

    @Inject
    FontManager mFontManager;

    public SimpsonsCheckedTextView(Context context) {
        this(context, null);
    }

    public SimpsonsCheckedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpsonsCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Injection has to happen here, before the font manager is used below.
        FXNowApplication.getInstance().getFxComponent().injectSimpsonsCheckedTextView(this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpsonsCheckedTextView);
        // Index 0 is the first attribute of the SimpsonsCheckedTextView styleable; recycle
        // releases the array once the string has been read.
        String typefaceName = typedArray.getString(0);
        typedArray.recycle();

        // An absent or empty attribute falls back to typeface_name_default.
        if (TextUtils.isEmpty(typefaceName)) {
            typefaceName = getResources().getString(R.string.typeface_name_default);
        }

        setTypeface(mFontManager.getTypeface(typefaceName));
    }

}
