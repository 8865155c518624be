/*
 * Frame layout that passes touches outside the play button to the movie_info scroll view, so a
 * drag anywhere on the page scrolls the details. onMeasure finds the scroll view and onLayout
 * caches its center and the button's bounds; the intercept step depends on both. It never
 * intercepts, so children still get every event.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.valvalio.fxnow.R;

public class MovieDetailContainer extends FrameLayout {
    private ScrollView mScrollView;
    private float mScrollX;
    private float mScrollY;
    private float mButtonStartX;
    private float mButtonStartY;
    private float mButtonEndX;
    private float mButtonEndY;

    public MovieDetailContainer(Context context) {
        super(context);
    }

    public MovieDetailContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieDetailContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The lookup runs during measure so that onLayout, which comes after, can read the view.
        mScrollView = (ScrollView) findViewById(R.id.movie_info);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Center in this container's coordinates; a scroll view at x 0 and 600 wide gives 300.
        mScrollX = mScrollView.getX() + mScrollView.getWidth() / 2;
        mScrollY = mScrollView.getY() + mScrollView.getHeight() / 2;

        View playButton = findViewById(R.id.play_button);
        // When the play button is not visible, the unlock button's bounds are used instead.
        if (playButton.getVisibility() != View.VISIBLE) {
            playButton = findViewById(R.id.unlock);
        }
        mButtonStartX = playButton.getX();
        mButtonStartY = playButton.getY();
        mButtonEndX = playButton.getX() + playButton.getWidth();
        mButtonEndY = playButton.getY() + playButton.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The edges count as inside, so a touch exactly on the button's border is not forwarded.
        if (ev.getX() < mButtonStartX || ev.getX() > mButtonEndX
                || ev.getY() < mButtonStartY || ev.getY() > mButtonEndY) {
            MotionEvent copy = MotionEvent.obtain(ev);
            // The copy is moved to the scroll view's center so it lands inside that view, and it
            // is recycled once dispatched.
            copy.setLocation(mScrollX, mScrollY);
            mScrollView.dispatchTouchEvent(copy);
            copy.recycle();
        }
        // Returning false lets the original event continue to the children, including the button.
        return false;
    }
}
