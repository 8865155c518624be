/*
 * Hosts a player's controls view and decides when it shows and hides, alongside the Up Next panel,
 * the preview pass timer, an MVPD success banner and the navigation bar. Taps and returning system
 * bars call showControls, which shows the controls and schedules HideControlsRunnable. That
 * runnable hides them once playback runs without buffering and otherwise retries after the same
 * delay. Between adsStarted and adsFinished, showing, hide scheduling and the timer are blocked.
 * Margins and padding are recomputed when the bottom row changes, and showUpNext and hideUpNext
 * return animators without starting them.
 */
package com.valvalio.fxnow.video.controls.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.interfaces.AbsAnimatorListener;
import com.valvalio.fxnow.interfaces.HideControlsListener;
import com.valvalio.fxnow.video.VodPlayerActivity;
import com.valvalio.fxnow.video.controls.BaseVideoControlsView;
import com.valvalio.fxnow.video.controls.SimpsonsHomeVideoControlsView;
import com.valvalio.fxnow.video.controls.SimpsonsVideoControlsView;
import com.valvalio.fxnow.video.player.interfaces.ShowUpNextResult;

import java.util.List;

public class ControlsContainer extends RelativeLayout implements HideControlsListener {

    /**
     * Set only when a BaseVideoControlsView is passed to addView(View) and cleared by
     * removeAllViews; shouldHide, hideControls and areControlsVisible expect it to be set.
     */
    protected BaseVideoControlsView mControls;

    private static final String TAG = ControlsContainer.class.getSimpleName();

    protected Handler mHandler = new Handler(Looper.getMainLooper());

    protected HideControlsRunnable mHideControlsRunnable = new HideControlsRunnable();

    protected boolean mPlaying = false;
    /**
     * Starts true, so the first scheduled hide keeps retrying until setBuffering(false) and
     * setPlaying(true) have both been called.
     */
    protected boolean mBuffering = true;
    private boolean mShowingAllowed = true;
    private boolean mPlayingAds = false;
    /**
     * Set just before showUpNext changes the system UI flags itself, so the callback that follows
     * is skipped once instead of reshowing the controls.
     */
    private boolean mIgnoreVizChange;

    @InjectView(R.id.up_next)
    @Optional
    UpNextView mUpNextView;

    @InjectView(R.id.preview_pass)
    @Optional
    AbsPreviewPassView mPreviewPassView;

    private MvpdSuccessView mMvpdSuccessView;

    /**
     * Milliseconds from a show to the first hide attempt, and between retries.
     */
    private static final int HIDE_CONTROLS_DELAY = 4337;

    /**
     * Hides the navigation bar and lays content out as if it were hidden; SHOW_CONTROLS keeps only
     * the layout flag, so content does not shift when the bar returns.
     */
    private static final int HIDE_CONTROLS = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    private static final int SHOW_CONTROLS = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

    public ControlsContainer(Context context) {
        this(context, null);
    }

