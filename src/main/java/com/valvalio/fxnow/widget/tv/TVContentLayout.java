/*
 * Frame layout that logs focus searches, child focus requests and focus requests through
 * Lumberjack while keeping the default behavior. Its one change is in the two-argument
 * focusSearch: when the default search lands on a nav text view, focus goes to the last focused
 * child of that view's parent nav layout instead.
 */
package com.valvalio.fxnow.widget.tv;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.valvalio.fxnow.util.Lumberjack;

public class TVContentLayout extends FrameLayout {
    private static final String TAG = TVContentLayout.class.getName();

    public TVContentLayout(Context context) {
        this(context, null);
    }

    public TVContentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View returnView;
        // The parent of the found nav text view must be a TVNavLayout for this cast. Both branches
        // log the direction with the final view and the view focus left.
        if ((returnView = super.focusSearch(focused, direction)) instanceof TVNavTextView) {
            final TVNavLayout parent = (TVNavLayout) returnView.getParent();
            returnView = parent.getLastFocusedChildView();
            Lumberjack.d(TAG, "focusSearch:\n" + direction + " | " + returnView + "\n" + focused);
        } else {
            Lumberjack.d(TAG, "focusSearch:\n" + direction + " | " + returnView + "\n" + focused);
        }

        return returnView;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        Lumberjack.d(TAG, "requestChildFocus:\n" + child + "\n" + focused);
        super.requestChildFocus(child, focused);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        boolean returnValue;
        // The result and the rect are logged after the default request, and the return value is
        // passed through unchanged.
        returnValue = super.requestFocus(direction, previouslyFocusedRect);

        Lumberjack.d(TAG, "requestFocus: " + direction + " | " + returnValue + "\n" + previouslyFocusedRect);
        return returnValue;
    }

    @Override
    public View focusSearch(int direction) {
        // Delegates to the default search and only adds a log line with the direction and the
        // result.
        View returnView = super.focusSearch(direction);
        Lumberjack.d(TAG, "focusSearch: " + direction + "\n" + returnView);
        return returnView;
    }

}
