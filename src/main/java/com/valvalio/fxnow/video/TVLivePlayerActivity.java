/*
 * Adapts the live player for TV devices. It ties a media session to the schedule now airing, asks
 * to stay visible behind other activities where that is supported, and maps remote keys to
 * closing, captions and showing the controls. onStart builds the session from the controls view's
 * current schedule. initControlsView and scheduleChanged push new metadata into it, and onStop
 * stops it. Visible-behind is applied when the controller fragment is created and again on each
 * resume, is turned off on Fire devices and before Lollipop, and closes the activity if the system
 * cancels it.
 */
package com.valvalio.fxnow.video;

import android.os.Build;
import android.view.KeyEvent;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Schedule;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.util.tv.CompatMediaSession;
import com.valvalio.fxnow.util.tv.LollipopMediaSession;
import com.valvalio.fxnow.video.controls.AbsLiveVideoControlsView;
import com.valvalio.fxnow.video.controls.widgets.TVLiveControlsContainer;
import com.valvalio.fxnow.video.player.BaseVideoControllerFragment;

public class TVLivePlayerActivity extends LivePlayerActivity {

    private TVLiveControlsContainer mTVControlsContainer;

    private CompatMediaSession mCompatMediaSession;

    @Override
    protected void onResume() {
        super.onResume();

        // The fragment may not exist yet on resume; createControllerFragment applies the same flag
        // once it is built.
        if (mFragment != null) {
            // requestVisibleBehind exists only from Lollipop on, so Fire and older devices mark
            // the fragment as not visible behind; elsewhere the fragment records whether the
            // system granted the request.
            if (UiUtils.isFire() || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mFragment.setIsVisibleBehind(false);
            } else {
                mFragment.setIsVisibleBehind(requestVisibleBehind(true));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Schedule currSchedule = null;
        // Only live controls expose the currently playing schedule; with any other view the
        // session starts with a null schedule.
        if (mControlsView != null && mControlsView instanceof AbsLiveVideoControlsView) {
            AbsLiveVideoControlsView controlsView = (AbsLiveVideoControlsView) mControlsView;
            currSchedule = controlsView.getCurrentlyPlayingSchedule();
        }

        // A new session is built on every start, so each onStart pairs with the stopMediaSession
        // call in onStop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCompatMediaSession = new LollipopMediaSession(this, null, currSchedule);
        } else {
            mCompatMediaSession = new CompatMediaSession(this, null, currSchedule);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        mCompatMediaSession.stopMediaSession();
    }

    @Override
    public void onVisibleBehindCanceled() {
        super.onVisibleBehindCanceled();
        // When the system withdraws visible-behind, playback can no longer continue behind other
        // apps, so the player closes.
        finish();
    }

    @Override
    protected BaseVideoControllerFragment createControllerFragment() {
        BaseVideoControllerFragment fragment = super.createControllerFragment();
        if (UiUtils.isFire() || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            fragment.setIsVisibleBehind(false);
        } else {
            fragment.setIsVisibleBehind(requestVisibleBehind(true));
        }
        return fragment;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.tv_live_video_player);
        mTVControlsContainer = ButterKnife.findById(this, R.id.controls_container);
        mControlsContainer = mTVControlsContainer;
    }

    @Override
    public void startSignIn(boolean expired) {
        // Rather than opening sign-in here, this returns result code 77 with the launching intent
        // and closes, leaving the caller to act on it.
        setResult(77, getIntent());
        finish();
    }

    @Override
    protected AbsLiveVideoControlsView initControlsView() {
        TVLiveControlsView tvLiveVideoControlsView = new TVLiveControlsView(this);
        tvLiveVideoControlsView.setSelectedSchedule(mSelectedSchedule);

        // Seeds the session metadata with the schedule that was just selected on the new controls
        // view.
        mCompatMediaSession.updateMediaSessionMetadata(this, tvLiveVideoControlsView.getCurrentlyPlayingSchedule());

        return tvLiveVideoControlsView;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // back buttons
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_BUTTON_B:
            // stop button
            case KeyEvent.KEYCODE_MEDIA_STOP:
            // volume up and down
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:

                // Back keys go to the controls first, and the player closes only when the controls
                // do not consume the press; either way the key is consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_BUTTON_B) {
                    if (!mTVControlsContainer.controlsHandleBack()) {
                        finish();
                    }
                    return true;
                // finish on the stop button
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
                    finish();
                    return true;
                }

                //Allow VOL keys to pass through
                return super.onKeyUp(keyCode, event);
        }

        // Toggle captions on the captions button
        if (keyCode == KeyEvent.KEYCODE_CAPTIONS) {
            mTVControlsContainer.clickCaptionsBtn();
        }

        //control visibility
        if (null == mControlsView) {
            return true;
        }

        // When the controls are hidden, the first press only reveals them and is consumed; a later
        // press restarts the hide delay and reaches the superclass.
        if (!mControlsContainer.areControlsVisible()) {
            mControlsContainer.showControls();
            return true;
        }
        mControlsContainer.postDelayedHideControls();
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected float getCaptionsPaddingPercentage() {
        // Returns a captions padding of 0.08, that is 8 percent, on TV.
        return .08f;
    }
    
    @Override
    protected void scheduleChanged() {
        super.scheduleChanged();
        
        // Refreshes the session metadata so that it follows the newly airing schedule.
        if (mControlsView != null && mControlsView instanceof AbsLiveVideoControlsView) {
            AbsLiveVideoControlsView controlsView = (AbsLiveVideoControlsView) mControlsView;
            Schedule currSchedule = controlsView.getCurrentlyPlayingSchedule();
            mCompatMediaSession.updateMediaSessionMetadata(this, currSchedule);
        }
    }
}
