package com.valvalio.fxnow.video.player.exoplayer;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.valvalio.fxnow.video.player.PercentageEvent;
import com.valvalio.fxnow.video.player.interfaces.IAnalyticsListener;
import com.google.android.exoplayer.ExoPlayer;

import java.util.Calendar;
import java.util.HashMap;

import okhttp3.OkHttpClient;

/**
 * Reports load, playback, seek, buffering, error and 25/50/75/100 percent milestones to an
 * IAnalyticsListener.
 */
public abstract class AnalyticsVideoPlayer extends ConvivaVideoPlayer {

    private static final String TAG = AnalyticsVideoPlayer.class.getSimpleName();
    protected IAnalyticsListener mAnalyticsListener;

    private PercentageEvent m25PercentEvent;
    private PercentageEvent m50PercentEvent;
    private PercentageEvent m75PercentEvent;
    private PercentageEvent mCompletePercentEvent;
    protected boolean mSeeking;
    protected boolean mShouldStartAd;
    private Long mLoadTime;
    private boolean mTrackedStart;
    private boolean mBuffering;

    public AnalyticsVideoPlayer(Context context) {
        super(context);
    }

    public AnalyticsVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnalyticsVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAnalyticsListener(IAnalyticsListener listener) {
        mAnalyticsListener = listener;
    }

    @Override
    public void preparePlayer(@NonNull OkHttpClient okHttpClient) {
        // Without an analytics listener, preparePlayer does nothing at all and the player is never
        // created.
        if (mAnalyticsListener != null && mExoPlayer == null && !mCanceled) {
            //analytics are ready to go
            // reset these fields so a newly prepared player tracks its events from the start
            mTrackedStart = false;
            mSeeking = false;
            mShouldStartAd = false;
            mBuffering = false;
            // A negative value marks a load start that has not been stamped, such as after
            // releasePlayer, so the current time is used.
            if (mLoadStartMillis < 0) {
                mLoadStartMillis = Calendar.getInstance().getTimeInMillis();
            }
            mAnalyticsListener.trackVideoEvent(IAnalyticsListener.VideoEvent.LOAD, null);
            super.preparePlayer(okHttpClient);
        }
    }

    @Override
    public void releasePlayer() {
        // Without a listener the player is not released here either.
        if (mAnalyticsListener != null && mExoPlayer != null) {
            // Resetting this to -1 makes the next preparePlayer stamp a fresh load start time.
            mLoadStartMillis = -1;
            mAnalyticsListener.trackVideoEvent(IAnalyticsListener.VideoEvent.UNLOAD, null);
            super.releasePlayer();
        }
    }

    /**
     * Start the video playback.  This will send a PLAY event to analytics.
     */
    @Override
    @CallSuper
    public void resumePlayback() {
        super.resumePlayback();
        if (mAnalyticsListener != null) {
            mAnalyticsListener.trackVideoEvent(IAnalyticsListener.VideoEvent.PLAY, null);
        }
    }


    /**
     * Pause the video playback, which will send a PAUSE event
     */
    @Override
    protected void pause() {
        super.pause();
        if (mAnalyticsListener != null) {
            mAnalyticsListener.trackVideoEvent(IAnalyticsListener.VideoEvent.PAUSE, null);
        }
    }

    /*==============================================================================================
    ERROR EVENT
    ==============================================================================================*/

    /**
     * Acknowledge the error and tell analytics about it
     */
    @CallSuper
    @Override
    public void onVideoError(boolean invalidResponseCode) {
        super.onVideoError(invalidResponseCode);
        if (mAnalyticsListener != null) {
            String error;
            if (invalidResponseCode) {
                error = "authentication token timed out";
            } else {
                error = "unknown video error when creating renderers";
            }
            HashMap<String, Object> eventData = new HashMap<>();
            eventData.put("video.errormessage", error);
            mAnalyticsListener.trackVideoEvent(IAnalyticsListener.VideoEvent.ERROR, eventData);
        }
    }

    /*==============================================================================================
    NETWORK EVENTS
    ==============================================================================================*/

