/*
 * Recolors the navigation row's text views whenever focus moves into one of them, and remembers
 * which one that was. Focusing the tv_nav_simpsons child gives it its active color list and resets
 * every other child to plain white with no tint on its right drawable. Focusing any other child
 * gives each child its normal color list and tints every right drawable with the unfocused color.
 * TVTextView.focusSearch reads the remembered child to send leftward focus back into this row.
 */
package com.valvalio.fxnow.widget.tv;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.util.Lumberjack;

public class TVNavLayout extends LinearLayout {

    private static final String TAG = TVNavLayout.class.getName();

    /**
     * Stays null until a TVNavTextView child first requests focus; only such children update it.
     */
    private TVNavTextView mLastFocusedChildView;

    public TVNavLayout(Context context) {
        this(context, null);
    }

    public TVNavLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVNavLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        Lumberjack.d(TAG, "requestChildFocus:\n" + child + "\n" + focused);

        // Focus arriving through any other kind of child leaves both the colors and the remembered
        // child unchanged.
        if (child instanceof TVNavTextView) {
            mLastFocusedChildView = (TVNavTextView) child;

            if (mLastFocusedChildView.getId() == R.id.tv_nav_simpsons) {
                final int defaultColor = getResources().getColor(R.color.tv_white);
                final int childCount = getChildCount();

                for (int i = 0; i < childCount; ++i) {
                    // Every child must be a TVNavTextView, or this cast throws ClassCastException.
                    final TVNavTextView navTextView = (TVNavTextView) getChildAt(i);

                    if (navTextView.getId() != R.id.tv_nav_simpsons) {
                        // clear custom color state list
                        navTextView.setTextColor(defaultColor);

                        final Drawable[] compoundDrawables = navTextView.getCompoundDrawables();

                        // Index 2 of getCompoundDrawables is the right-side drawable; children
                        // without one are skipped.
                        if (compoundDrawables[2] != null) {
                            final Drawable drawable = compoundDrawables[2];

                            // clear color filter
                            drawable.clearColorFilter();
                            // Asks for a redraw so the removed tint shows at once.
                            drawable.invalidateSelf();
                        }
                    } else {
                        final ColorStateList tvNavTitleTextColor = getResources().getColorStateList(R.color.tv_nav_title_text_simpsons_active);

                        navTextView.setTextColor(tvNavTitleTextColor);
                    }
                }
            } else {
                final ColorStateList tvNavTitleTextColor = getResources().getColorStateList(R.color.tv_nav_title_text);
                // Both lists are looked up once before the loop and shared by all children.
                final ColorStateList tvNavTitleTextSimpsonsColor = getResources().getColorStateList(R.color.tv_nav_title_text_simpsons);
                final int childCount = getChildCount();

                for (int i = 0; i < childCount; ++i) {
                    final TVNavTextView navTextView = (TVNavTextView) getChildAt(i);

                    if (navTextView.getId() != R.id.tv_nav_simpsons) {
                        // set custom color state list
                        navTextView.setTextColor(tvNavTitleTextColor);
                    } else {
                        navTextView.setTextColor(tvNavTitleTextSimpsonsColor);
                    }

                    final Drawable[] compoundDrawables = navTextView.getCompoundDrawables();

                    // Children without a right-side drawable are skipped; for the rest, SRC_ATOP
                    // paints the unfocused color over only the drawable's own opaque pixels.
                    if (compoundDrawables[2] != null) {
                        final Drawable drawable = compoundDrawables[2];

                        // apply unfocused color filter
                        drawable.setColorFilter(getResources().getColor(R.color.tv_navigation_unfocused_text), PorterDuff.Mode.SRC_ATOP);
                        drawable.invalidateSelf();
                    }
                }
            }
        }

        // The base class still runs after the recoloring, so the parent chain records the newly
        // focused child.
        super.requestChildFocus(child, focused);
    }

    // used by TVTextView.focusSearch()
    public TVNavTextView getLastFocusedChildView() {
        // Returns null until some child has had focus.
        return mLastFocusedChildView;
    }

    public View getSimpsonsWorld() {
        return findViewById(R.id.tv_nav_simpsons);
    }

    public View getFeatured() {
        return findViewById(R.id.tv_nav_featured);
    }
}
