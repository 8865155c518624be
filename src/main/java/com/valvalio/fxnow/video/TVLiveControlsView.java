/*
 * Live video controls for a TV layout that keep only the closed-captions button active: playback
 * toggling, toolbar setup, channel updates and caption hiding are all overridden to do nothing.
 * Pressing the button, directly or through clickCaptionsBtn, notifies the controls listener and
 * then flips captioning. The button label is chosen from the resulting state.
 */
package com.valvalio.fxnow.video;

import android.content.Context;

import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.video.controls.AbsLiveVideoControlsView;
import com.valvalio.fxnow.widget.tv.TVTextView;

public class TVLiveControlsView extends AbsLiveVideoControlsView {

    @InjectView(R.id.cc_button) TVTextView mClosedCaptionsButton;

    public TVLiveControlsView(Context context) {
        super(context, true);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.tv_live_video_controls;
    }

    @Override
    public void toggleVideoPlayback() {
        // no-op
    }

    @Override
    public void setupToolbar( final int selectedNetwork ) {
        // no-op
    }

    @Override
    protected void updateChannels() {
        // no-op
    }

    @OnClick(R.id.cc_button)
    public void onClosedCaptionsClicked() {
        // Without a listener the press is ignored entirely, so neither the captions nor the label
        // change.
        if( mControlsListener != null ) {
            mControlsListener.onToggleCaptions();
            toggleClosedCaptioning();
        }
    }

    @Override
    protected void toggleClosedCaptioning() {
        super.toggleClosedCaptioning();
        // Read after the superclass call: when mCaptionsEnabled is true the label offers
        // tv_cc_off, otherwise tv_cc_on.
        mClosedCaptionsButton.setText(mCaptionsEnabled ? R.string.tv_cc_off : R.string.tv_cc_on);
    }

    @Override
    protected void hideCaptions() {
        // no-op
    }

    public void clickCaptionsBtn() {
        // callOnClick runs the click listener set by the view injector, so this takes the same
        // path as a real press.
        mClosedCaptionsButton.callOnClick();
    }

}
