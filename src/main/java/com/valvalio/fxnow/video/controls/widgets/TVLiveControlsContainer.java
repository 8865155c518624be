/*
 * Live-stream version of the TV controls container: it hosts one live controls view plus a
 * gradient box added in init, and passes caption clicks on to that view. Controls may auto-hide
 * only while playback is running and not buffering. A back press is consumed only by hiding
 * controls that are on screen.
 */
package com.valvalio.fxnow.video.controls.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.valvalio.fxnow.video.TVLiveControlsView;

public class TVLiveControlsContainer extends ControlsContainer {
    private static final String TAG = TVControlsContainer.class.getSimpleName();

    private GradientBox mGradientBox;

    private TVLiveControlsView mTVControls;

    public TVLiveControlsContainer(Context context) {
        this(context, null);
    }

    public TVLiveControlsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVLiveControlsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        mGradientBox = new GradientBox(getContext());
        super.addView(mGradientBox);
    }

    @Override
    public void setControlsPadding() {
        // No padding on TV.
    }

    @Override
    public void addView(@NonNull View child) {
        if (child instanceof TVLiveControlsView) {
            super.addView(child);
            mTVControls = (TVLiveControlsView) child;
        } else {
            throw new IllegalStateException("TVLiveControlsContainer only supports TVLiveControlsView as children.");
        }
    }

    @Override
    protected boolean shouldHide() {
        // Example: playing but buffering gives false, so the controls stay up and back is not
        // consumed.
        return mPlaying && !mBuffering;
    }

    public boolean controlsHandleBack() {
        boolean handled = false;

        // A missing controls view is tolerated here, and there is no seek handling. The pending
        // hide runnable is removed before hiding.
        if (mTVControls != null && mTVControls.isShown() && shouldHide()) {
            mHandler.removeCallbacks(mHideControlsRunnable);
            hideControls();
            handled = true;
        }

        return handled;
    }

    public void clickCaptionsBtn() {
        mTVControls.clickCaptionsBtn();
    }

    @Override
    public void resumeTimer() {
        super.resumeTimer();

        // When the preview pass is visible, resuming the timer also shows the gradient.
        if (mPreviewPassView != null && mPreviewPassView.getVisibility() == VISIBLE) {
            mGradientBox.setVisibility(VISIBLE);
        }
    }
}
