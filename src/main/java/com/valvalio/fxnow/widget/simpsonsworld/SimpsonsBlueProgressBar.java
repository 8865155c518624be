/*
 * Colors the indeterminate spinner blue, with the same setup run from each of the three
 * constructors.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.valvalio.fxnow.R;

/**
 * This component handles the blue colored progress indicator.
 */
public class SimpsonsBlueProgressBar extends ProgressBar {

    public SimpsonsBlueProgressBar(Context context) {
        super(context);
        init(context);
    }

    public SimpsonsBlueProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SimpsonsBlueProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // From Lollipop on, the platform's indeterminate drawable is kept and tinted with the blue
        // selector color list. Earlier versions have no tint lists, so a dedicated drawable
        // replaces it instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setIndeterminateTintList(context.getResources().getColorStateList(R.color.blue_selector));
        } else {
            setIndeterminateDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.simpsons_blue_progress_bar, null));
        }
    }

}
