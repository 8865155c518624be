/*
 * A text view for remote-control navigation that can stop focus from leaving in chosen directions
 * and can redirect leftward focus into the navigation row. The four block flags come from XML
 * attributes or setters, and focusSearch checks them first; a blocked direction returns this view,
 * so focus stays put. When setCheckNavFocusSearch is on, an unblocked left move goes to the
 * TVNavLayout's last focused child instead. The other overrides only log and delegate to the base
 * class.
 */
package com.valvalio.fxnow.widget.tv;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.widget.FXTextView;

public class TVTextView extends FXTextView {

    private static final String TAG = TVTextView.class.getSimpleName();

    private boolean mBlockNextFocusUp = false;
    private boolean mBlockNextFocusDown = false;
    private boolean mBlockNextFocusLeft = false;
    private boolean mBlockNextFocusRight = false;
    private boolean mCheckNavFocusSearch = false;

    public TVTextView(Context context) {
        this(context, null);
    }

    public TVTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // custom attributes
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TVTextView);

        // The styleable indices map 0 to left, 1 to up, 2 to right and 3 to down; an unset
        // attribute means not blocked.
        setBlockNextFocusUp(a.getBoolean(1, false));
        setBlockNextFocusDown(a.getBoolean(3, false));
        setBlockNextFocusLeft(a.getBoolean(0, false));
        setBlockNextFocusRight(a.getBoolean(2, false));

        a.recycle();
    }

    public void setBlockNextFocusUp(boolean blockNextFocusUp) {
        mBlockNextFocusUp = blockNextFocusUp;
    }

    public void setBlockNextFocusDown(boolean blockNextFocusDown) {
        mBlockNextFocusDown = blockNextFocusDown;
    }

    public void setBlockNextFocusLeft(boolean blockNextFocusLeft) {
        mBlockNextFocusLeft = blockNextFocusLeft;
    }

    public void setBlockNextFocusRight(boolean blockNextFocusRight) {
        mBlockNextFocusRight = blockNextFocusRight;
    }

    public void setCheckNavFocusSearch(boolean checkNavFocusSearch) {
        mCheckNavFocusSearch = checkNavFocusSearch;
    }

    @Override
    public View focusSearch(int direction) {
        // if next focus spaces are blocked, returns this view for the focus to settle
        View result = this;

        // Directions other than the four arrows, such as FOCUS_FORWARD, match no case and skip the
        // block checks.
        switch (direction) {
            case FOCUS_UP:
                if (mBlockNextFocusUp) {
                    return result;
                }

                break;
            case FOCUS_DOWN:
                if (mBlockNextFocusDown) {
                    return result;
                }

                break;
            case FOCUS_LEFT:
                if (mBlockNextFocusLeft) {
                    return result;
                }

                break;
            case FOCUS_RIGHT:
                if (mBlockNextFocusRight) {
                    return result;
                }

                break;
        }

        // Reached only for left moves that were not blocked above; with both the left block and
        // the nav check on, focus still stays on this view.
        if (mCheckNavFocusSearch && (direction == FOCUS_LEFT)) {
            // The context must be an Activity, or this cast throws ClassCastException; the layout
            // is looked up by id in that Activity's window.
            final View navLayout = ((Activity) getContext()).findViewById(R.id.tv_nav_layout);

            // The layout is set to take focus before its descendants, then the child it last saw
            // focused is returned; that child is null if none has had focus yet.
            if ((navLayout != null) && (navLayout instanceof TVNavLayout)) {
                ((TVNavLayout) navLayout).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

                result = ((TVNavLayout) navLayout).getLastFocusedChildView();

                return result;
            }
        }

        // Reached when neither a block nor the nav redirect applied; the base class picks the next
        // view in that direction.
        result = super.focusSearch(direction);

        Lumberjack.d(TAG, "View.focusSearch(): " + direction + "\n" + result);

        return result;
    }

    @Override
    public void clearFocus() {
        Lumberjack.d(TAG, "clearFocus:");

        super.clearFocus();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        Lumberjack.d(TAG, "onFocusChanged:\n" + focused + " | " + direction + "\n" + previouslyFocusedRect);

        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public View findFocus() {
        final View focus = super.findFocus();

        Lumberjack.d(TAG, "findFocus:\n" + focus);

        return focus;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        final boolean result = super.requestFocus(direction, previouslyFocusedRect);

        Lumberjack.d(TAG, "requestFocus:\n" + direction + " | " + result + "\n" + previouslyFocusedRect);

        return result;
    }
}
