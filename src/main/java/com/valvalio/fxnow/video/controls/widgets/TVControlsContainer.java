/*
 * Hosts one TV video controls view together with a gradient box, and passes back presses,
 * play/pause, caption clicks and seek requests on to that controls view. The gradient box is added
 * in init, before any controls child. Its visibility follows the controls as they are shown or
 * hidden, but only while the inherited preview-pass view exists and is not visible. Around ads, a
 * seek in progress is interrupted before the base class handles the ad start and restored after it
 * handles the ad end. showControlsAfterAd returns that same restore flag.
 */
package com.valvalio.fxnow.video.controls.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.valvalio.fxnow.video.controls.TVVideoControlsView;

public class TVControlsContainer extends ControlsContainer {
    private static final String TAG = TVControlsContainer.class.getSimpleName();

    private GradientBox mGradientBox;

    private TVVideoControlsView mTVControls;

    public TVControlsContainer(Context context) {
        this(context, null);
    }

    public TVControlsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVControlsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        mGradientBox = new GradientBox(getContext());
        // Goes straight to super.addView because this class's own addView throws for anything that
        // is not a TVVideoControlsView.
        super.addView(mGradientBox);
    }

    @Override
    public void setControlsPadding() {
        // No padding on TV.
    }

    @Override
    public void addView(@NonNull View child) {
        boolean childIsTvControls = child instanceof TVVideoControlsView;

        // Any other child type throws. If several controls views are added, mTVControls keeps only
        // the last one.
        if (!childIsTvControls) {
            throw new IllegalStateException("TVControlsContainer only supports TVVideoControlsViews " +
                    "& NextVideoViews as children.");
        }

        super.addView(child);
        mTVControls = (TVVideoControlsView) child;
    }

    /**
     * Returns true when the back press was consumed. If the controls are on screen and shouldHide
     * allows it, they are hidden at once. Otherwise, if a seek is under way, the seek ends and
     * focus goes back to play/pause. A controls child must already be added, because mTVControls
     * is used here without a null check.
     */
    public boolean controlsHandleBack() {
        boolean handled = false;

        if (mTVControls.isShown()) {
            if (shouldHide()) {
                // The pending auto-hide runnable is removed before the manual hide, so it does not
                // run again later.
                mHandler.removeCallbacks(mHideControlsRunnable);
                hideControls();
                handled = true;
            } else if (mTVControls.isSeeking()) {
                mTVControls.endSeek();
                mTVControls.focusPlayPauseButton();
                handled = true;
            }
        }

        return handled;
    }

    @Override
    public boolean showControls() {
        boolean result = super.showControls();

        // The gradient only changes while a preview-pass view exists and is hidden; while the
        // preview pass is showing, the gradient is left as it is.
        if (mPreviewPassView != null && mPreviewPassView.getVisibility() != VISIBLE) {
            mGradientBox.setVisibility(VISIBLE);
        }

        return result;
    }

    @Override
    public void hideControls() {
        super.hideControls();

        if (mPreviewPassView != null && mPreviewPassView.getVisibility() != VISIBLE) {
            mGradientBox.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void adsStarted() {
        if (isSeeking()) { // Interrupt any seek in progress before the ad starts.
            mTVControls.interruptSeeking();
        }

        super.adsStarted();
        // The gradient is hidden for the ad whatever state the preview pass is in.
        mGradientBox.setVisibility(INVISIBLE);
    }

    @Override
    public void adsFinished() {
        super.adsFinished();
        // After an ad the gradient comes back only when the preview pass is visible, which is the
        // opposite test from showControls and hideControls.
        if (mPreviewPassView != null && mPreviewPassView.getVisibility() == VISIBLE) {
            mGradientBox.setVisibility(VISIBLE);
        }

        if (mTVControls.shouldRestoreSeek()) { // Restore a seek that was interrupted by the ad.
            mTVControls.restoreSeek();
        }
    }

    @Override
    protected boolean showControlsAfterAd() {
        return mTVControls.shouldRestoreSeek();
    }

    public boolean handlePlayPause() {
        return mTVControls.handlePlayPause();
    }

    public boolean isSeeking() {
        // Returns false before any controls child has been added.
        return mTVControls != null && mTVControls.isSeeking();
    }

    public void endSeekAndResume() {
        mTVControls.endSeekAndResume();
    }

    public void clickCaptionsBtn() {
        mTVControls.clickCaptionsBtn();
    }

    @Override
    public void resumeTimer() {
        super.resumeTimer();

        if (mPreviewPassView != null && mPreviewPassView.getVisibility() == VISIBLE) {
            mTVControls.hideDetails();
        }
    }
}
