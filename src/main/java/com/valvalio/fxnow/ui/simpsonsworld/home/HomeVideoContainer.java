/*
 * A view group that keeps an aspect ratio through AspectRatioViewGroup and follows list scrolling:
 * a reported scroll distance moves it vertically, and a reset puts it back in place.
 */
package com.valvalio.fxnow.ui.simpsonsworld.home;

import android.content.Context;
import android.util.AttributeSet;

import com.valvalio.fxnow.interfaces.FirstItemScrolledListener;
import com.valvalio.fxnow.widget.simpsonsworld.aspect_views.AspectRatioViewGroup;

public class HomeVideoContainer extends AspectRatioViewGroup implements FirstItemScrolledListener {

    private static final String TAG = HomeVideoContainer.class.getSimpleName();

    public HomeVideoContainer(Context context) {
        super(context);
    }

    public HomeVideoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeVideoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Scroll state and first-visible item changes need no action here; only the distance matters.
     */
    @Override
    public void onScrollStateChanged(int scrollState) { }

    @Override
    public void onFirstVisibleViewChanged(int firstVisibleItem) { }

    @Override
    public void scrolledBy(int scrollDistance) {
        // Sets an absolute offset rather than adding to the current one, so scrolledBy(-120)
        // followed by scrolledBy(-150) leaves the view 150 pixels above its laid-out position.
        setTranslationY(scrollDistance);
    }

    @Override
    public void resetScroll() {
        setTranslationY(0);
    }
}
