/*
 * Poster image view for lists that can send upward focus to a chosen view and notifies a listener
 * each time it gains focus, logging its focus calls along the way. Both the redirect target and
 * the listener may be null, which keeps the default behaviour.
 */
package com.valvalio.fxnow.ui.tv;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.valvalio.fxnow.util.Lumberjack;

public class ListPosterImageView extends ImageView {
    private static final String TAG = ListPosterImageView.class.getSimpleName();

    private OnPosterFocusedListener mListener;
    /**
     * When set, replaces whatever the default search finds for FOCUS_UP.
     */
    private View mViewToFocusOnUp;

    public interface OnPosterFocusedListener {
        public void onPosterFocused(ListPosterImageView poster);
    }

    public ListPosterImageView(Context context) {
        this(context, null);
    }

    public ListPosterImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListPosterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewToFocusOnUp(View view) {
        mViewToFocusOnUp = view;
    }

    public void setOnPosterFocusedListener(OnPosterFocusedListener listener) {
        mListener = listener;
    }

    /**
     * Runs the default search first so its result is logged, then replaces that result for upward
     * moves when a target is set; other directions are returned unchanged.
     */
    @Override
    public View focusSearch(int direction) {
        View result = super.focusSearch(direction);
        Lumberjack.d(TAG, "focusSearch:" + "\n" + direction + " | " + result);

        if (direction == View.FOCUS_UP && mViewToFocusOnUp != null) {
            result = mViewToFocusOnUp;
        }
        return result;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        Lumberjack.d(TAG, "onFocusChanged:" + "\n" + gainFocus + " | " + direction + "\n" + previouslyFocusedRect);

        // The listener fires before the superclass handles the change, and only when focus is
        // gained, never when it is lost.
        if (gainFocus && mListener != null) {
            mListener.onPosterFocused(this);
        }

        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public void clearFocus() {
        Lumberjack.d(TAG, "clearFocus:");

        super.clearFocus();
    }

    /**
     * Only adds logging; the superclass result is returned unchanged.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        boolean result = super.requestFocus(direction, previouslyFocusedRect);
        Lumberjack.d(TAG, "requestFocus:" + "\n" + direction + " | " + result + "\n" + previouslyFocusedRect);

        return result;
    }
}