    public ControlsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControlsContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);

        // Tells the preview pass view whether a Simpsons controls view is in use; if mControls is
        // still null here the flag is false.
        if (mPreviewPassView instanceof PreviewPassView) {
            ((PreviewPassView)mPreviewPassView).setIsSimpsons(mControls instanceof SimpsonsVideoControlsView ||
                mControls instanceof SimpsonsHomeVideoControlsView);
        }
    }

    protected void init() {
        setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (mIgnoreVizChange) {
                    mIgnoreVizChange = false;
                } else {
                    // Only a full return of the system bars shows the controls; other flag values
                    // are ignored.
                    if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                        showControls();
                        if (getContext() instanceof VodPlayerActivity) {
                            ((VodPlayerActivity)getContext()).loadFilmThumbnails();
                        }
                    }
                }
            }
        });

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showControls();
                if (getContext() instanceof VodPlayerActivity) {
                    ((VodPlayerActivity)getContext()).loadFilmThumbnails();
                }
            }
        });

        // Only below API 17, per shouldFitSystemWindows, does the container fit system windows and
        // set the navigation layout flag.
        if (shouldFitSystemWindows()) {
            setFitsSystemWindows(true);
            setSystemUiVisibility(SHOW_CONTROLS);
        }
    }

    protected boolean shouldFitSystemWindows() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public boolean showControls() {
        boolean shown = false;

        // Returns false and schedules nothing when there are no controls, showing is disallowed or
        // an ad is playing.
        if (mControls != null && mShowingAllowed && !mPlayingAds) {
            mControls.setVisibility(VISIBLE);

            postDelayedHideControls();
            shown = true;
        }

        return shown;
    }

    /**
     * The margins make room for a navigation bar: real display size minus usable size gives its
     * size, e.g. real height 1920 and usable 1794 give a bottom margin of 126; a side bar fills
     * the right margin instead.
     */
    public void setControlsPadding() {
        int bottomPadding = 0;
        int rightPadding = 0;

        if (!shouldFitSystemWindows()) {
            // Needs the context to be an Activity.
            WindowManager windowManager = ((Activity) getContext()).getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);

            int usableHeight = outMetrics.heightPixels;
            int usableWidth = outMetrics.widthPixels;

            // Real metrics are read only above API 16; otherwise real equals usable and both
            // margins stay 0.
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
            }

            int realHeight = outMetrics.heightPixels;
            int realWidth = outMetrics.widthPixels;

            if (realHeight > usableHeight) {
                bottomPadding = realHeight - usableHeight;
            }

            if (realWidth > usableWidth) {
                rightPadding = realWidth - usableWidth;
            }
        }

        // Layout params must be margin params, so the parent has to provide them.
        ViewGroup.MarginLayoutParams p = (MarginLayoutParams) this.getLayoutParams();

        p.bottomMargin = bottomPadding;
        p.rightMargin = rightPadding;
        this.setLayoutParams(p);

        if (mControls != null ) {
            mControls.setPadding(0, 0, 0, getBottomRowPadding());
        }
    }

    private int getBottomRowPadding() {
        int bottomPadding;
        if (isBottomRowVisible()) {
            bottomPadding = getResources().getDimensionPixelOffset(R.dimen.preview_pass_height);

            // The preview pass height is doubled unless the sw_360 resource is true, e.g. 40 px
            // becomes 80 px.
            if (!getResources().getBoolean(R.bool.sw_360)) {
                bottomPadding *= 2;
            }
        } else {
            bottomPadding = 0;
        }
        return bottomPadding;
    }

    private boolean isBottomRowVisible() {
        return (mPreviewPassView != null && mPreviewPassView.getVisibility() == VISIBLE) ||
                (mMvpdSuccessView != null && mMvpdSuccessView.getVisibility() == VISIBLE);
    }

    @Override
    public void addView(@NonNull View child) {
        super.addView(child);

        // Gradient, Up Next and preview pass children are accepted without further action; any
        // other type that is not controls throws.
        if (child instanceof GradientBox) {
            // no-op
        } else if (child instanceof UpNextView) {
            // no-op
        } else if (child instanceof AbsPreviewPassView) {
            // no-op
        } else if (child instanceof BaseVideoControlsView) {
            // Adding controls sizes their padding, restores the navigation layout flag on older
            // devices and starts the auto-hide countdown.
            mControls = (BaseVideoControlsView)child;
            setControlsPadding();

            if (shouldFitSystemWindows()) {
                setSystemUiVisibility(SHOW_CONTROLS);
            }

            postDelayedHideControls();
        } else {
            throw new IllegalStateException("ControlsContainer only accepts limited types of views in addView(View child). Are you sure you meant to use ControlsContainer.addView(...)?");
        }
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        mControls = null;
    }

    public void updatePreviewPass(Video video) {
        if (mPreviewPassView != null) {
            mPreviewPassView.setRequiresAuth(video.getRequiresAuth());
        }
    }

    public void setMvpdName(String mvpdName) {
        if (mPreviewPassView != null) {
            mPreviewPassView.setVisibility(GONE);
        }
        // Added through the parent's addView because this class's addView(View) would throw for
        // this type. After 3000 ms the banner is hidden and padding recomputed.
        mMvpdSuccessView = new MvpdSuccessView(getContext(), mvpdName);
        super.addView(mMvpdSuccessView);

        Handler handler = new Handler(Looper.getMainLooper());

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMvpdSuccessView.setVisibility(GONE);
                setControlsPadding();
            }
        }, 3000);
    }

    public void postDelayedHideControls() {
        if (mShowingAllowed && !mPlayingAds) {
            // Removing any pending run restarts the full delay, and clearing the flag undoes an
            // earlier removeHideControlsCallback.
            mHandler.removeCallbacks(mHideControlsRunnable);
            mHideControlsRunnable.setCancelled(false);
            mHandler.postDelayed(mHideControlsRunnable, HIDE_CONTROLS_DELAY);
        }
    }

    public void removeHideControlsCallback() {
        // The flag also stops a run that is already executing or has re-posted itself.
        mHideControlsRunnable.setCancelled(true);
        mHandler.removeCallbacks(mHideControlsRunnable);

    }

    protected class HideControlsRunnable implements Runnable {

        private boolean mCancelled = false;

        public void setCancelled(boolean isCancelled) {
            mCancelled = isCancelled;
        }

        @Override
        public void run() {
            if (!mCancelled) {
                if (shouldHide()) {
                    hideControls();
                } else {
                    // Re-posting retries the hide every delay until shouldHide is true or the
                    // runnable is cancelled.
                    mHandler.postDelayed(this, HIDE_CONTROLS_DELAY);
                }
            }
        }
    }

    protected boolean shouldHide() {
        // Hides only while playing, not buffering, and when the controls do not block hiding
        // themselves.
        return mPlaying && !mBuffering && !mControls.blockHide();
    }

    @Override
    public void hideControls() {
        mControls.setVisibility(GONE);

        // The navigation bar stays visible while the preview pass, banner or Up Next panel is on
        // screen.
        if (!isBottomRowVisible() && !isUpNextShown()) {
            setSystemUiVisibility(HIDE_CONTROLS);
        }
    }

    public void setPlaying(boolean isPlaying) {
        mPlaying = isPlaying;

        // Toggles the controls only when their own playing state differs, so repeated calls do not
        // flip it back.
        if (mControls != null && mControls.isPlaying() != isPlaying) {
            mControls.toggleVideoPlayback();
        }
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void setBuffering(boolean isBuffering) {
        mBuffering = isBuffering;
    }

    public void setShowingAllowed(boolean allowed) {
        mShowingAllowed = allowed;

        // While an ad plays only the flag is stored; adsFinished later calls showControls.
        if (!mPlayingAds) {
            if (!mShowingAllowed) {
                hideControls();
            } else {
                showControls();
            }
        }
    }

    public void adsStarted() {
        // Set first so showControls and hide scheduling refuse to act during the ad; the
        // navigation bar is then kept available and the preview timer paused.
        mPlayingAds = true;

        if (shouldFitSystemWindows()) {
            setFitsSystemWindows(true);
        }

        if (mUpNextView != null) {
            mUpNextView.setVisibility(GONE);
        }

        hideControls();

        setSystemUiVisibility(SHOW_CONTROLS);

        pauseTimer();
    }

    public void adsFinished() {
        // Cleared first so showControls and resumeTimer, which both check it, can act.
        mPlayingAds = false;

        if (shouldFitSystemWindows()) {
            setFitsSystemWindows(true);
        }

        if (mUpNextView != null) {
            mUpNextView.setVisibility(VISIBLE);
        }

        if (showControlsAfterAd()) {
            showControls();
        }

        resumeTimer();
    }

    public void setUpNextVideos(List<Video> videos) {
        if (mUpNextView != null) {
            mUpNextView.setUpNextVideos(videos);
        }
    }

    /**
     * Show Up Next
     * @return ShowUpNextResult will be null unless:
     *  - there are controls and an Up Next view
     *  - there are Up Next videos
     *  - Up Next is not already showing
     */
    public ShowUpNextResult showUpNext() {
        ShowUpNextResult ret = null;

        // Nothing happens when there are no controls or Up Next view, the video list is null or
        // empty, or Up Next is already shown.
        if (mControls != null && mUpNextView != null && mUpNextView.getUpNextVideos() != null
                && mUpNextView.getUpNextVideos().size() > 0 && !isUpNextShown()) {

            // Posted to run on a later loop pass; mIgnoreVizChange makes the listener skip the
            // callback this flag change causes.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    mIgnoreVizChange = true;
                    setSystemUiVisibility(SHOW_CONTROLS);
                }
            });

            int upNextHeight = getResources().getDimensionPixelOffset(R.dimen.inverse_video_player_up_next_height);
            // The controls move by the panel height plus their own bottom padding, so they clear
            // both the panel and the bottom row.
            int systemHeight = upNextHeight + mControls.getPaddingBottom();

            List<Animator> showControlsList = mControls.showUpNext(systemHeight);

            // Move the Up Next view into place
            ObjectAnimator showUpNextAnim = ObjectAnimator.ofFloat(mUpNextView, View.TRANSLATION_Y,
                    mUpNextView.getTranslationY(), upNextHeight);

            showUpNextAnim.addListener(new AbsAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);

                    // Focus is prepared as the panel starts to move; the list gets focus at the
                    // end only if the controls are hidden.
                    mUpNextView.setupForFocus(true);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    if (!mControls.isShown()) {
                        mUpNextView.giveFocusToList();
                    }
                }
            });

            showControlsList.add(showUpNextAnim);

            ret = new ShowUpNextResult(-upNextHeight, showControlsList);
        }
        return ret;
    }

    protected boolean isUpNextShown() {
        boolean ret = false;

        // Up Next counts as shown whenever the panel's translation is negative.
        if (mUpNextView != null && mUpNextView.getTranslationY() < 0) {
            ret = true;
        }

        return ret;
    }

    public List<Animator> hideUpNext() {
        List<Animator> animators = null;
        if (mControls != null && mUpNextView != null && isUpNextShown()) {
            // Returns null when Up Next is not shown; otherwise the controls' animators plus one
            // that moves the panel back to translation 0.
            animators = mControls.hideUpNext();

            ObjectAnimator hideUpNextAnim = ObjectAnimator.ofFloat(
                    mUpNextView, View.TRANSLATION_Y,
                    mUpNextView.getTranslationY(), 0);

            hideUpNextAnim.addListener(new AbsAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);

                    mUpNextView.setupForFocus(false);
                }
            });

            animators.add(hideUpNextAnim);
        }
        return animators;
    }

    public void setUpNextTime(int secs) {
        if (mUpNextView != null) {
            mUpNextView.updateProgress(secs);
        }
    }

    protected boolean showControlsAfterAd() {
        return true;
    }

    public boolean areControlsVisible() {
        return mControls.getVisibility() == VISIBLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super still handles the event, but it is reported as not consumed while an ad plays.
        return super.onTouchEvent(event) && !mPlayingAds;
    }

    public void resumeTimer() {
        // Not resumed during ads; padding is recomputed because the timer view's visibility
        // changes the bottom row.
        if (mPreviewPassView != null && !mPlayingAds) {
            mPreviewPassView.resumeTimer();
            setControlsPadding();
        }
    }

    public void pauseTimer() {
        if (mPreviewPassView != null) {
            mPreviewPassView.pauseTimer();
            setControlsPadding();
        }
    }
}
