package com.valvalio.fxnow.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.SmilChapter.SmilType;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.util.tv.CompatMediaSession;
import com.valvalio.fxnow.util.tv.LollipopMediaSession;
import com.valvalio.fxnow.video.controls.BaseVideoControlsView;
import com.valvalio.fxnow.video.controls.TVVideoControlsView;
import com.valvalio.fxnow.video.controls.widgets.TVControlsContainer;
import com.valvalio.fxnow.video.player.VideoWithC3AdsControllerFragment;
import com.newrelic.agent.android.NewRelic;

/**
 * VOD player for TV. It tracks playing and ad state to drive visible-behind and the media session,
 * handles remote keys, and switches SD/HD and commentary feeds.
 */
public class TVVodPlayerActivity extends VodPlayerActivity
        implements TVVideoControlsView.TVControlBtnListener {

    private static final String TAG = TVVodPlayerActivity.class.getSimpleName();

    private TVControlsContainer mTVControlsContainer;

    private CompatMediaSession mCompatMediaSession;

    /**
     * Set by onResumePlayer and onPausePlayer. onPause reads it to decide on visible-behind.
     */
    private boolean mIsPlaying = false;

    /**
     * Set only for non-C3 ad fragments. It blocks play/pause and keeps visible-behind requested
     * during ads.
     */
    private boolean mIsInAd = false;

    /**************** ACTIVITY LIFECYCLE ************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewRelic.setInteractionName(TVVodPlayerActivity.class.getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();

        //Visible behind is not requested on Fire devices or before Lollipop.
        if (UiUtils.isFire() || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setIsVisibleBehind(false);
        } else {
            setIsVisibleBehind(requestVisibleBehind(true));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Relies on super.onStart leaving mFragment set, since the log dereferences it.
        Lumberjack.d(TAG, "onStart visibleBehind = " + mFragment.getIsVisibleBehind());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The VOD session gets the video and no schedule, the reverse of the live player.
            mCompatMediaSession = new LollipopMediaSession(this, mPlaybackInfo.getVideo(), null);
        } else {
            mCompatMediaSession = new CompatMediaSession(this, mPlaybackInfo.getVideo(), null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        //Visible behind is not requested on Fire devices or before Lollipop.
        if (UiUtils.isFire() || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setIsVisibleBehind(false);
        } else {
            // Ask to be visible behind only while playing or in an ad
            setIsVisibleBehind(requestVisibleBehind(mIsPlaying || mIsInAd));
        }

        Lumberjack.d(TAG, "onPause visibleBehind = " + mFragment.getIsVisibleBehind());
    }

    @Override
    protected void onStop() {
        super.onStop();
        Lumberjack.d(TAG, "onStop visibleBehind = " + mFragment.getIsVisibleBehind());

        mCompatMediaSession.stopMediaSession();
    }

    /**************** CHILD VIEW INITIALIZATION *****************************************************/

    @Override
    protected BaseVideoControlsView initControlsView(Video video) {
        TVVideoControlsView videoControlsView = new TVVideoControlsView(this);
        videoControlsView.setSmilType(mPlaybackInfo.getSmilType());
        videoControlsView.setTvControlBtnListener(this);
        return videoControlsView;
    }

    @Override
    protected float getCaptionsPaddingPercentage() {
        return .08f;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.tv_video_player);
        mTVControlsContainer = ButterKnife.findById(this, R.id.controls_container);
        mControlsContainer = mTVControlsContainer;
    }

    /**************** BUTTON HANDLING ***************************************************************/

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // play/pause buttons
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                //ignore duplicate key events
                if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY && mControlsContainer.isPlaying()) { break;}
                if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE && !mControlsContainer.isPlaying()) { break;}

                //if we are in the middle of a seek, just continue playing (without toggling)
                if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY && mTVControlsContainer.isSeeking()) {
                    mTVControlsContainer.endSeekAndResume();
                    break;
                }

                //if an ad is playing, don't pause. If the controls handle
                //play/pause, let them, otherwise pass along.
                if (!mIsInAd && !mTVControlsContainer.handlePlayPause()) {
                    mFragment.onPlayPause();
                }

                // Unlike return, break carries on below the switch, so a media key also shows the
                // controls or restarts their hide timer.
                break;
            // back buttons
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_BUTTON_B:
                if (!mTVControlsContainer.controlsHandleBack()) {
                    // RESULT_CANCELED tells the caller that the user left the player.
                    setResult(RESULT_CANCELED);
                    finish();
                }
                return true;
            // finish on the stop button
            case KeyEvent.KEYCODE_MEDIA_STOP:
                setResult(RESULT_CANCELED);
                finish();
                return true;
            // volume up and down
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                //Allow VOL keys to pass through
                return super.onKeyUp(keyCode, event);
        }

        // Toggle captions on the captions button
        if (keyCode == KeyEvent.KEYCODE_CAPTIONS) {
            mTVControlsContainer.clickCaptionsBtn();
        }

        //control visibility
        if (!mControlsContainer.areControlsVisible()) {
            // showControls may decline. The user is then shown the tv_playing_ads message, and the
            // key is consumed.
            boolean isVisible = mControlsContainer.showControls();
            if(!isVisible) {
                Toast.makeText(TVVodPlayerActivity.this, getString(R.string.tv_playing_ads), Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        // Thumbnails are loaded only once the controls are already visible.
        loadFilmThumbnails();
        mControlsContainer.postDelayedHideControls();

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onAspectRatioBtnClicked() {
        // Outside commentary this flips HD to SD and back. In commentary it moves to the other
        // quality's commentary feed only if that URL is non-empty. Example: HD_COMMENTARY with no
        // SD_COMMENTARY URL becomes plain SD, which leaves commentary.
        boolean isHd = mPlaybackInfo.getSmilType().isHd();
        boolean isCommentary = mPlaybackInfo.getSmilType().isCommentary();

        //If it is a commentarized episode, update the aspect ratio and try to select the
        //appropriate video feed based on the user's new choice of SD or HD. If we cannot get the
        //url, then don't bother changing the smiltype and just changing the aspect ratio.
        if(!isCommentary) {
            SmilType newSmilType = isHd ? SmilType.SD : SmilType.HD;
            changeAspectRatio(newSmilType);
        }
        else if(isCommentary) {
            Video video = mPlaybackInfo.getVideo();
            if ((isHd && TextUtils.isEmpty(video.getVideoUrl(this, SmilType.SD_COMMENTARY))) ||
                    (!isHd && TextUtils.isEmpty(video.getVideoUrl(this, SmilType.HD_COMMENTARY)))){
                //We cannot select the the new feed, then just switch them aspect ratio by itself
                SmilType newSmilType = isHd ? SmilType.SD : SmilType.HD;
                changeAspectRatio(newSmilType);
            }
            else {
                //Update to the new feed
                SmilType newSmilType = isHd ? SmilType.SD_COMMENTARY : SmilType.HD_COMMENTARY;
                changeAspectRatio(newSmilType);
            }
        }
    }

    @Override
    public void onCommentaryBtnClicked() {
        SmilType currSmilType = mPlaybackInfo.getSmilType();
        boolean isCommentary = currSmilType.isCommentary();

        SharedPreferences prefs = this.getSharedPreferences(
                "com.valvalio.fxnow.video_prefs", Context.MODE_PRIVATE);

        //Get the users saved preference for HD or Sd
        boolean hd = prefs.getBoolean("com.valvalio.fxnow.saved_aspect_ratio", true);
        SmilType smilType = hd ? SmilType.HD : SmilType.SD;

        //Select the proper feed
        SmilType commentarySmilType = currSmilType.isHd() ? SmilType.HD_COMMENTARY : SmilType.SD_COMMENTARY;
        // Leaving commentary restores the saved plain quality, and entering it keeps the current
        // quality. Example: SD becomes SD_COMMENTARY, while HD_COMMENTARY with SD saved becomes
        // SD.
        smilType = isCommentary ? smilType : commentarySmilType;

        changeAspectRatio(smilType);
    }

    /**************** MISC FUNCTIONALITY ************************************************************/

    @Override
    public void onResumePlayer() {
        super.onResumePlayer();
        // Callbacks that arrive after finishing has begun leave the flags and the session
        // untouched.
        if (! isFinishing()) {
            Lumberjack.d(TAG, "onResumePlayer");
            mIsPlaying = true;
            mCompatMediaSession.updateMediaSessionState(true, false, mPositionManager.getTimeSeconds());
        }
    }

    @Override
    public void onPausePlayer() {
        super.onPausePlayer();
        if (! isFinishing()) {
            Lumberjack.d(TAG, "onPausePlayer");
            mIsPlaying = false;

            // A pause during an ad is not reported, so the session keeps showing the ad state
            // until onAdFinished.
            if (!mIsInAd) {
                mCompatMediaSession.updateMediaSessionState(false, false, mPositionManager.getTimeSeconds());
            }
        }
    }

    @Override
    public void onAdStarted() {
        super.onAdStarted();

        // Ad state is not tracked for C3, so do nothing when an ad starts
        if (mFragment instanceof VideoWithC3AdsControllerFragment) {
            Lumberjack.d(TAG, "onAdStarted, but C3, so do nothing");
        } else {
            // With C3 this flag never becomes true. Play/pause is then never blocked, and onPause
            // asks for visible-behind only while playing.
            mIsInAd = true;
            Lumberjack.d(TAG, "onAdStarted");
            mCompatMediaSession.updateMediaSessionState(true, true, mPositionManager.getTimeSeconds());
        }
    }

    @Override
    public void onAdFinished() {
        super.onAdFinished();

        // Ad state is not tracked for C3, so do nothing when an ad ends
        if (mFragment instanceof VideoWithC3AdsControllerFragment) {
            Lumberjack.d(TAG, "onAdFinished, but C3, so do nothing");
        } else {
            mIsInAd = false;
            Lumberjack.d(TAG, "onAdFinished");
            // When an ad ends, the session is reported as playing and out of the ad.
            mCompatMediaSession.updateMediaSessionState(true, false, mPositionManager.getTimeSeconds());
        }
    }
}