    /**
     * Tell analytics that playback paused because of a network error
     */
    @CallSuper
    public void onNetworkError() {
        if (mAnalyticsListener != null) {
            mAnalyticsListener.trackVideoEvent(IAnalyticsListener.VideoEvent.PAUSE, null);
        }
    }

    /*==============================================================================================
    SEEK EVENTS
    ==============================================================================================*/

    /**
     * The user is scrubbing the seekbar.  Send a seek start event
     */
    @CallSuper
    public void seek(int progress, int max) {
        if (mAnalyticsListener != null) {
            mAnalyticsListener.trackVideoEvent(IAnalyticsListener.VideoEvent.SEEK_START, null);
            // mSeeking is only set while a listener exists, so SEEK_COMPLETE pairs with this
            // SEEK_START.
            mSeeking = true;
        }
    }

    /*==============================================================================================
    PLAYER STATE CHANGE EVENTS
    ==============================================================================================*/
    @CallSuper
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        super.onPlayerStateChanged(playWhenReady, playbackState);
        if (mAnalyticsListener != null) {
            switch (playbackState) {
                case ExoPlayer.STATE_BUFFERING:
                    mAnalyticsListener.trackVideoEvent(IAnalyticsListener.VideoEvent.BUFFER_START, null);
                    mBuffering = true;
                    break;
                case ExoPlayer.STATE_READY:
                    //finish any pending buffering or seeking, and track the start on the first ready state
                    if (mBuffering) {
                        mAnalyticsListener.trackVideoEvent(IAnalyticsListener.VideoEvent.BUFFER_COMPLETE, null);
                        mBuffering = false;
                    }
                    if (mSeeking) {
                        mAnalyticsListener.trackVideoEvent(IAnalyticsListener.VideoEvent.SEEK_COMPLETE, null);
                        mSeeking = false;
                        // The breakpoints only exist after the first READY state builds them;
                        // before that they are null.
                        if (mTrackedStart) {
                            //check if the user crossed any milestones while seeking
                            checkPercentEvents();
                        }
                        // A pending ad is only started after a seek completes.
                        if (mShouldStartAd) {
                            mShouldStartAd = false;
                            onAdEvent();
                        }
                    }
                    if (!mTrackedStart) {
                        //start the video stream metrics
                        Long loadCompleteTime = Calendar.getInstance().getTimeInMillis();
                        // For example, a load starting at 10000 ms that becomes ready at 12500 ms
                        // reports a load time of 2500 ms.
                        Long loadTime = loadCompleteTime - mLoadStartMillis;
                        HashMap<String, Object> eventData = new HashMap<>();
                        eventData.put("video.playerloadtime", loadTime);
                        mAnalyticsListener.trackVideoEvent(IAnalyticsListener.VideoEvent.START, eventData);

                        // This needs the duration to be known by the first READY state, since the
                        // breakpoints are derived from it.
                        buildPercentageBreakpoints();
                        mAnalyticsListener.trackVideoEvent(IAnalyticsListener.VideoEvent.PLAY, null);
                        mTrackedStart = true;
                    }
                    break;
                case ExoPlayer.STATE_ENDED:
                default:
                    break;
            }
        }
    }

    /*==============================================================================================
    PERCENTAGE COMPLETION EVENTS
    ==============================================================================================*/
    private void buildPercentageBreakpoints() {
        // The duration is truncated to whole seconds. A 1800 s video gives 450, 900, 1350 and
        // 1782. A duration under 1000 ms gives 0, 0, 0 and the 2 s minimum.
        int duration = (int) (mExoPlayer.getDuration() / 1000);
        m25PercentEvent = new PercentageEvent((int) (duration * .25), IAnalyticsListener.VideoEvent.COMPLETED_25);
        m50PercentEvent = new PercentageEvent((int) (duration * .5), IAnalyticsListener.VideoEvent.COMPLETED_50);
        m75PercentEvent = new PercentageEvent((int) (duration * .75), IAnalyticsListener.VideoEvent.COMPLETED_75);
        mCompletePercentEvent = new PercentageEvent(getCompleteTime(duration), IAnalyticsListener.VideoEvent.COMPLETED_100);
        //check if the user skipped past any milestones before they loaded up the first iframe
        checkPercentEvents();
    }

    /**
     * The 100% completion event is placed at 99% of the duration, with a minimum of 2 seconds.
     * @param duration duration
     * @return The second of the video that will be a 100% completion event
     */
    private int getCompleteTime(int duration) {
        // Examples: 1800 s gives 1782, 100 s gives 99, and 1 s gives 0, which is raised to 2.
        int completeTime = (int) (duration * .99);
        int minTime = 2;
        if (completeTime < minTime) {
            completeTime = minTime;
        }
        return completeTime;
    }

    /**
     * Determine if we passed a milestone in the video, and if so, send off a percentage completed event
     */
    private void checkPercentEvents() {
        // The nesting assumes the thresholds rise from 25% through 100%. Each milestone is only
        // checked once the earlier threshold has passed, so a seek past several milestones sends
        // every one of them in order.
        int playerTime = (int) (mExoPlayer.getCurrentPosition() / 1000);
        if (playerTime >= m25PercentEvent.getTimeSeconds()) {
            //passed the 25% completed mark
            if (!m25PercentEvent.isAlreadySent()) {
                //sending 25% complete for the first time
                m25PercentEvent.setAlreadySent(true);
                // The sent flag is set before tracking, so each milestone is reported at most once
                // per prepared player.
                mAnalyticsListener.trackVideoEvent(m25PercentEvent.getAnalyticsVideoEvent(), null);
            }
            if (playerTime >= m50PercentEvent.getTimeSeconds()) {
                if (!m50PercentEvent.isAlreadySent()) {
                    //passed 50% completed mark, send off the event
                    m50PercentEvent.setAlreadySent(true);
                    mAnalyticsListener.trackVideoEvent(m50PercentEvent.getAnalyticsVideoEvent(), null);
                }
                if (playerTime >= m75PercentEvent.getTimeSeconds()) {
                    if (!m75PercentEvent.isAlreadySent()) {
                        //passed 75% completed mark, send off the event
                        m75PercentEvent.setAlreadySent(true);
                        mAnalyticsListener.trackVideoEvent(m75PercentEvent.getAnalyticsVideoEvent(), null);
                    }
                    //set the next renderer event to 100%
                    mVideoRenderer.setNextAnalyticsEvent(mCompletePercentEvent.getTimeSeconds());
                    if (playerTime >= mCompletePercentEvent.getTimeSeconds()) {
                        if (!mCompletePercentEvent.isAlreadySent()) {
                            mCompletePercentEvent.setAlreadySent(true);
                            mAnalyticsListener.trackVideoEvent(mCompletePercentEvent.getAnalyticsVideoEvent(), null);
                        }
                        // Once the final milestone is sent, the renderer is given 0 instead of a
                        // further time.
                        mVideoRenderer.setNextAnalyticsEvent(0);
                    } else {
                        //once 75% complete event has been sent, set the next renderer event for 100% complete
                        mVideoRenderer.setNextAnalyticsEvent(mCompletePercentEvent.getTimeSeconds());
                    }
                } else {
                    //once 50% completed event has been sent, set next renderer event for 75%
                    mVideoRenderer.setNextAnalyticsEvent(m75PercentEvent.getTimeSeconds());
                }
            } else {
                //once 25% completed event has been sent, set next renderer event for 50%
                mVideoRenderer.setNextAnalyticsEvent(m50PercentEvent.getTimeSeconds());
            }
        } else {
            //analytics events have not been sent yet, set the renderer to call out 25%
            mVideoRenderer.setNextAnalyticsEvent(m25PercentEvent.getTimeSeconds());
        }
    }

    /**
     * Called when the renderer reaches the next analytics event time; checks the percentage milestones.
     */
    @Override
    public void onAnalyticsEvent() {
        // The renderer calls this at the time last passed to setNextAnalyticsEvent, and this check
        // arms the next milestone.
        checkPercentEvents();
    }
}
