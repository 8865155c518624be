/*
 * Toggle button that takes its typeface name from a layout attribute, or from a default
 * typeface-name string resource, and gets the typeface from an injected font manager; in the
 * layout editor's edit mode it keeps the stock typeface.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.ui.FontManager;

import javax.inject.Inject;

public class SimpsonsToggleButton extends ToggleButton {

    @Inject FontManager mFontManager;

    public SimpsonsToggleButton(Context context) {
        this(context, null);
    }

    public SimpsonsToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpsonsToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Edit mode skips injection and the typeface lookup, so the layout editor can draw the
        // view without the running application.
        if (!isInEditMode()) {
            // Fills mFontManager; this must run before the getTypeface call below, which would
            // otherwise hit a null field.
            FXNowApplication.getInstance().inject(this);

            final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SimpsonsTextView);

            // First attribute of the SimpsonsTextView styleable holds the typeface name.
            String typefaceName = attributes.getString(0);

            attributes.recycle();

            if (TextUtils.isEmpty(typefaceName)) {
                typefaceName = getResources().getString(R.string.typeface_name_default);
            }

            Typeface typeface = mFontManager.getTypeface(typefaceName);
            setTypeface(typeface);
        }
    }
}
