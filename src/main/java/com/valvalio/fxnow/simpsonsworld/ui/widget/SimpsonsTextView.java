/*
 * A TextView that uses the injected FontManager to apply a typeface named by an optional layout
 * attribute, outside layout editor previews.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.ui.FontManager;

import javax.inject.Inject;

public class SimpsonsTextView extends TextView {

    @Inject
    FontManager mFontManager;

    public SimpsonsTextView(Context context) {
        this(context, null);
    }

    public SimpsonsTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpsonsTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Layout editor previews skip injection and the custom font and keep the platform
        // typeface.
        if (!isInEditMode()) {
            FXNowApplication.getInstance().inject(this);

            // Index 0 is the first attribute of the SimpsonsTextView styleable, and it is read
            // before the array is recycled.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SimpsonsTextView);
            String typefaceName = array.getString(0);
            array.recycle();

            // An absent or empty attribute falls back to the default typeface name resource.
            if (TextUtils.isEmpty(typefaceName)) {
                typefaceName = getResources().getString(R.string.typeface_name_default);
            }

            setTypeface(mFontManager.getTypeface(typefaceName));
        }
    }

}
