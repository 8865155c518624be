package com.valvalio.fxnow.video.controls;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.CallSuper;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.video.controls.widgets.ControlsContainer;
import com.valvalio.fxnow.video.player.C3AdSlot;
import com.valvalio.fxnow.video.player.interfaces.IControlsListener;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstraction of the shared video controls.
 */
public abstract class BaseVideoControlsView extends RelativeLayout implements
        Toolbar.OnMenuItemClickListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    protected IControlsListener mControlsListener;

    @InjectView(R.id.play_pause_button)
    protected ImageView mPlayPauseButton;
    @InjectView(R.id.seekBar)
    protected FXSeekbar mSeekbar;
    @InjectView(R.id.timestamp_holder)
    @Optional
    protected LinearLayout mTimestampHolder;
    @InjectView(R.id.thumbnail)
    @Optional
    protected ImageView mThumbnailView;
    @InjectView(R.id.timestamp_progress)
    protected TextView mProgressText;
    @InjectView(R.id.timestamp_duration)
    protected TextView mDurationText;
    @InjectView(R.id.buffering_indicator)
    protected View mBufferingIndicator;

    protected SharedPreferences mVideoPreferences;
    protected Toolbar mToolbar;
    protected float mDuration;
    protected ArrayList<byte[]> mThumbnails;
    protected boolean mCaptionsEnabled;
    protected boolean mPaused;

    private static final String TAG = BaseVideoControlsView.class.getSimpleName();
    private static final int ONE_HOUR = 3600;
    private static final int ONE_MINUTE = 60;

    private boolean mTrackingTouch;
    private String mTimeFormat;
    private boolean mSimpsons, mIsTV;

    private BaseVideoControlsView(Context context) {
        super(context);
    }

    public BaseVideoControlsView(Context context, boolean isSimpsons, boolean isTV) {
        this(context);
        mSimpsons = isSimpsons;
        mIsTV = isTV;
        init();
    }

    /**
     * Setup the toolbar, views, and sub-classes.
     */
    @CallSuper
    protected void init() {
        // The preferences must be ready before toggleClosedCaptioning runs below, because that
        // method writes to them.
        mVideoPreferences = getContext().getSharedPreferences("com.valvalio.fxnow.video_prefs",
                Context.MODE_PRIVATE);

        // Inflate our video controls layout
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);

        // Setup the toolbar
        setupToolbar(mSimpsons ? R.menu.simpsons_video_player : R.menu.video_player);

        // Inject views
        ButterKnife.inject(this);

        // On TV, the play/pause button gets no click listener here. Clicks on it never reach
        // onClick.
        if (!mIsTV) {
            mPlayPauseButton.setOnClickListener(this);
        }

        // The stored value is inverted here and then flipped back by toggleClosedCaptioning.
        // Together they load the saved preference, write it back, and run any subclass icon
        // update.
        mCaptionsEnabled = !mVideoPreferences.getBoolean("CAPTIONS", false);
        toggleClosedCaptioning();

        mPaused = false;

    }

    public void setupToolbar(int menuToInflate) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setLogo(R.drawable.logo_actionbar1);
        mToolbar.inflateMenu(menuToInflate);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        mToolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        mToolbar.setOnMenuItemClickListener(this);

        VideoCastManager castManager = FXNowApplication.getInstance().getVideoCastManager();
        castManager.addMediaRouterButton(mToolbar.getMenu(), R.id.media_route_menu_item);
    }

    /**
     * The caption item is handled only when not in Simpsons mode. Every other item returns false
     * so other handlers can take it.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (!mSimpsons && item.getItemId() == R.id.closed_caption_item) {
            mControlsListener.onToggleCaptions();
            toggleClosedCaptioning();

            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_pause_button:
                togglePlayPause();
                break;
            case R.id.closed_caption_button:
                mControlsListener.onToggleCaptions();
                toggleClosedCaptioning();
                break;
        }
    }

    /**
     * Set a listener that can be notified of interactions within the controls.
     *
     * @param listener The controls listener.
     */
    public void setControlsListener(IControlsListener listener) {
        // The seek bar listener is attached only once a controls listener exists. The seek bar
        // callbacks still null-check mControlsListener.
        mControlsListener = listener;
        mSeekbar.setOnSeekBarChangeListener(this);
        // This syncs the player with the caption state restored from preferences in init.
        if (mCaptionsEnabled) {
            mControlsListener.onToggleCaptions();
        }
    }

    /**
     * Picks the time format from the total duration. All later formatTime calls use it. Examples:
     * 36000 gives "10:00:00", 3725 gives "1:02:05", 600 gives "10:00", 59 gives "0:59".
     */
    protected void setDurationTime(int totalSeconds) {
        mDuration = totalSeconds;
        if (totalSeconds >= ONE_HOUR * 10) {
            mTimeFormat = "%02d:%02d:%02d";
        } else if (totalSeconds >= ONE_HOUR) {
            mTimeFormat = "%1d:%02d:%02d";
        } else if (totalSeconds >= ONE_MINUTE * 10) {
            mTimeFormat = "%02d:%02d";
        } else {
            mTimeFormat = "%1d:%02d";
        }
        mDurationText.setText(" / " + formatTime(totalSeconds));
    }

    protected String formatTime(int totalSeconds) {
        // Before any duration has been set there is no format, so this fixed text is returned.
        if (TextUtils.isEmpty(mTimeFormat)) {
            return "00:00";
        }

        int hours = totalSeconds / ONE_HOUR;
        totalSeconds = totalSeconds % ONE_HOUR;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;

        // The hour formats are 13 and 14 characters long and the minute-only ones are 8 and 9. The
        // length alone tells whether to pass hours.
        if (mTimeFormat.length() > 9) {
            return String.format(mTimeFormat, hours, minutes, seconds);
        } else {
            return String.format(mTimeFormat, minutes, seconds);
        }
    }

    /**
     * Update the progress of the seek bar and text.
     * @param currentPosition Position, in milliseconds, to update the seek bar
     *                        and text to.
     * @param bufferPosition  Position, in milliseconds, to update the buffer for the seek bar
     */
    public void updateProgress(long currentPosition, long bufferPosition) {
        // Positions arrive in milliseconds and are truncated to whole seconds. Example: a buffer
        // at 90000 ms with a 180 s duration and max 1000 gives secondary progress 500.
        int currentSeconds = (int) (currentPosition / 1000L);
        updateProgress(currentSeconds);
        int bufferSeconds = (int) (bufferPosition / 1000L);
        mSeekbar.setSecondaryProgress((int) ((((float) bufferSeconds) / mDuration) * mSeekbar.getMax()));
    }

    public void updateProgress(int progressSeconds) {
        updateProgress(progressSeconds, isTrackingTouch());
    }

    /**
     * While the user drags, playback updates are dropped so they don't pull the thumb away.
     * displayThumbnail passes false to bypass this.
     */
    public void updateProgress(int currentSeconds, boolean trackingTouch) {
        if (trackingTouch) {
            return;
        }

        if (mTimestampHolder != null) {
            // Centers the timestamp on the thumb: the fraction of the seek bar width, shifted into
            // this view's coordinates, minus half the holder width.
            float timeThumbOffset = (((float) currentSeconds / mDuration) * mSeekbar.getWidth()) + getLeftOffset() - mTimestampHolder.getWidth() / 2;

            // Ensure timestamp doesn't go off the edges of the seekbar
            if (timeThumbOffset < 0) {
                timeThumbOffset = 0;
            } else if (timeThumbOffset + mTimestampHolder.getWidth() > getWidth()) {
                timeThumbOffset = getWidth() - mTimestampHolder.getWidth();
            }

            mTimestampHolder.setX(timeThumbOffset);
        }

        mProgressText.setText(formatTime(currentSeconds));
        mSeekbar.setProgress((int) ((((float) currentSeconds) / mDuration) * mSeekbar.getMax()));

        // The parent is assumed to be a ControlsContainer. It receives the remaining seconds, e.g.
        // 1800 - 1500 = 300.
        if (getParent() != null) {
            ((ControlsContainer) getParent()).setUpNextTime((int) mDuration - currentSeconds);
        }
    }

    /**
     * Notify the controls that the captions have been toggled.
     */
    @CallSuper
    protected void toggleClosedCaptioning() {
        // Every toggle persists the new state, so the next init restores it.
        mCaptionsEnabled = !mCaptionsEnabled;
        mVideoPreferences.edit().putBoolean("CAPTIONS", mCaptionsEnabled).apply();
    }

    public void togglePlayPause() {
        // The local state and icon flip before the listener hears about it.
        toggleVideoPlayback();
        mControlsListener.onPlayPause();
    }

    /**
     * Update and use the given video for metadata.
     *
     * @param video       The video in use.
     * @param hasCaptions If {@code false} controls should not show caption options.
     */
    @CallSuper
    public void updateVideoInfo(Video video, boolean hasCaptions) {
        setDurationTime(video.getDuration());
        mSeekbar.setDuration(video.getDuration());
        updateProgress(0);

        if (!hasCaptions) {
            hideCaptions();
        }
    }

    /**
     * Set a list of thumbnails to display for use as our scrub preview.
     *
     * @param thumbnails The thumbnail set for the video in use.
     */
    public void setThumbnails(ArrayList<byte[]> thumbnails) {
        mThumbnails = thumbnails;
    }

    /**
     * Show the buffering UI.
     */
    public void showBuffering() {
        if (getParent() != null) {
            ControlsContainer container = (ControlsContainer) getParent();
            container.showControls();
            mBufferingIndicator.setVisibility(View.VISIBLE);
        }
    }

    public void hideBuffering() {
        if (getParent() != null) {
            ControlsContainer container = (ControlsContainer) getParent();
            container.postDelayedHideControls();
            mBufferingIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Reports to the listener on every call, even when the visibility is unchanged.
        mControlsListener.onVisibilityChanged(visibility == View.VISIBLE);
    }

    /**
     * The controls stay visible while extra Simpsons options are expanded. In this class that is
     * never the case.
     */
    public boolean blockHide() {
        return areSimpsonsOptionsExpanded();
    }

    /**
     * Complete check that will assist in tracking additional overlay views attached to the controls. Used for Simpsons.
     *
     * @return <code>false</code> unless an additional UI element is visible.
     */
    public boolean areSimpsonsOptionsExpanded() {
        return false;
    }

    /**
     * Collapses additional Simpsons options.
     */
    public void collapseSimpsonsOptions() {

    }

    /**
     * @return {@code true} unless playback is paused.
     */
    public boolean isPlaying() {
        return !mPaused;
    }

    /**
     * Move the controls out of the way for up next information.
     *
     * @param top The top of the extra container.
     */
    public List<Animator> showUpNext(final int top) {
        // Tell the listener how much of the controls are moved out of the way
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                mControlsListener.onUpNextVizChanged(-top / (float) getHeight());
            }
        });

        List<Animator> animators = new ArrayList<>();
        List<View> views = getViewsToTranslate();
        for (View v : views) {
            // Each animation starts from the view's current translation, so an animation
            // interrupted mid-way continues smoothly.
            animators.add(ObjectAnimator.ofFloat(v, TRANSLATION_Y, v.getTranslationY(), top));
        }

        List<View> centeredViews = getCenterViewsToTranslate();

        // Since these views are centered vertically, we need to calculate the translation for their
        // center points
        int centeredViewsCenterYBase = (int) (top / 2f);

        for (View v : centeredViews) {
            animators.add(ObjectAnimator.ofFloat(v, TRANSLATION_Y, v.getTranslationY(), centeredViewsCenterYBase));
        }

        return animators;
    }

    /**
     * The opposite of {@link #showUpNext(int)}. Moves the controls back in place.
     */
    public List<Animator> hideUpNext() {
        // Tell the listener the controls are back in place
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                mControlsListener.onUpNextVizChanged(0);
            }
        });

        List<Animator> animators = new ArrayList<>();
        List<View> views = getViewsToTranslate();
        // getViewsToTranslate must return a fresh mutable list, because it is appended to here.
        views.addAll(getCenterViewsToTranslate());
        for (View v : views) {
            animators.add(ObjectAnimator.ofFloat(v, TRANSLATION_Y, v.getTranslationY(), 0));
        }

        return animators;
    }

    public void setAdBreaks(List<Integer> adBreaks) {
        mSeekbar.setAdBreaks(adBreaks);
    }

    /**
     * Sets the list of content Ad breaks in the seek bar.
     * @param adBreaks the list of ad breaks
     */
    public void setC3AdBreaks(List<C3AdSlot> adBreaks) {
        mSeekbar.setC3AdBreaks(adBreaks);
    }

    /**
     * @return ID of the layout to inflate.
     */
    protected abstract int getLayoutId();

    /**
     * Instructs the controls that the caption feature is unavailable.
     */
    protected abstract void hideCaptions();

    /**
     * Generally used to toggle play pause states and the play pause button.
     */
    public abstract void toggleVideoPlayback();

    /**
     * @return The list of views to translate for showing an up next container.
     */
    protected abstract List<View> getViewsToTranslate();

    /**
     * Returns views that are vertically centered. showUpNext translates them by half of top.
     */
    protected abstract List<View> getCenterViewsToTranslate();

    /**
     * Update progress according to the position of the seek bar tab
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mControlsListener != null) {
            mControlsListener.onProgressChanged(seekBar, progress, fromUser);
        }

        // Only user drags drive the preview. Programmatic setProgress calls do not.
        if (fromUser) {
            displayThumbnail(((float) progress) / seekBar.getMax());
        }
    }

    /**
     * Show the thumbnail preview and keep the controls visible while scrubbing
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (mControlsListener != null) {
            mControlsListener.onStartTrackingTouch(seekBar);
        }

        mTrackingTouch = true;
        if (mThumbnailView != null){
            mThumbnailView.setVisibility(View.VISIBLE);
        }

        // Cancels any pending auto-hide so the controls stay up while scrubbing.
        if (getParent() != null) {
            ((ControlsContainer) getParent()).removeHideControlsCallback();
        }
    }

    /**
     * Hide the thumbnail preview and schedule hiding the controls
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mControlsListener != null) {
            mControlsListener.onStopTrackingTouch(seekBar);
        }

        mTrackingTouch = false;
        if (mThumbnailView != null){
            mThumbnailView.setVisibility(View.GONE);
        }

        // The auto-hide is rescheduled once scrubbing ends.
        if (getParent() != null) {
            ((ControlsContainer) getParent()).postDelayedHideControls();
        }
    }

    protected boolean isTrackingTouch() {
        return mTrackingTouch;
    }

    /**
     * The seek bar's left edge within this view. It converts a seek bar fraction into this view's
     * x coordinate.
     */
    protected int getLeftOffset() {
        return mSeekbar.getLeft();
    }

    protected void displayThumbnail(float positionPercentage) {
        // Only fractions in [0, 1) are accepted, which also rejects NaN. A thumb exactly at max
        // updates nothing.
        if (!(positionPercentage >= 0 && positionPercentage < 1)) {
            return;
        }

        if (mThumbnails != null && mThumbnails.size() > 0 && mThumbnailView != null) {
            // Example: 100 thumbnails at 0.996 rounds to 100, which is clamped to index 99 below.
            int index = Math.round(mThumbnails.size() * positionPercentage);

            if (index >= mThumbnails.size()) {
                // Index of last picture was too long, use last available one.
                index = mThumbnails.size() - 1;
            }

            byte[] encoded = mThumbnails.get(index);
            // The thumbnail bytes are decoded again on every drag event. Nothing is cached.
            Bitmap bitmap = BitmapFactory.decodeByteArray(encoded, 0, encoded.length);
            mThumbnailView.setImageBitmap(bitmap);

            // Setup the x position of the thumbnail
            float thumbnailX = (positionPercentage * mSeekbar.getWidth()) + getLeftOffset()
                    - mThumbnailView.getWidth() / 2;

            // Ensure thumbnail doesn't go off the edges of the seekbar
            if (thumbnailX < 0) {
                thumbnailX = 0;
            } else if (thumbnailX + mThumbnailView.getWidth() > getWidth()) {
                thumbnailX = getWidth() - mThumbnailView.getWidth();
            }

            mThumbnailView.setX(thumbnailX);
        }

        // Passing false forces the timestamp and bar to follow the drag even though mTrackingTouch
        // is set.
        updateProgress((int)(mDuration * positionPercentage), false);
    }
}
