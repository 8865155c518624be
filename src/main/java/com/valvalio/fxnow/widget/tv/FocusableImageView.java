/*
 * An ImageView that zooms on focus and reports each focus callback for debugging. Every
 * constructor funnels into the three-argument one, so the ZoomingOnFocusChangeListener is attached
 * however the view is created. The focus overrides only pass their arguments and results to
 * Lumberjack.d with TAG and otherwise defer to ImageView, returning super's values unchanged.
 */
package com.valvalio.fxnow.widget.tv;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.valvalio.fxnow.util.Lumberjack;

public class FocusableImageView extends ImageView {

    private static final String TAG = FocusableImageView.class.getSimpleName();

    public FocusableImageView(Context context) {
        this(context, null);
    }

    public FocusableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Installed as the focus-change listener, so it replaces any listener set earlier in
        // construction; a later setOnFocusChangeListener would in turn replace it.
        setOnFocusChangeListener(new ZoomingOnFocusChangeListener(this, getResources(), null));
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
    public View findFocus() {
        View view = super.findFocus();
        Lumberjack.d(TAG, "findFocus:\n" + view);
        return view;
    }

    @Override
    public View focusSearch(int direction) {
        // The search runs first so the logged view is exactly the one returned.
        View view = super.focusSearch(direction);
        Lumberjack.d(TAG, "focusSearch:\n" + direction + " | " + view);
        return view;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        boolean value = super.requestFocus(direction, previouslyFocusedRect);
        Lumberjack.d(TAG, "requestFocus:\n" + direction + " | " + value + "\n" + previouslyFocusedRect);
        return value;
    }

    //endregion
}
