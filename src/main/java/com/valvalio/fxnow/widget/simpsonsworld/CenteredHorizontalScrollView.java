/*
 * After the normal layout, moves its single child so it is centred within the padded width when
 * narrower, or placed at the left padding when wider, where normal scrolling applies.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that centers its child when the child is narrower than the view and
 * scrolls it normally otherwise.
 */
public class CenteredHorizontalScrollView extends HorizontalScrollView {

    public CenteredHorizontalScrollView(Context context) {
        this(context, null);
    }

    public CenteredHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenteredHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // 300 px available and a 200 px child give an offset of 50, while a child wider than 300
        // gives 0. offsetLeftAndRight moves the child by the difference from its current left.
        int offset = Math.max(0, (available - child.getMeasuredWidth()) / 2);
        child.offsetLeftAndRight(getPaddingLeft() + offset - child.getLeft());
    }
}
