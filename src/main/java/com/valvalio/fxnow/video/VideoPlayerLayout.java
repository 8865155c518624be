/*
 * Wraps a streaming video player view, a caption view, a controls container, an options container
 * and an ad container in one layout, and coordinates main playback with inserted ads, saved resume
 * positions and analytics. Player events are posted to a main-looper Handler, and handleMessage
 * refreshes the controls through updateControls on every event. updateControls holds content until
 * ads are loaded, starts ad pods when their slot is reached and follows C3 ad chapters that are
 * part of the stream. setControls must run before player events arrive, because the play/pause
 * sync calls mVideoControls without a check. loadVideo resets the per-video state, builds the ad
 * slot tables from the SMIL chapters, requests ads unless reauth is set and starts playback.
 * Positions are in seconds, and VideoPositionHelper converts between stream positions that include
 * C3 ad chapters and positions that leave them out.
 */
package com.valvalio.fxnow.video;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.CaptioningManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.akamai.media.IPlayerEventsListener;
import com.akamai.media.VideoPlayerContainer;
import com.akamai.media.VideoPlayerView;
import com.akamai.webvtt.captioner.CaptionComponent;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.ads.FreeWheelConnection;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.SmilChapter;
import com.valvalio.fxnow.util.SmilParser;
import com.valvalio.fxnow.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.hockeyapp.android.ExceptionHandler;

import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;

/**
 * Class holding a VideoPlayerContainer and its related views.
 */
