package com.valvalio.fxnow.video.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stacks the content player and the ad player; {@link #showChildId(int)} brings one of them to
 * the front so it draws over the other.
 */
public class VideoContainerLayout extends FrameLayout {

    public VideoContainerLayout(Context context) {
        super(context);
    }

    public VideoContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Moves the direct child with the given id on top. An id that no child has changes nothing.
     */
    public void showChildId(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() == id) {
                bringChildToFront(child);
                requestLayout();
                invalidate();
                return;
            }
        }
    }
}
