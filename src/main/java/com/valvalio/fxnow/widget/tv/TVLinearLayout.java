/*
 * Overrides the layout's own focus search. When the check flag is set and focus moves left, it
 * looks up the nav layout in the hosting Activity, lets it take focus before its children and
 * returns its last focused child. Otherwise, or when that view is absent or of another type, the
 * default search runs and its result is logged.
 */
package com.valvalio.fxnow.widget.tv;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.util.Lumberjack;

/**
 * {@link android.widget.LinearLayout} that can send left focus searches to the TV
 * navigation layout.
 */
public class TVLinearLayout extends LinearLayout {
    private static final String TAG = TVLinearLayout.class.getSimpleName();

    /**
     * Off until setCheckNavFocusSearch(true) is called.
     */
    private boolean mCheckNavFocusSearch;

    public TVLinearLayout(Context context) {
        this(context, null);
    }

    public TVLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCheckNavFocusSearch(boolean check) {
        mCheckNavFocusSearch = check;
    }

    /**
     * The context must be an Activity for the nav layout lookup.
     */
    @Override
    public View focusSearch(int direction) {
        View result;

        if (mCheckNavFocusSearch && direction == View.FOCUS_LEFT) {
            result = ((Activity) getContext()).findViewById(R.id.tv_nav_layout);
            if (result != null && result instanceof TVNavLayout) {
                ((TVNavLayout) result).setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
                result = ((TVNavLayout) result).getLastFocusedChildView();
                return result;
            }
        }

        result = super.focusSearch(direction);
        Lumberjack.d(TAG, "View.focusSearch(): " + direction + "\n" + result);
        return result;
    }
}
