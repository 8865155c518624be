/*
 * A leanback vertical grid that sends downward-entering focus to a fixed child and remembers the
 * last focused poster. As a ListPosterImageView.OnPosterFocusedListener it receives poster focus
 * events, stores the poster for getLastFocusedView and reports its selected offsets. The remaining
 * focus overrides only pass their arguments and results to Lumberjack.d and defer to
 * VerticalGridView.
 */
package com.valvalio.fxnow.widget.tv;

import android.content.Context;
import android.graphics.Rect;
import androidx.leanback.widget.VerticalGridView;
import android.util.AttributeSet;
import android.view.View;

import com.valvalio.fxnow.ui.tv.ListPosterImageView;
import com.valvalio.fxnow.util.Lumberjack;

public class ListVerticalGridView extends VerticalGridView implements ListPosterImageView.OnPosterFocusedListener {

    private static final String TAG = ListVerticalGridView.class.getSimpleName();

    private ListPosterImageView mLastFocusedView;

    public ListVerticalGridView(Context context) {
        super(context);
    }

    public ListVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // The default request runs first, and its result stands unless the override below finds
        // its target.
        boolean value = super.requestFocus(direction, previouslyFocusedRect);

        // when focus comes in from above, hand it to the child at adapter position 7
        if(direction == View.FOCUS_DOWN && previouslyFocusedRect != null) {
            View view;
            final int childCount = getChildCount();
            // Only attached children are searched. If the target position is not laid out, focus
            // stays where the default request put it and the earlier result is returned.
            for(int i = 0; i < childCount; i++) {
                view = getChildAt(i);
                if(getChildAdapterPosition(view) == 7) {
                    value = view.requestFocus();
                    break;
                }
            }
        }

        Lumberjack.d(TAG, "requestFocus:\n" + direction + " | " + value + "\n" + previouslyFocusedRect);
        return value;
    }

    @Override
    public void onPosterFocused(ListPosterImageView imageView) {
        // The stored value is replaced even by a null argument, so getLastFocusedView then returns
        // null.
        mLastFocusedView = imageView;

        if(mLastFocusedView != null) {
            int[] offsets = new int[] {0, 0};
            // The grid fills the two-element array with the x and y offsets for the focused
            // poster, which are only reported.
            getViewSelectedOffsets(mLastFocusedView, offsets);
            Lumberjack.d("TEST", "Offsets: " + offsets[0] + " | " + offsets[1]);
        }
    }

    public View getLastFocusedView() {
        return mLastFocusedView;
    }

    //region Focus

    @Override
    public void clearFocus() {
        Lumberjack.d(TAG, "clearFocus:");
        super.clearFocus();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        Lumberjack.d(TAG, "onFocusChanged:\n" + gainFocus + " | " + direction + "\n" + previouslyFocusedRect);
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public View focusSearch(int direction) {
        View view = super.focusSearch(direction);
        Lumberjack.d(TAG, "focusSearch:\n" + direction + " | " + view);
        return view;
    }

    //endregion
}