public class VideoPlayerLayout extends RelativeLayout
        implements IPlayerEventsListener, Handler.Callback, AdHolder.AdCallbacks {

    /**
     * Name of the SharedPreferences file that init reads for the captions flag and caption style
     * values, and that persistCaptionSetting writes.
     */
    public static final String VIDEO_PREFS = "VIDEO_PREFS";
    /**
     * Key of the boolean captions flag inside VIDEO_PREFS; a missing key reads as false.
     */
    public static final String PREF_CAPTIONS_ENABLED = "CAPTIONS";

    private static final String TAG = VideoPlayerLayout.class.getSimpleName();

    /**
     * Player view taken from mVideoContainer in init. Every playback call and position query goes
     * through it, and its positions are used as seconds throughout.
     */
    private VideoPlayerView mVideoPlayer;
    private VideoPlayerContainer mVideoContainer;
    /**
     * Switches between the player child and a blank child, so the video surface is hidden while an
     * ad pod plays.
     */
    private VideoContainerLayout mVideoContainerLayout;
    /**
     * Hosts the root view of the current VideoPlayerControls; showControls and hideControls fade
     * it.
     */
    private ViewGroup mControls;
    /**
     * SMIL chapters passed to loadVideo. The first chapter supplies the stream URL and the caption
     * file, and all of them are sent to the controls as commercial markers.
     */
    private List<SmilChapter> mChapters;
    /**
     * Bound to the main looper with this layout as its Callback, so player events reposted through
     * it are handled on the UI thread.
     */
    private Handler mHandler;
    /**
     * Maps each chapter's clip start in seconds to whether the ad pod for that slot has played.
     * loadVideo seeds key 0 with the reauth flag, so a reauthorized load does not replay the
     * preroll.
     */
    private SparseBooleanArray mAdSlots;
    private FrameLayout mAdFrame;
    private int mNextAdSlot; // start of next ad time slot
    private int mCurrentAdSlot; // start of current ad time slot
    /**
     * Becomes true the first time updateControls sees playback at or past second 1 with ads
     * loaded; slot and C3 handling wait for it.
     */
    private boolean mLoaded = false;
    /**
     * Set by seekTo, stopPlayer, prepSwitch and by player event 4. While it is true, the next
     * position event skips milestone tracking and the seek bar listener skips scrub analytics.
     */
    public boolean mBuffering = false;
    private ProgressBar mBufferingIcon;
    private boolean mCaptionsEnabled = false;
    /**
     * Set by stopPlayer when it stopped a playing or paused player, so restartPlayer or adFinished
     * knows to ask for a reauthorized URL.
     */
    private boolean mWasPlaying = false;
    /**
     * Last play/pause state pushed to the controls; updatePlayPauseState compares against it, so
     * playVideo and pauseVideo act only on a real change.
     */
    private boolean mPaused = false;
    /**
     * True from the start of a seek bar drag until event 5 or restartPlayer clears it. While it is
     * set, play/pause taps are dropped and updateControls stops moving the seek bar.
     */
    private boolean mUserControlling = false;
    /**
     * True while an AdHolder pod is playing; updateControls sets it, and adFinished and loadVideo
     * clear it.
     */
    private boolean mActiveAds;
    /**
     * Set by adFinished, or by updateControls when no preroll exists; onPlayerPositionUpdate sends
     * video.start only after it is set.
     */
    private boolean mPrerollPlayed = false;
    private FreeWheelConnection mFreeWheelConnection;
    private AdHolder mAdHolder;
    private AdContainer mAdContainer;
    /**
     * True once ads have loaded, the ad request failed, or the load is a reauth. Until then
     * updateControls pauses content once playback reaches second 1.
     */
    private boolean mLoadedAds = false;
    private CaptionComponent mCaptionView;
    /**
     * WebVTT URL from the first chapter with ".webvtt" changed to ".vtt", or null when the chapter
     * has no text stream.
     */
    private String mCaptionResource;
    private ViewGroup mOptionsContainer;
    private VideoPlayerControls mVideoControls;
    private Video mVideo;
    private int mLastUpdate = 0;
    /**
     * Wraps the listener from setCallbacks. Some paths null-check it, while onCloseVideo, playAds,
     * adFinished, restartPlayer and the C3 ad handling call it directly, so setCallbacks must run
     * before those paths do.
     */
    private CallbacksWrapper mCallbacks;
    /**
     * Handed to the controls by setControls. It routes UI actions to this layout and holds the
     * seek logic that sends the viewer to an unwatched C3 ad they dragged past.
     */
    private PlayerControlListener mPlayerControlListener = new PlayerControlListener() {
        @Override
        public void onPlayVideo() {
            // Taps arriving during a seek bar drag are ignored, so the seek and the play state
            // cannot fight.
            if (!mUserControlling) {
                playVideo();
            }
        }

        @Override
        public void onPauseVideo() {
            if (!mUserControlling) {
                pauseVideo();
            }
        }

        @Override
        public void onEnableClosedCaptioning() {
            setCaptionsEnabled(true);
        }

        @Override
        public void onDisableClosedCaptioning() {
            setCaptionsEnabled(false);
        }

        @Override
        public void onToggleFullScreen() {
            toggleFullscreen();
        }

        @Override
        public void onCloseVideo() {
            // Closing reuses the playback-complete callback, so the host handles a user close the
            // same way as the end of the video.
            mCallbacks.onPlaybackComplete();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (mCallbacks != null) {
                mCallbacks.onTrackingEvent(true);
            }
            Lumberjack.d(TAG, "onStartTrackingTouch");
            // Flags the drag so updateControls stops overwriting the seek bar progress and
            // play/pause taps are dropped until the player reports the seek done.
            mUserControlling = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Progress is in the player's seconds, because it is passed straight to seekTo
            // together with the bar's max.
            int seekedPosition = seekBar.getProgress();
            Lumberjack.d(TAG, String.format("onStopTrackingTouch to %d", seekedPosition));
            // if an ad is between this and the current position, skip to the beginning of the ad.
            if (mC3AdSlots != null) {
                Lumberjack.d(TAG, "onStopTrackingTouch, we have C3 ads.");
                C3AdSlot nextAd = null;
                // Walks the C3 slots from last to first, so the first slot starting before the
                // target is the nearest ad behind it, and nextAd holds the slot after it. Example:
                // slots (300,330) and (900,930), last position 100, seek to 1000. Slot 900 starts
                // before 1000 and 1000 is past its end, but 100 is below 900, so the drag crossed
                // it. If it is unwatched, the seek goes to 900 and 1000 is kept as the pending
                // target.
                for (int i = mC3AdSlots.size() - 1; i >= 0; i--) {
                    C3AdSlot ad = mC3AdSlots.get(i);
                    if (seekedPosition > ad.startSeconds) {
                        boolean seekedPositionInsideAd = seekedPosition <= ad.endSeconds;
                        // The target lies past this ad, and the drag began at or after the ad's
                        // start and no later than the next ad's start. The viewer crossed no ad
                        // boundary, so the seek goes ahead unchanged.
                        if (!seekedPositionInsideAd
                                && mLastTrackingPosition >= ad.startSeconds
                                && (nextAd == null || mLastTrackingPosition <= nextAd.startSeconds)) {
                            Lumberjack.d(TAG, "User didn't seek over any ads.");
                            break;
                        }
                        if (!ad.watched) {
                            Lumberjack.d(TAG, String.format("c3AdSlot %d is unwatched and %s the seeked position", i, seekedPositionInsideAd ? "contains" : "is before"));
                            // Landing inside the ad needs no later jump, so -1 means carry on from
                            // the ad. Landing past it stores the target for updateControls to seek
                            // to once the ad ends.
                            if (!seekedPositionInsideAd) {
                                mPendingSeekPosition = seekedPosition;
                            } else {
                                mPendingSeekPosition = -1;
                            }
                            mNextC3AdSlotIndex = i;
                            seekedPosition = ad.startSeconds;
                            mC3SeekedValue = seekedPosition;
                            Lumberjack.d(TAG, String.format("mPendingPosition = %d. Ad(%d) to play (%d, %d)", mPendingSeekPosition, i, ad.startSeconds, ad.endSeconds));
                            break;
                        } else {
                            mNextC3AdSlotIndex = i + 1; // skip to the next ad without playing the current ad
                            // Only the nearest ad behind the target is checked, and earlier ads
                            // are not revisited. Clearing the current index and the seeked value
                            // keeps updateControls from treating any ad as in progress.
                            mCurrentC3AdSlotIndex = -1;
                            mC3SeekedValue = -1;
                            Lumberjack.d(TAG, "The ad before where the user scrolled has been watched. Do nothing.");
                            break;
                        }
                    }
                    nextAd = ad;
                }
            }
            // Scrub analytics run only for a real drag that is not already waiting on a seek. They
            // use the adjusted position, so when a C3 ad redirected the seek, milestones count
            // only up to the ad's start.
            if (!mBuffering && mUserControlling) {
                Lumberjack.d(TAG, "!mBuffering && mUserControlling: onSeekBarScrub " + seekedPosition);
                onSeekBarScrub(seekedPosition);
            }
            // The thumb is moved to the possibly redirected position before seeking.
            // mUserControlling stays true until handleMessage gets event 5.
            seekBar.setProgress(seekedPosition);
            seekTo(seekedPosition, seekBar.getMax());
            if (mCallbacks != null) {
                mCallbacks.onTrackingEvent(false);
            }
        }
    };

    /**
     * Runs when the ad request completes. On success it creates an AdHolder that loads the ads and
     * reports back through the AdCallbacks this layout implements. On failure it records the error
     * through the crash reporter, marks ads as loaded and calls adFinished, so main content plays
     * without ads.
     */
    private IEventListener mFWCallback = new IEventListener() {
        @Override
        public void run(IEvent e) {
            String eType = e.getType();
            // The success flag is read as a string and parsed with Boolean.valueOf, which gives
            // true only for "true" in any letter case.
            String eSuccess = e.getData().get(mFreeWheelConnection.getAdConstants().INFO_KEY_SUCCESS()).toString();
            if (mFreeWheelConnection.getAdConstants() != null) {
                if (mFreeWheelConnection.getAdConstants().EVENT_REQUEST_COMPLETE().equals(eType) && Boolean.valueOf(eSuccess)) {
                    Log.d(TAG, "Request completed successfully");
                    mAdHolder = new AdHolder();
                    mAdHolder.setAdCallbacks(VideoPlayerLayout.this);
                    mAdHolder.loadAds(mFreeWheelConnection);
                } else {
                    Log.d(TAG, "Request failed. Playing main content.");
                    String msg = "Freewheel Error playing video : " + mVideo.getGuid() + ". " + e.getData().get("message");
                    ExceptionHandler.saveException(new Throwable(msg), null);
                    mLoadedAds = true;
                    adFinished();
                }
            }
        }
    };
    /**
     * Sets the controls to GONE once the fade-out ends, so the invisible controls stop taking
     * touches and layout space.
     */
    private Animator.AnimatorListener mOnControlsHiddenAnimationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mControls.setVisibility(GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // safeguard in the case that view visibility is changed while
            // animating by manually setting it to GONE in both
            // end and cancel of animation
            mControls.setVisibility(GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            // NOP
        }
    };
    /**
     * Converts between stream positions that include C3 ad chapters and positions that leave them
     * out; loadVideo rebuilds it for each video.
     */
    private VideoPositionHelper mPositionHelper;
    /**
     * C3 ad chapters in chapter order with their start and end seconds. It is null when the
     * chapters hold no C3 ads, which turns off all C3 handling.
     */
    private List<C3AdSlot> mC3AdSlots;
    /**
     * Index of the next C3 slot that updateControls waits for; it equals the list size once every
     * slot has been passed.
     */
    private int mNextC3AdSlotIndex;
    /**
     * Index of the C3 ad now playing in the stream, or -1 when none is.
     */
    private int mCurrentC3AdSlotIndex;
    /**
     * Ad start a seek was redirected to. While it is not -1, updateControls starts C3 handling
     * only when the position equals it exactly, and then resets it to -1.
     */
    private int mC3SeekedValue;
    /**
     * Position the user sought to beyond an unwatched C3 ad. updateControls seeks there when that
     * ad ends; -1 means none.
     */
    private int mPendingSeekPosition = -1;
    /**
     * Position at the last saved playback state; updateControls saves again once playback is more
     * than 120 seconds past it.
     */
    private int mPreviousSavedTime;
    private SharedPreferences mPreferences;

    public VideoPlayerLayout(Context context) {
        super(context);
        init(context);
    }

    public VideoPlayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoPlayerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Reads the stored captions flag, inflates the layout and looks up its child views, configures
     * the player and caption view, then hides the controls and applies the stored flag. The
     * caption view is attached to the player so it follows playback time.
     */
    private void init(Context context) {
        mPreferences = context.getSharedPreferences(VIDEO_PREFS, Context.MODE_PRIVATE);
        mCaptionsEnabled = mPreferences.getBoolean(PREF_CAPTIONS_ENABLED, false);
        mPreviousSavedTime = 0;

        LayoutInflater.from(context).inflate(R.layout.video_player_layout, this);
        mVideoContainer = (VideoPlayerContainer) findViewById(R.id.videoPlayer);
        mVideoContainerLayout = (VideoContainerLayout) findViewById(R.id.video_container_layout);
        mBufferingIcon = (ProgressBar) findViewById(R.id.loadingIndicator);
        mControls = (ViewGroup) findViewById(R.id.controls);
        mCaptionView = (CaptionComponent) findViewById(R.id.captionView);
        mOptionsContainer = (ViewGroup) findViewById(R.id.moreOptions);

        mAdContainer = (AdContainer) findViewById(R.id.ad_container);
        mAdFrame = mAdContainer.getAdFrame();
        // Passing this layout as the Callback routes every posted player event into handleMessage
        // on the main thread.
        mHandler = new Handler(Looper.getMainLooper(), this);
        mVideoPlayer = mVideoContainer.getVideoPlayer();
        mVideoPlayer.setLogEnabled(false);
        mVideoPlayer.setFullScreenMode(2);
        // Network state is read once, at construction. The value chosen for the start setting
        // depends on whether Wi-Fi is connected then, and a later network change does not alter
        // it.
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null && wifiInfo.isConnected()) {
            mVideoPlayer.setHLSStartingAlgorithm(1);
        } else {
            mVideoPlayer.setHLSStartingAlgorithm(0);
        }

        mVideoPlayer.setLicense(context.getString(R.string.akamai_player_key));

        mVideoPlayer.setMediaAnalyticsConfigUrl("http://ma693-r.analytics.edgesuite.net/config/beacon-8008.xml");
        mVideoPlayer.setEventsListener(this);
        mVideoContainer.setMode(10);
        mVideoPlayer.setForceOMXdecoding(true);

        mCaptionView.setVideoPlayerView(mVideoPlayer);
        mCaptionView.setScreenPosition(4);
        mCaptionView.setCaptionAnimationMode(0);
        mCaptionView.setTextWindowColor(Color.argb(0, 0, 0, 0));
        // mCaptionResource is still null on a new instance, so no track loads until loadVideo sets
        // a caption file and calls this again.
        loadCaptions();

        // On API 19 and later the system caption settings choose the edge style, colors and
        // typeface, and the stored text size (default 15) is multiplied by the system font scale,
        // so 15 at scale 1.5 gives 22.5. Older versions take colors and size from the stored
        // preferences only.
        if (Build.VERSION.SDK_INT >= 19) {
            CaptioningManager captioningManager = (CaptioningManager)context.getApplicationContext().getSystemService(Context.CAPTIONING_SERVICE);
            CaptioningManager.CaptionStyle captionStyle = captioningManager.getUserStyle();
            switch (captionStyle.edgeType) {
                case CaptioningManager.CaptionStyle.EDGE_TYPE_NONE:
                    mCaptionView.setCaptionTextStyle(1);
                    break;
                case CaptioningManager.CaptionStyle.EDGE_TYPE_OUTLINE:
                    mCaptionView.setCaptionTextStyle(3);
                    break;
                case CaptioningManager.CaptionStyle.EDGE_TYPE_DROP_SHADOW:
                    mCaptionView.setCaptionTextStyle(2);
                    break;
                default:
                    mCaptionView.setCaptionTextStyle(1);
                    break;
            }
            mCaptionView.setTextBackgroundColor(captionStyle.backgroundColor);
            mCaptionView.setTextColor(captionStyle.foregroundColor);
            mCaptionView.setTextSize(mPreferences.getInt("CAPTIONS_TEXT_SIZE", 15) * captioningManager.getFontScale());
            mCaptionView.setTypeface(captionStyle.getTypeface());

        } else {
            mCaptionView.setTextColor(mPreferences.getInt("CAPTIONS_TEXT_COLOR", Color.argb(255, 255, 255, 255))); // white
            mCaptionView.setCaptionTextStyle(1);
            mCaptionView.setTextBackgroundColor(mPreferences.getInt("CAPTIONS_BACKGROUND_COLOR", Color.argb(255, 0, 0, 0))); // black
            mCaptionView.setTextSize(mPreferences.getInt("CAPTIONS_TEXT_SIZE", 15));
            mCaptionView.setTypeface(Typeface.DEFAULT);
        }

        if (mBuffering) {
            mBufferingIcon.setVisibility(VISIBLE);
        }

        // Controls start out hidden: they fade to alpha 0 and are then set GONE.
        hideControls();
        // Re-applying the stored flag also writes it back and turns the caption view on or off. No
        // analytics are sent, because mVideo is still null.
        setCaptionsEnabled(mCaptionsEnabled);
    }

    /**
     * Each call wraps the given listener in a new CallbacksWrapper, replacing any earlier one.
     */
    public void setCallbacks(VideoPlayerCallbacks callbacks) {
        mCallbacks = new CallbacksWrapper(callbacks);
    }

    /**
     * Moves the controls' root view out of any previous parent into mControls, replacing its
     * children, and pushes the current captions state. Calling it again swaps in another controls
     * implementation. The listener is set even when mControls is null.
     */
    public void setControls(VideoPlayerControls controls) {
        mVideoControls = controls;
        mVideoControls.setPlayerControlListener(mPlayerControlListener);
        if (mControls != null) {
            View controlsRoot = mVideoControls.getRootControlsView();
            ViewGroup oldParent = (ViewGroup) controlsRoot.getParent();
            if (oldParent != null) {
                oldParent.removeView(controlsRoot);
            }
            mControls.removeAllViews();
            mControls.addView(controlsRoot);
            mVideoControls.setCaptionsEnabled(mCaptionsEnabled);
        }
    }

    /**
     * Requires setControls to have run first.
     */
    public View getControlRoot() {
        return mVideoControls.getRootControlsView();
    }

    /**
     * Null clears the container. Otherwise the view is detached from its old parent, because a
     * view can have only one parent, and becomes the only child, with lp when one is given.
     */
    public void setOptionsView(View optionsView, FrameLayout.LayoutParams lp) {
        if (mOptionsContainer != null) {
            if (optionsView == null) {
                mOptionsContainer.removeAllViews();
            } else {
                ViewGroup oldParent = (ViewGroup) optionsView.getParent();
                if (oldParent != null) {
                    oldParent.removeView(optionsView);
                }
                mOptionsContainer.removeAllViews();
                if (lp != null) {
                    mOptionsContainer.addView(optionsView, lp);
                } else {
                    mOptionsContainer.addView(optionsView);
                }
            }
        }
    }

    /**
     * Crops the video by giving the container negative side margins based on the measured height.
     * Example: height 900 gives marginSize 393, a left margin of -98 and a right margin of -294.
     * Before the first layout both sizes are 0, the ratio is NaN, and the margins come out as 0.
     */
    private void zoomToFit() {
        int screenHeight = getMeasuredHeight();
        int screenWidth = getMeasuredWidth();
        double ratio = (double) screenHeight / screenWidth;
        if (ratio != (16d / 9d)) {
            double scale = 7d / 16d;
            int marginSize = (int) (scale * screenHeight);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mVideoContainerLayout.getLayoutParams();
            params.setMargins(-marginSize / 4, 0, -(marginSize * 3) / 4, 0);
            mVideoContainerLayout.setLayoutParams(params);
        }
    }

    /**
     * Removes the crop from zoomToFit by restoring zero margins.
     */
    private void undoZoom() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mVideoContainerLayout.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        mVideoContainerLayout.setLayoutParams(params);
    }

    /**
     * Marks buffering and shows the spinner before the seek. handleMessage clears both when it
     * receives event 5, which also resumes playback.
     */
    private void seekTo(int position, int max) {
        mBuffering = true;
        mBufferingIcon.setVisibility(VISIBLE);
        Lumberjack.d(TAG, String.format("seekTo(%d, %d)", position, max));
        mVideoPlayer.seek(position, max);
    }

    /**
     * Keeps milestone analytics right when the user jumps. Each 25/50/75% mark between the current
     * player position and the target is sent with the content time so far, and counting restarts
     * at the target. Example: duration 1000, at 100, last 0, sum 0, jump to 600. The 25% event
     * reports 100, then the 50% event reports 0, because current and last are both 600 by then.
     */
    private void onSeekBarScrub(int nextPosition) {
        Lumberjack.v(TAG, "next position : " + nextPosition);
        int totalLength = mVideoPlayer.getDuration();
        double quarterPlayed = totalLength * 0.25;
        double halfPlayed = totalLength * 0.5;
        double threeQuartersPlayed = totalLength * 0.75;
        int currentPosition = mVideoPlayer.getTimePosition();
        if (nextPosition >= quarterPlayed && mVideoPlayer.getTimePosition() < quarterPlayed) {
            HashMap<String, Object> data = mVideo.getTrackingInfo(getContext());
            data.put("video.contentTime", mElapsedTimeSum + currentPosition - mLastTrackingPosition);
            AnalyticsUtils.trackAction("video.25PercentComplete", data);
            currentPosition = mLastTrackingPosition = nextPosition;
            mElapsedTimeSum = 0;
        }
        if (nextPosition >= halfPlayed && mVideoPlayer.getTimePosition() < halfPlayed) {
            HashMap<String, Object> data = mVideo.getTrackingInfo(getContext());
            data.put("video.contentTime", mElapsedTimeSum + currentPosition - mLastTrackingPosition);
            AnalyticsUtils.trackAction("video.50PercentComplete", data);
            currentPosition = mLastTrackingPosition = nextPosition;
            mElapsedTimeSum = 0;
        }
        if (nextPosition >= threeQuartersPlayed && mVideoPlayer.getTimePosition() < threeQuartersPlayed) {
            HashMap<String, Object> data = mVideo.getTrackingInfo(getContext());
            data.put("video.contentTime", mElapsedTimeSum + currentPosition - mLastTrackingPosition);
            AnalyticsUtils.trackAction("video.75PercentComplete", data);
            currentPosition = mLastTrackingPosition = nextPosition;
            mElapsedTimeSum = 0;
        }

        // With no milestone crossed, the stretch played before the jump is added to the running
        // total. Example: at 100, last 40, sum 10, jump to 200 gives a sum of 70 and a last
        // position of 200.
        mElapsedTimeSum += Math.abs(currentPosition - mLastTrackingPosition);
        mLastTrackingPosition = nextPosition;
    }

    /**
     * Resumes and reports only when the state really changes from paused, so repeated taps send no
     * duplicate resume events.
     */
    private void playVideo() {
        if (updatePlayPauseState(false)) {
            mVideoPlayer.resume();
            trackPlayerState("resume");
        }
    }

    /**
     * Saves the resume position before pausing, so it reflects the moment of the pause.
     */
    private void pauseVideo() {
        if (updatePlayPauseState(true)) {
            updateSavedVideoState();
            mVideoPlayer.pause();
            trackPlayerState("pause");
        }
    }

    /**
     * Returns whether the state changed; the controls are updated only when it did.
     */
    private boolean updatePlayPauseState(boolean paused) {
        if (mPaused != paused) {
            mPaused = paused;
            mVideoControls.updatePlayPauseState(mPaused);
            return true;
        }
        return false;
    }

    /**
     * Resets the per-video flags, builds the ad slot and C3 tables from the chapters, converts the
     * saved time to a stream position, requests ads unless reauth is set, loads captions and
     * starts playback. reauth skips the ad request and marks slot 0 as already played.
     */
    public void loadVideo(Activity activity, List<SmilChapter> chapters, String currentVideoId, Video video, int videoTime, boolean reauth, boolean isFourThree) {
        mVideo = video;
        mLoaded = false;
        mLoadedAds = false;

        mNextAdSlot = 0;
        mPrerollPlayed = false;
        mWasPlaying = false;
        mSentStart = false;

        mChapters = chapters;
        mPositionHelper = new VideoPositionHelper(chapters);
        // videoTime leaves out C3 ad time. With chapters (0,300) content, (300,330) ad and
        // (330,900) content, a videoTime of 400 becomes stream position 430.
        int absoluteVideoTime = mPositionHelper.getAbsolutePositionWithAds(videoTime);
        boolean hasC3Ads = SmilParser.containsC3Ads(mChapters);
        if (hasC3Ads) {
            mC3AdSlots = new ArrayList<>();
            mNextC3AdSlotIndex = 0;
        } else {
            mC3AdSlots = null;
        }

        // Every chapter start, ad or content, becomes a slot key, and a missing clipBegin counts
        // as 0. SparseBooleanArray keeps keys sorted, which the slot lookup in updateControls
        // relies on.
        mAdSlots = new SparseBooleanArray(mChapters.size());
        for (SmilChapter chapter : mChapters) {
            int clipStart = SmilParser.formattedTimeToSeconds(chapter.video.clipBegin == null ? "0:00" : chapter.video.clipBegin);
            mAdSlots.put(clipStart, false);
            if (hasC3Ads && chapter.video.isC3Ad()) {
                int clipEnd = SmilParser.formattedTimeToSeconds(chapter.video.clipEnd);
                mC3AdSlots.add(new C3AdSlot(clipStart, clipEnd));
                // Points the next C3 index at the last ad that ends before the start time. When
                // the start is past 0, the loop after the caption setup refines it.
                if (absoluteVideoTime > clipEnd) {
                    mNextC3AdSlotIndex = mC3AdSlots.size() - 1;
                }
            }
        }

        // Adds key 0 even if the first chapter starts later, so the preroll slot always exists. It
        // is pending on a normal load and already played on reauth.
        mAdSlots.put(0, reauth);

        if (!reauth) {
            mLoadedAds = false;
            Context appContext = activity.getApplicationContext();
            initFreewheel(activity, appContext, video);
        } else {
            mLoadedAds = true;
        }

        // No C3 ad is current and no redirected seek is pending at the start of a video.
        mCurrentC3AdSlotIndex = -1;
        mC3SeekedValue = -1;
        mActiveAds = false;

        String url = chapters.get(0).video.src;
        if (chapters.get(0).textStream != null &&
                chapters.get(0).textStream.webvtt != null) {
            mCaptionResource = chapters.get(0).textStream.webvtt.replace(".webvtt", ".vtt");
        } else {
            mCaptionResource = null;
        }

        loadCaptions();

        // On a resume, the next C3 index becomes the first ad starting at or after the start
        // point, so ads already behind are not replayed. Milestone counting starts from the resume
        // point.
        if (absoluteVideoTime > 0) {
            if (mC3AdSlots != null) {
                for (int i = 0; i < mC3AdSlots.size(); i++) {
                    C3AdSlot ad = mC3AdSlots.get(i);
                    if (ad.startSeconds >= absoluteVideoTime) {
                        mNextC3AdSlotIndex = i;
                        break;
                    }
                }
            }

            mVideoPlayer.playUrl(url, absoluteVideoTime);
            mLastTrackingPosition = absoluteVideoTime; // prevent tracking if we start in the middle of the video.
            mSentStart = reauth; // prevent sending video.start

        } else {
            // Playing from the beginning waits for the first C3 ad and counts milestones from 0.
            mVideoPlayer.playUrl(url);
            mLastTrackingPosition = 0;
            mNextC3AdSlotIndex = 0;
        }
        mElapsedTimeSum = 0;

        // 4:3 video gets the crop. Other video removes an earlier crop only on a reauth load.
        if (isFourThree) {
            zoomToFit();
        } else {
            if (reauth)
                undoZoom();
        }
    }

    /**
     * Loads the external VTT track, labelled English with code "en", when a caption URL is set.
     */
    private void loadCaptions() {
        if (mCaptionResource != null) {
            mCaptionView.loadExternalVTTResource("English", "en", mCaptionResource);
        }
    }

    /**
     * Passes the item to the controls for their show details display.
     */
    public void loadItem(Video item) {
        mVideoControls.updateShowDetails(item);
    }

    /**
     * Unlike playVideo, it always calls resume and sends no analytics.
     */
    public void resumePlayer() {
        updatePlayPauseState(false);
        mVideoPlayer.resume();
    }

    /**
     * Records the paused state whether or not the player is playing, and pauses only a playing
     * player; it does not save position or send analytics.
     */
    public void pausePlayer() {
        updatePlayPauseState(true);
        if (mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
        }
    }

    /**
     * Span of one C3 ad chapter in seconds. watched is set once playback passes endSeconds, after
     * which seeks no longer send the viewer back to it.
     */
    private static class C3AdSlot {
        public final int startSeconds;
        public final int endSeconds;
        public boolean watched;

        public C3AdSlot(int start, int end) {
            this.startSeconds = start;
            this.endSeconds = end;
        }
    }
    /**
     * Position where content-time counting last restarted; milestones, pauses, scrubs and
     * video.start move it.
     */
    private int mLastTrackingPosition = 0;
    /**
     * Content seconds gathered across seeks since the last restart; getElapsedTime adds the
     * stretch from mLastTrackingPosition to now.
     */
    private int mElapsedTimeSum = 0;


    /**
     * If stopPlayer stopped main content, asks the callbacks to reauthorize the URL and clears the
     * stop and drag flags. During an ad pod it hides the spinner and resumes the ad player
     * instead.
     */
    public void restartPlayer() {
        if (!mActiveAds) {
            if (mWasPlaying) {
                mCallbacks.onReauthorizeVideoUrl();
                mWasPlaying = false;
                mUserControlling = false;
            }

        } else {
            mBufferingIcon.setVisibility(INVISIBLE);
            mAdHolder.resumeAdPlayer();
        }
    }

    /**
     * Records that content was live, shows buffering, saves the position, reports a pause and
     * stops the player. An active ad pod is paused too.
     */
    public void stopPlayer() {
        if (mVideoPlayer.isPlaying() || mVideoPlayer.isPaused()) {
            mWasPlaying = true;
            mBufferingIcon.setVisibility(VISIBLE);
            mBuffering = true;
            updateSavedVideoState();
            trackPlayerState("pause");
            mVideoPlayer.stop();
        }
        if (mActiveAds) {
            mAdHolder.pauseAdPlayer();
        }
    }

    /**
     * Pending handler messages are removed first, so queued player events cannot reach
     * updateControls after the player is destroyed.
     */
    public void destroyPlayer() {
        mHandler.removeCallbacksAndMessages(null);
        if (mVideoPlayer.isPlaying() || mVideoPlayer.isPaused()) {
            mVideoPlayer.stop();
        }
        mVideoPlayer.onDestroy();
    }

    /**
     * Pauses, shows buffering and saves state, then returns the position read before the save. It
     * is a stream position, so it includes C3 ad time.
     */
    public int prepSwitch() {
        updatePlayPauseState(true);
        if (mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
        }
        mBufferingIcon.setVisibility(VISIBLE);
        mBuffering = true;
        int position = mVideoPlayer.getTimePosition();
        updateSavedVideoState();
        return position;
    }

    /**
     * Creates a new ad connection for each load and registers mFWCallback for request completion.
     * The site section depends on whether the device is a TV, and C3 content requests a generic
     * asset id instead of the video's own one.
     */
    private void initFreewheel(Activity activity, Context appContext, Video video) {
        //Create ad connection class
        mFreeWheelConnection = FreeWheelConnection.newInstance(appContext.getApplicationContext());
        mFreeWheelConnection.getAdContext().addEventListener(mFreeWheelConnection.getAdConstants().EVENT_REQUEST_COMPLETE(), mFWCallback);
        String sitesection;
        if (UiUtils.isTV(appContext)) {
            sitesection = "app.fxnow/androidtv";
        } else {
            sitesection = "fxn_videos_droid";
        }

        String videoAssetId = SmilParser.containsC3Ads(mChapters) ? "fxn_c3_generic" : video.getFreewheelId();

        mFreeWheelConnection.videoAdRequest(activity, sitesection, videoAssetId);
    }

    /**
     * Tells the callbacks an ad started, pauses content, hides the player behind the blank child,
     * shows the ad container, queues the pod for the slot time, registers the ad frame as the
     * display surface and plays the queue. adFinished reverses the swap.
     */
    private void playAds(int videoTime) {
        mCallbacks.onAdStarted();
        mVideoPlayer.pause();
        mVideoContainer.setVisibility(View.GONE);
        mVideoContainerLayout.showChildId(R.id.blank_layout);
        mAdContainer.setVisibility(View.VISIBLE);
        mAdHolder.setupAdQueue(videoTime);
        mFreeWheelConnection.getAdContext().registerVideoDisplayBase(mAdFrame);
        mAdHolder.playAdQueue();
    }

    /**
     * AdHolder reports that ads are loaded; this lets updateControls stop holding content at
     * second 1.
     */
    @Override
    public void loadFinished() {
        mLoadedAds = true;
    }

    /**
     * The click-through button is shown only for ads that have a URL.
     */
    @Override
    public void impressionStart(HashMap<String, Object> data, int adSlotPosition, int adPosition, boolean hasUrl) {
        if (hasUrl) {
            mAdContainer.showButton();
        } else {
            mAdContainer.hideButton();
        }
        adImpressionStart(data, adSlotPosition, adPosition);
    }

    @Override
    public void impressionEnd(HashMap<String, Object> data, int adSlotPosition, int adPosition, int elapsedSeconds) {
        mAdContainer.hideButton();
        adImpressionEnd(data, adSlotPosition, adPosition, elapsedSeconds);
    }

    /**
     * Restores the player view, marks the slot in mCurrentAdSlot as played so updateControls will
     * not start it again, and clears mActiveAds. If content was stopped during the pod,
     * restartPlayer asks for a new URL; playback then resumes and the callbacks are told. It also
     * runs on ad request failure, with whatever slot mCurrentAdSlot holds.
     */
    @Override
    public void adFinished() {
        Lumberjack.d(TAG, "Ad finished callback - setting visibility and starting main content");
        mAdContainer.setVisibility(View.GONE);
        mVideoContainer.setVisibility(View.VISIBLE);
        mVideoContainerLayout.showChildId(R.id.videoPlayer);

        if (!mPrerollPlayed) {
            mPrerollPlayed = true;
        }

        mAdSlots.put(mCurrentAdSlot, true);
        mActiveAds = false;
        if (mWasPlaying) {
            restartPlayer();
        }

        resumePlayer();
        mCallbacks.onAdFinished();
    }

    /**
     * Forwards the remaining ad time to the container's countdown text.
     */
    @Override
    public void updateTime(double timeLeft) {
        mAdContainer.updateTimeText(timeLeft);
    }

    /**
     * The event is packed with opCode 0 and posted to the main-looper handler instead of being
     * handled inline, so handleMessage does the work on the UI thread.
     */
    @Override
    public boolean onPlayerEvent(int eventType) {
        Message msg = mHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putInt("opCode", 0);
        bundle.putInt("eventType", eventType);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        return true;
    }

    /**
     * Posted with opCode 1; handleMessage refreshes the controls for these events but acts on no
     * extended type.
     */
    @Override
    public boolean onPlayerExtendedEvent(int eventType, int arg1, int arg2) {
        Message msg = mHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putInt("opCode", 1);
        bundle.putInt("eventType", eventType);
        bundle.putInt("arg1", arg1);
        bundle.putInt("arg2", arg2);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        return true;
    }

    /**
     * Makes the controls visible first so the fade is seen even if they were GONE, then fades from
     * the current alpha to 0 over 200 ms; the listener then sets them GONE.
     */
    public void hideControls() {
        mControls.setVisibility(VISIBLE);
        ObjectAnimator fadeoutAnimator = ObjectAnimator.ofFloat(mControls, "alpha", mControls.getAlpha(), 0);
        fadeoutAnimator.setDuration(200);
        fadeoutAnimator.addListener(mOnControlsHiddenAnimationListener);
        fadeoutAnimator.start();
    }

    /**
     * Visibility changes at once, so the controls take touches during the 200 ms fade-in; no
     * listener is needed.
     */
    public void showControls() {
        mControls.setVisibility(VISIBLE);
        ObjectAnimator fadeinAnimator = ObjectAnimator.ofFloat(mControls, "alpha", mControls.getAlpha(), 1f);
        fadeinAnimator.setDuration(200);
        fadeinAnimator.start();
    }

    /**
     * Runs on every player event. It syncs the play/pause button, moves the seek bar unless the
     * user is dragging, holds content until ads are ready and then handles periodic saves, ad pod
     * slots and C3 ad progress.
     */
    public void updateControls() {
        updatePlayPauseState(mVideoPlayer.isPaused());

        int totalLength = mVideoPlayer.getDuration();
        int currentPosition = mVideoPlayer.getTimePosition();

        if (mLastUpdate != currentPosition) {
            mLastUpdate = currentPosition;
        }
        if (!mUserControlling) {
            mVideoControls.updateSeekBar(totalLength, currentPosition);
            if (totalLength > 0) {
                // If ads are not loaded when playback first reaches second 1, content is paused
                // here; mLoaded stays false, so the check repeats on later events.
                if (!mLoaded && currentPosition >= 1) {
                    if (mLoadedAds) {
                        mLoaded = true;
                        videoLoaded(); // callback for activities that might control the loading icon.
                        // With no AdHolder, or no preroll, start tracking is enabled at once.
                        // video.resume is sent only when video.start was already sent, as on a
                        // reauth resume.
                        if (mAdHolder == null || (!mAdHolder.hasPreroll() && !mPrerollPlayed)) {
                            mPrerollPlayed = true;
                            if (mSentStart) {
                                AnalyticsUtils.trackAction("video.resume", mVideo.getTrackingInfo(getContext()));
                            }
                        }
                    } else {
                        pausePlayer();
                    }
                }

                if (mLoaded && mLoadedAds && !mActiveAds) {
                    if (mAdHolder != null) {
                        // Saves the resume position once playback has moved more than 120 seconds
                        // past the last save.
                        if (currentPosition - mPreviousSavedTime > 120) /* 2 mins */ {
                            updateSavedVideoState();
                        }

                        // Starts the pod for mNextAdSlot once the position reaches it and it has
                        // not played. On a first load, slot 0 is pending, so the preroll starts on
                        // the first update after loading.
                        for (int i = 0; i < mAdSlots.size(); i++) {
                            if (currentPosition >= mNextAdSlot) {
                                if (!mAdSlots.get(mNextAdSlot)) {
                                    mCurrentAdSlot = mNextAdSlot;
                                    mActiveAds = true;
                                    playAds(mCurrentAdSlot);
                                    break;
                                }
                            }
                        }

                        // Finds the slot whose range holds the position and points mNextAdSlot at
                        // the following key. Keys 0, 300 and 900 with position 450 give 900; past
                        // the last key it becomes 100000. A position before the first key leaves
                        // it unchanged.
                        for (int i = 0; i < mAdSlots.size(); i++) {
                            int nextAdSlot = 100000;
                            if (i + 1 < mAdSlots.size()) {
                                nextAdSlot = mAdSlots.keyAt(i + 1);
                            }
                            if (currentPosition >= mAdSlots.keyAt(i) && currentPosition < nextAdSlot) {
                                mNextAdSlot = nextAdSlot;
                                break;
                            }
                        }

                        // C3 ads play inside the stream, so they are followed by position alone.
                        // Reaching an unwatched ad's start makes it current and calls onAdStarted.
                        // Passing its end marks it watched, calls onAdFinished and runs any
                        // pending seek.
                        if (mC3AdSlots != null) {
                            if (mNextC3AdSlotIndex < mC3AdSlots.size() && mCurrentC3AdSlotIndex < 0) {
                                // NOTE: there is an issue where, even though we send the user back
                                // to seek to after an ad plays, if the user seeks past another ad
                                // it seeks to that AD first, and then to the position they requested.
                                // To handle this, first check if a C3 ad is pending.
                                // If not, check the seek slot.

                                if (mC3SeekedValue == -1 || currentPosition == mC3SeekedValue) {
                                    // Example: slots (300,330) and (900,930) with next index 0. At
                                    // 301 the index moves to 1 and slot 0 becomes current; at 331
                                    // the end check below marks it watched.
                                    C3AdSlot adSlot = mC3AdSlots.get(mNextC3AdSlotIndex);
                                    if (currentPosition >= adSlot.startSeconds) {
                                        Lumberjack.d(TAG, "mNextC3AdSlotIndex " + mNextC3AdSlotIndex + " -> " + (mNextC3AdSlotIndex + 1));
                                        mNextC3AdSlotIndex++;
                                        mC3SeekedValue = -1; // only seek to the seeked point once
                                        // NOTE: we don't need to check the endSeconds, because if we pass
                                        // the end seconds we'll catch it in the next block
                                        if (!adSlot.watched) {// next ad is unwatched
                                            // The ad just reached is the one before the advanced
                                            // index.
                                            Lumberjack.d(TAG, "next ad started @ " + adSlot.startSeconds + " to end @ " + adSlot.endSeconds);
                                            mCurrentC3AdSlotIndex = mNextC3AdSlotIndex - 1; // index of the ad just reached
                                            Lumberjack.d(TAG, "mCurrentAdIndex = " + mCurrentC3AdSlotIndex);
                                            mCallbacks.onAdStarted();
                                        } else {
                                            Lumberjack.d(TAG, String.format("next ad passed, but is already watched. now = %d, ad = (%d, %d)",
                                                    currentPosition, adSlot.startSeconds, adSlot.endSeconds));
                                        }
                                        /* We need to wait until ad.end < currentPosition before we set watched to true,
                                         because the Akamai player is inconsistent with when it updates the seek bar and thus
                                         this could get set to true before the next ad finishes playing. */
                                    }
                                }
                            }
                            // check the current ad
                            if (mCurrentC3AdSlotIndex >= 0 && mCurrentC3AdSlotIndex < mC3AdSlots.size()) {
                                // An ad counts as finished only when the position is strictly past
                                // endSeconds.
                                C3AdSlot currentC3Ad = mC3AdSlots.get(mCurrentC3AdSlotIndex);
                                if (currentC3Ad.endSeconds < currentPosition) {
                                    Lumberjack.d(TAG, "current Ad(" + mCurrentC3AdSlotIndex + ") completed @ " + currentC3Ad.endSeconds);
                                    mCurrentC3AdSlotIndex = -1;
                                    currentC3Ad.watched = true;
                                    mCallbacks.onAdFinished();
                                    // The ad was reached through a redirected seek; the bar and
                                    // the player now go to the position the user asked for, and
                                    // the pending target is cleared.
                                    if (mPendingSeekPosition >= 0) {
                                        Lumberjack.d(TAG, "mPendingSeekingPosition != -1. Seeking to" + mPendingSeekPosition);
                                        mVideoControls.updateSeekBar(totalLength, mPendingSeekPosition);
                                        seekTo(mPendingSeekPosition, totalLength);
                                        mPendingSeekPosition = -1;
                                    } else {
                                        Lumberjack.d(TAG, "mPendingSeekingPosition == -1. Resuming playback.");
                                    }
                                }
                            }
                        }
                    }
                }
                // The bandwidth shown comes from the player's last measurement.
                mVideoControls.updateTimeStamp(currentPosition, totalLength, mVideoPlayer.getLastMeasuredBandwidth());
            }
        }
    }

    /**
     * Stores the flag every time it changes and reports analytics only when captions are turned on
     * while a video is set.
     */
    public void setCaptionsEnabled(boolean enabled) {
        mCaptionsEnabled = enabled;
        persistCaptionSetting(enabled);
        mCaptionView.enableCaptioning(enabled);
        if (enabled && mVideo != null) {
            AnalyticsUtils.trackAction("video.closeCaptionOn", mVideo.getTrackingInfo(getContext()));
        }
    }

    public boolean isCaptionsEnabled() {
        return mCaptionsEnabled;
    }

    /**
     * apply() writes the preference in the background without blocking the caller.
     */
    public void persistCaptionSetting(boolean captionsOn) {
        mPreferences.edit().putBoolean(PREF_CAPTIONS_ENABLED, captionsOn).apply();
    }

    /**
     * Lets the host mark ads as loaded, which releases the hold on content in updateControls.
     */
    public void setLoadedAds(boolean loaded) {
        mLoadedAds = loaded;
    }

    /**
     * Switches to 3 when the mode is 2 and sends analytics for that switch; any other mode goes
     * back to 2, the value init sets.
     */
    public void toggleFullscreen() {
        int currentMode = mVideoPlayer.getFullScreenMode();
        int newMode = 2;
        if (currentMode == newMode) {
            newMode = 3;
            AnalyticsUtils.trackAction("video.fullScreenOn", mVideo.getTrackingInfo(getContext()));
        }
        mVideoPlayer.setFullScreenMode(newMode);
    }

    /**
     * Called once per load by updateControls when playback first runs with ads ready.
     */
    public void videoLoaded() {
        if (mCallbacks != null) {
            mCallbacks.onVideoLoaded();
        }
    }

    public boolean isPlaying() {
        return mVideoPlayer.isPlaying();
    }

    /**
     * Refreshes the controls for every message, then acts on the event type for opCode 0 only.
     * Type 1 finishes the video, type 3 reports an error, type 4 starts buffering, type 5 resumes
     * and ends a user seek, and type 2 hides the spinner.
     */
    @Override
    public boolean handleMessage(Message msg) {
        updateControls();
        Bundle bundle = msg.getData();
        if (bundle.getInt("opCode") == 0) {
            switch (bundle.getInt("eventType")) {
                case 0: {
                    // Keeps the content player paused while an ad pod is active.
                    if (mActiveAds) {
                        pausePlayer();
                    }

                    // The first position event after buffering is skipped for milestones, because
                    // the jump that caused the buffering was already counted.
                    if (!mBuffering) {
                        onPlayerPositionUpdate();
                    }
                    mBuffering = false;

                    // set up seek bar markers for vod content
                    mVideoControls.loadCommercialMarkers(mChapters);
                    break;
                }
                case 1: {
                    videoFinished();
                    break;
                }
                case 2: {
                    mBufferingIcon.setVisibility(INVISIBLE);
                    break;
                }
                case 3: {
                    if (mCallbacks != null) {
                        Lumberjack.v(TAG, "Player event type error");
                        mCallbacks.onVideoError();
                    }
                    break;
                }
                case 4: {
                    mBuffering = true;
                    mBufferingIcon.setVisibility(VISIBLE);
                    break;
                }
                case 5: {
                    mVideoPlayer.resume();
                    mBuffering = false;
                    mBufferingIcon.setVisibility(INVISIBLE);
                    mUserControlling = false;
                    break;
                }
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Sends nothing while an ad pod is active. A pause reports content time and restarts counting
     * at the current position; resume and start send the tracking data as it is.
     */
    public void trackPlayerState(String state) {
        if (!mActiveAds) {
            HashMap<String, Object> data = mVideo.getTrackingInfo(getContext());
            String action = "video." + state;
            switch (state) {
                case "pause":
                    data.put("video.contentTime", getElapsedTime());
                    mElapsedTimeSum = 0;
                    mLastTrackingPosition = mVideoPlayer.getTimePosition();
                    break;
                case "resume":
                    break;
                case "start":
                    break;
            }
            AnalyticsUtils.trackAction(action, data);
        }
    }

    public int getCurrentPosition() {
        return mVideoPlayer.getTimePosition();
    }

    /**
     * Whether video.start has gone out for this load. loadVideo resets it, and a reauth resume
     * sets it so the event is not sent again.
     */
    private boolean mSentStart = false;

    /**
     * video.complete is sent only within 3 seconds of the end; with duration 1800 the position
     * must be at least 1797. Saved state is deleted whenever the duration is known, and the
     * callbacks are always told.
     */
    private void videoFinished() {
        if (mVideoPlayer.getDuration() != 0) {
            if (mVideoPlayer.getTimePosition() >= mVideoPlayer.getDuration() - 3) {
                HashMap<String, Object> data = mVideo.getTrackingInfo(getContext());
                data.put("video.contentTime", getElapsedTime());
                mLastTrackingPosition = mVideoPlayer.getTimePosition();
                mElapsedTimeSum = 0;
                AnalyticsUtils.trackAction("video.complete", data);
            }
            VideoStateManager.deleteUserVideoState(mVideo.getUID());
        }
        if (mCallbacks != null) {
            mCallbacks.onPlaybackComplete();
        }
    }

    /**
     * Sends at most one event per call, checking the highest milestone first, so a jump from 100
     * to 800 in a 1000-second video sends only 75%. video.start goes out only when no milestone
     * fires.
     */
    public void onPlayerPositionUpdate() {
        int totalLength = mVideoPlayer.getDuration();
        int currentPosition = mVideoPlayer.getTimePosition();
        String action = null;
        double quarterPlayed = totalLength * 0.25;
        double halfPlayed = totalLength * 0.5;
        double threeQuartersPlayed = totalLength * 0.75;
        if (mLastTrackingPosition < threeQuartersPlayed && currentPosition >= threeQuartersPlayed) {
            action = "video.75PercentComplete";
        } else if (mLastTrackingPosition < halfPlayed && currentPosition >= halfPlayed) {
            action = "video.50PercentComplete";
        } else if (mLastTrackingPosition < quarterPlayed && currentPosition >= quarterPlayed) {
            action = "video.25PercentComplete";
        } else if (mPrerollPlayed && !mSentStart) {
            action = "video.start";
            mSentStart = true;
        }

        if (action != null) {
            HashMap<String, Object> data = mVideo.getTrackingInfo(getContext());
            if (!action.equals("video.start")) {
                data.put("video.contentTime", getElapsedTime());
                mLastTrackingPosition = currentPosition;
            } else {
                // After video.start, counting restarts from position 0.
                mLastTrackingPosition = 0;
            }
            mElapsedTimeSum = 0;
            AnalyticsUtils.trackAction(action, data);
        }
    }

    /**
     * Running total plus the stretch since the last restart, as a positive number; a sum of 70,
     * last 200 and now 260 give 130.
     */
    private int getElapsedTime() {
        return Math.abs(mElapsedTimeSum + mVideoPlayer.getTimePosition() - mLastTrackingPosition);
    }

    /**
     * Builds ad analytics on top of the video's tracking data. The title comes from the creative
     * name, and slot 0 is labelled preroll while other slots are labelled midroll with their slot
     * value.
     */
    public void adImpressionStart(HashMap<String, Object> data, int adSlot, int position) {
        HashMap<String, Object> trackData = mVideo.getTrackingInfo(getContext());
        trackData.put("video.adTitle", data.get("creativeId"));
        trackData.put("video.adTitle", data.get("_fw_creative_name"));
        trackData.put("video.advertiser", data.get("_fw_advertiser_name"));
        trackData.put("video.adPodInPosition", "position " + position);

        String adSlotPos = adSlot == 0 ? "preroll" : String.format("midroll %d", adSlot);
        trackData.put("video.adPodPosition", adSlotPos);

        AnalyticsUtils.trackAction("video.adStart", trackData);
    }

    /**
     * Same labels as adImpressionStart, plus the ad's elapsed seconds as the ad time.
     */
    public void adImpressionEnd(HashMap<String, Object> data, int adSlot, int position, int adDuration) {
        HashMap<String, Object> trackData = mVideo.getTrackingInfo(getContext());
        trackData.put("video.adTitle", data.get("_fw_creative_name"));
        trackData.put("video.advertiser", data.get("_fw_advertiser_name"));
        trackData.put("video.adPodInPosition", "position " + position);
        trackData.put("video.adTime", adDuration);

        String adSlotPos = adSlot == 0 ? "preroll" : String.format("midroll %d", adSlot);
        trackData.put("video.adPodPosition", adSlotPos);

        AnalyticsUtils.trackAction("video.adComplete", trackData);
    }

    /**
     * Clips are not saved. Inside a C3 ad the saved position falls back to the ad's start, so a
     * resume replays it. Example: with (0,300) content, (300,330) ad and (330,900) content,
     * position 315 saves 300000 ms and 430 saves 400000 ms, with an ad-free duration of 870000 ms.
     */
    public void updateSavedVideoState() {
        if (mVideo.isClip()) return; // if our video is a clip, don't save time state
        int currentPosition = getCurrentPosition();
        int savedPosition = currentPosition;
        mPreviousSavedTime = currentPosition;
        if (mC3AdSlots != null) {
            for (C3AdSlot ad : mC3AdSlots) {
                if (currentPosition > ad.startSeconds
                        && currentPosition < ad.endSeconds) {
                    savedPosition = ad.startSeconds;
                    break;
                }
            }
        }
        // positions are in seconds, the saved state is in milliseconds
        Context context = getContext();
        // Without a context the overload that takes no preferences object is used; otherwise the
        // shared preferences file named "fxnow_tv" is passed.
        if (context == null) {
            VideoStateManager.saveVideoState(mPositionHelper.getNetPosition(savedPosition) * 1000,
                    mPositionHelper.getAdlessDuration(mVideo.getDuration()) * 1000,
                    mVideo);
        } else {
            VideoStateManager.saveVideoState(mPositionHelper.getNetPosition(savedPosition) * 1000,
                    mPositionHelper.getAdlessDuration(mVideo.getDuration()) * 1000,
                    mVideo,
                    getContext().getSharedPreferences("fxnow_tv", Context.MODE_PRIVATE));
        }
    }

    /**
     * Actions the controls report back. Extending OnSeekBarChangeListener lets the same object
     * receive the seek bar drag events.
     */
    public interface PlayerControlListener extends SeekBar.OnSeekBarChangeListener{
        void onPlayVideo();

        void onPauseVideo();

        void onEnableClosedCaptioning();

        void onDisableClosedCaptioning();

        void onToggleFullScreen();

        void onCloseVideo();
    }

    /**
     * Contract for the pluggable controls UI; the layout pushes play state, captions, show
     * details, seek position, time and markers into it.
     */
    public interface VideoPlayerControls {
        void setPlayerControlListener(PlayerControlListener controlListener);

        View getRootControlsView();

        /**
         * Receives mPaused, so true means the button should offer play.
         */
        void updatePlayPauseState(boolean showPlay);

        void setCaptionsEnabled(boolean enabled);

        void updateShowDetails(Video video);

        /**
         * Both values are player seconds.
         */
        void updateSeekBar(int duration, int currentPosition);

        void updateTimeStamp(int time, int duration, int bandwidth);

        void loadCommercialMarkers(List<SmilChapter> chapters);
    }

    /**
     * Built from the chapters of one video. When they hold no C3 ads, every method returns its
     * input, because stream and content positions are then the same.
     */
    private static class VideoPositionHelper {
        private final static String TAG = VideoPositionHelper.class.getSimpleName();
        private final List<Chapter> mChapterDurations;

        public VideoPositionHelper(List<SmilChapter> chapters) {
            if (SmilParser.containsC3Ads(chapters)) {
                mChapterDurations = new ArrayList<>(chapters.size());
                for (SmilChapter chapter: chapters) {
                    SmilChapter.Video video = chapter.video;
                    // A chapter start defaults to 0. Its end comes from clipEnd, or else from the
                    // duration in "ms" as whole seconds, so "12500ms" gives 12.
                    int chapterStart = SmilParser.formattedTimeToSeconds(
                            TextUtils.isEmpty(video.clipBegin) ? "0:00" : video.clipBegin);
                    int chapterEnd;
                    if (TextUtils.isEmpty(video.clipEnd)) {
                        // no clipEnd, use the duration given in "ms"
                        chapterEnd = Integer.parseInt(chapter.video.duration.replace("ms", "")) / 1000;
                    } else {
                        chapterEnd = SmilParser.formattedTimeToSeconds(video.clipEnd);
                    }
                    mChapterDurations.add(new Chapter(chapterStart, chapterEnd, video.isC3Ad()));
                }
                Lumberjack.d(TAG, mChapterDurations.toString());
            } else {
                mChapterDurations = null;
            }
        }

        /**
         * Give a video real position including ads (aka "gross"),
         * subtract ad durations to get the position without ads (aka "net")
         */
        public int getNetPosition(int position) {
            // Adds each content chapter's time up to the position and stops at the chapter that
            // contains it. With (0,300) content, (300,330) ad and (330,900) content, position 430
            // gives 300 + 100 = 400, and 315 gives 300.
            if (mChapterDurations != null) {
                Lumberjack.d(TAG, String.format("getNetPosition(%d)", position));
                int adlessPosition = 0;
                for (Chapter chapter : mChapterDurations) {
                    if (!chapter.isC3Ad) {
                        final int duration = Math.min(chapter.end, position) - chapter.start;
                        Lumberjack.d(TAG, String.format(
                                "\u00a0\u00a0chapter %d ! ad, add %s (%d) to adlessPosition(%d) now = %d",
                                mChapterDurations.indexOf(chapter),
                                (position > chapter.end ? "duration" : "partial duration"),
                                duration, adlessPosition, adlessPosition + duration)
                        );
                        adlessPosition += duration;
                    }
                    if (position > chapter.end) {
                        Lumberjack.d(TAG, String.format(
                                "\u00a0\u00a0passed in position(%d) > chapter.end(%d), continue to next chapter.",
                                position, chapter.end));
                    } else {
                        Lumberjack.d(TAG, String.format(
                                "\u00a0\u00a0passed in position(%d) <= chapter.end(%d), break.",
                                position, chapter.end));
                        break;
                    }
                }
                Lumberjack.d(TAG, "return " + adlessPosition);
                return adlessPosition;
            } else {
                Lumberjack.d(TAG, "getNetPosition, mChapter durations are null, return " + position);
                return position;
            }
        }

        /**
         * Give a video position that lacks ads ("net"),
         * add ad durations to get the position including ads ("gross").
         */
        public int getAbsolutePositionWithAds(int netPosition) {
            // Adds whole chapters, ads included, until the content chapters cover netPosition,
            // then takes off the overshoot. With the same chapters, 300 stops at 300, the ad's
            // start, and a value beyond all content returns the full length.
            if (mChapterDurations != null) {
                int resultPosition = 0; // actual position without rolling
                for (Chapter chapter : mChapterDurations) {
                    resultPosition += (chapter.end - chapter.start);
                    if (!chapter.isC3Ad) {
                        int currentChapterDuration = chapter.end - chapter.start;
                        netPosition -= currentChapterDuration;
                        if (netPosition <= 0) {
                            resultPosition += netPosition;
                            break;
                        }
                    }
                }
                return resultPosition;
            }
            return netPosition;
        }

        /**
         * Sums the content chapters only, ignoring baseDuration when C3 chapters exist; the
         * example chapters give 870.
         */
        public int getAdlessDuration(int baseDuration) {
            if (mChapterDurations != null) {
                int adlessDuration = 0;
                for (Chapter chapter : mChapterDurations) {
                    if (!chapter.isC3Ad) {
                        adlessDuration += chapter.end - chapter.start;
                    }
                }
                return adlessDuration;
            } else {
                return baseDuration;
            }

        }

        /**
         * Span of one chapter in seconds, with whether it is a C3 ad; toString feeds the debug
         * log.
         */
        private static class Chapter {
            final int start;
            final int end;
            final boolean isC3Ad;

            public Chapter(int s, int e, boolean isC3) {
                start = s;
                end = e;
                isC3Ad = isC3;
            }

            @Override
            public String toString() {
                return String.format("(%d, %d) %s", start, end, isC3Ad ? "AD" : "NOT AD");
            }
        }
    }
}
