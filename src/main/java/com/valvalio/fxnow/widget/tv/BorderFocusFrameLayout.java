/*
 * Keeps its parent's border on whichever descendant holds focus. When a child requests focus, the
 * focused view becomes the bordered view, and that view's own focus listener is wrapped. When
 * focus is lost, the wrapper puts the saved listener back and clears the border if nothing inside
 * still has focus. The saved listener receives every event either way.
 */
package com.valvalio.fxnow.widget.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * FrameLayout will draw a border around the currently-focused view, if any.
 */
public class BorderFocusFrameLayout extends BorderFrameLayout {
    private View.OnFocusChangeListener mCachedFocusListener;

    public BorderFocusFrameLayout(Context context) {
        this(context, null);
    }

    public BorderFocusFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderFocusFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void requestChildFocus(final View child, final View focused) {
        super.requestChildFocus(child, focused);
        setBorderedView(focused);

        // A single field holds the saved listener; it is stored before being replaced so the
        // wrapper can forward events to it and restore it later.
        mCachedFocusListener = focused.getOnFocusChangeListener();
        focused.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    focused.setOnFocusChangeListener(mCachedFocusListener);
                    // findFocus returns null only once focus has left every descendant; if focus
                    // moved to another child, that child's requestChildFocus has already moved the
                    // border.
                    if (findFocus() == null) {
                        setBorderedView(null);
                    }
                }

                if (mCachedFocusListener != null) {
                    mCachedFocusListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }
}
