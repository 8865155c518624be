/*
 * Container variant for home Simpsons controls that never fits system windows or changes margins
 * and padding, hides controls without touching system UI flags, and before auto-hiding also waits
 * while tap-for-audio is showing.
 */
package com.valvalio.fxnow.video.controls.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.valvalio.fxnow.video.controls.SimpsonsHomeVideoControlsView;

/**
 * Custom container with different hide logic for Simpsons
 */
public class HomeControlsContainer extends ControlsContainer {

    public HomeControlsContainer(Context context) {
        super(context);
    }

    public HomeControlsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeControlsContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setControlsPadding() {
        // no-op
    }

    @Override
    protected boolean shouldFitSystemWindows() {
        return false;
    }

    @Override
    public void hideControls() {
        mControls.setVisibility(GONE);
    }

    @Override
    protected boolean shouldHide() {
        // The controls must be a SimpsonsHomeVideoControlsView, otherwise the cast throws.
        return super.shouldHide() &&
                !((SimpsonsHomeVideoControlsView) mControls).isShowingTapForAudio();
    }
}
