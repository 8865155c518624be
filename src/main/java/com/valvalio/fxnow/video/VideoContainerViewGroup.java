/*
 * Hosts the video in an aspect-ratio container that shifts vertically to follow a scroll reported
 * through FirstItemScrolledListener.
 */
package com.valvalio.fxnow.video;

import android.content.Context;
import android.util.AttributeSet;

import com.valvalio.fxnow.interfaces.FirstItemScrolledListener;
import com.valvalio.fxnow.widget.simpsonsworld.aspect_views.AspectRatioViewGroup;

public class VideoContainerViewGroup extends AspectRatioViewGroup implements FirstItemScrolledListener {
    public VideoContainerViewGroup(Context context) {
        super(context);
    }

    public VideoContainerViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoContainerViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void scrolledBy(int scroll) {
        // The offset is applied as an absolute translation, not added to the previous one, so
        // callers pass the total scroll.
        setTranslationY(scroll);
    }

    @Override
    public void resetScroll() {
        setTranslationY(0);
    }
}
