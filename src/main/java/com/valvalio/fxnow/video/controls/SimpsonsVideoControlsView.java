package com.valvalio.fxnow.video.controls;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.annotations.CommentaryPrefs;
import com.valvalio.fxnow.interfaces.OnCloseListener;
import com.valvalio.fxnow.util.CollectionsUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.SmilChapter;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.video.controls.widgets.AspectRatioSwitchView;
import com.valvalio.fxnow.video.controls.widgets.SimpsonsOptionsView;
import com.valvalio.fxnow.widget.FXTextView;
import com.valvalio.fxnow.widget.simpsonsworld.CommentaryBanner;

import java.util.List;

import javax.inject.Inject;

/**
 * The only constructor takes (Context, boolean), so this view cannot be inflated from XML; the
 * lint warning about missing standard view constructors is suppressed for that reason.
 */
@SuppressLint("ViewConstructor")
public class SimpsonsVideoControlsView extends BaseVideoControlsView implements OnCloseListener {

    private static final String TAG = SimpsonsVideoControlsView.class.getSimpleName();

    private static final int SIMPSONS_SEEKBAR_RADIUS = 3;

    @InjectView(R.id.main_controls_layout)
    RelativeLayout mMainControlsContainer;
    @InjectView(R.id.closed_caption_button)
    ImageView mClosedCaptionButton;
    @InjectView(R.id.episode_name)
    FXTextView mVideoDetail;
    @InjectView(R.id.aspect_ratio_switch)
    AspectRatioSwitchView mAspectRatioSwitch;
    @InjectView(R.id.audio_commentary_switch)
    ImageView mCommentarySwitch;
    @InjectView(R.id.more_options)
    SimpsonsOptionsView mOptionsView;
    @InjectView(R.id.options_toggle)
    ImageView mOptionsToggle;
    @InjectView(R.id.collapse_full_screen)
    ImageView mCollapseFullScreen;

    @InjectView(R.id.video_commentary_banner)
    CommentaryBanner mCommentaryBanner;

    @CommentaryPrefs @Inject SharedPreferences mCommentaryPrefs;

    @InjectViews({R.id.buffering_indicator, R.id.play_pause_button}) List<View> mCenterViews;
    @InjectViews({R.id.main_controls_layout, R.id.seekBar, R.id.seekbar_commercials, R.id.more_options})
    List<View> mTranslateViews;

    /**
     * Handler for delayed close timers (like banners)
     */
    private Handler mHandler = new Handler();

    /**
     * Need to track if we pause the video from a simpsons options menu or not
     */
    private boolean mShouldResumeOnClose;

    /**
     * We stash this value in case the view is not complete when it is first set.
     */
    private SmilChapter.SmilType mSmilType;

    /**
     * Tracks whether or this video has a commentary URL. Used to determine whether or not the
     * commentary banner should be displayed. Will be null until the video's attributes are set.
     */
    private Boolean mVideoHasCommentary = null;

    private OptionSelectedListener mOptionSelectedListener;

    /**
     * Creates the controls; shows the collapse button when opened from home.
     * @param context Context to inflate this view.
     */
    public SimpsonsVideoControlsView(Context context, boolean fromHome) {
        super(context, true, false);
        // mCollapseFullScreen is used right after the base constructor returns, so views must
        // already be bound by then. mCommentaryPrefs is only set here, and it must be set before
        // any banner update reads it.
        FXNowApplication.getInstance().getFxComponent().injectSimpsonsVideoControlsView(this);
        if (fromHome) {
            mCollapseFullScreen.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void init() {
        super.init();

        mClosedCaptionButton.setOnClickListener(this);
        mOptionsView.setCloseListener(this);

        mSeekbar.setRadius(SIMPSONS_SEEKBAR_RADIUS);

        setupTitlePosition(getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simpsons_video_controls;
    }

    public SimpsonsOptionsView getOptionsView() {
        return mOptionsView;
    }

    public void setupTitlePosition(Context context) {
        // Tablets keep the title position from the layout file; only phones reposition it.
        if (!UiUtils.isTablet(context)) {
            Resources res = context.getResources();
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) mVideoDetail.getLayoutParams();
            // Reset the alignment rules before applying new ones.
            titleParams.addRule(RelativeLayout.LEFT_OF, 0);
            titleParams.addRule(RelativeLayout.ABOVE, 0);
            titleParams.leftMargin = res.getDimensionPixelOffset(R.dimen.video_controls_episode_title_margin_left);

            // Position the title depending on the orientation.
            if (UiUtils.isPortrait(context)) {
                // Only one of ABOVE or LEFT_OF is applied. Clearing both first stops a
                // portrait-to-landscape switch from leaving both rules set.
                titleParams.addRule(RelativeLayout.ABOVE, R.id.button_container);
            } else {
                titleParams.addRule(RelativeLayout.LEFT_OF, R.id.button_container);
            }

            // Height is re-read from resources so it follows the current configuration.
            mMainControlsContainer.getLayoutParams().height =
                    res.getDimensionPixelSize(R.dimen.main_controls_height);
        }
    }

    /**
     * Attaches the listener for the options and switches.
     * @param listener callback for the selected options.
     */
    public void setOptionSelectedListener(OptionSelectedListener listener) {
        mOptionSelectedListener = listener;
        // The same listener is shared with the options tray. It must be set before share, aspect
        // ratio or commentary is clicked, or those handlers dereference null.
        mOptionsView.setListener(listener);
    }

    @Override
    protected void toggleClosedCaptioning() {
        super.toggleClosedCaptioning();
        int imageRes = mCaptionsEnabled ? R.drawable.ic_cc : R.drawable.ic_cc_simpsons;
        mClosedCaptionButton.setImageResource(imageRes);
    }

    @Override
    public void toggleVideoPlayback() {
        // If we are resuming, we don't actually want to change the paused state.
        if (!mShouldResumeOnClose) {
            // onOpen sets the flag only after its toggle, and onClose clears it before its toggle,
            // so the flag is false whenever they toggle. A toggle while the flag is true leaves
            // mPaused as is and only redraws the icon.
            mPaused = !mPaused;
        }

        int imageId = mPaused ? R.drawable.ic_play_simpsons : R.drawable.ic_pause_simpsons;
        mPlayPauseButton.setImageResource(imageId);
    }

    @Override
    public void updateVideoInfo(final Video video, boolean closedCaptionAvailable) {
        super.updateVideoInfo(video, closedCaptionAvailable);
        String info;
        if (video.isClip()) {
            // The name is trimmed and upper-cased, so getName() must not be null. For example, "
            // Bart Gets an F " gives "BART GETS AN F, " followed by the prefix string and the
            // season/episode string.
            String clipFormat = "%s, %s %s";
            info = String.format(clipFormat,
                    video.getName().trim().toUpperCase(),
                    getResources().getString(R.string.loading_clip_episode_prefix),
                    video.getSnEpString(R.string.simpsons_season_episode_format));
        } else {
            String simpsonsFormat = "%s %s";
            info = String.format(simpsonsFormat,
                    video.getSnEpString(),
                    video.getName().trim().toUpperCase());
        }
        if (info.length() == 0) {
            mVideoDetail.setVisibility(View.GONE);
        }
        mVideoDetail.setText(info);
        // The aspect switch only appears when an SD stream exists to switch to.
        if (video.hasUrlForSmilType(getContext(), SmilChapter.SmilType.SD)) {
            mAspectRatioSwitch.setVisibility(VISIBLE);
        } else {
            mAspectRatioSwitch.setVisibility(GONE);
        }

        if (video.hasCommentary(getContext())) {
            mCommentarySwitch.setVisibility(VISIBLE);
        } else {
            mCommentarySwitch.setVisibility(GONE);
        }

        // Set after the switch visibility. From here on it is non-null, which the banner update
        // needs because it unboxes this value.
        mVideoHasCommentary = video.hasCommentary(getContext());

        // If the smil type is not set yet, the banner's visibility will be updated later
        // as part of setSmilType.
        if (mSmilType != null) {
            updateCommentaryBannerVisibility();
        }
    }

    @Override
    protected void hideCaptions() {
        mClosedCaptionButton.setVisibility(GONE);
    }

    @OnClick(R.id.share_button)
    public void onShareClicked() {
        // Pause the video, let the user do what they will, then resume playback.
        onOpen();
        // Passing this as the OnCloseListener lets the listener call onClose to resume what onOpen
        // paused.
        mOptionSelectedListener.onShareVideo(this);
    }

    @OnClick(R.id.options_toggle)
    public void onOptionsToggleClicked() {
        mOptionsView.expandTray();
        onOpen();
    }

    @OnClick(R.id.aspect_ratio_switch)
    public void onAspectRatioSwitchClicked() {
        // Pause the video, let the listener do what they will, then resume playback.
        onOpen();
        mOptionSelectedListener.onToggleAspectRatio(this);
        // The listener may have changed the stream, so the checked state is re-read from the
        // switch.
        mAspectRatioSwitch.setChecked(mAspectRatioSwitch.getState());
    }

    @OnClick(R.id.audio_commentary_switch)
    public void onCommentaryClicked() {
        // Pause the video, let the listener do what they will, then resume playback.
        onOpen();
        mOptionSelectedListener.onToggleCommentary(this);
    }

    @OnClick(R.id.collapse_full_screen)
    public void onCollapseFullScreen() {
        ((Activity) getContext()).onBackPressed();
    }

    public void setSmilType(SmilChapter.SmilType smilType) {
        mSmilType = smilType;

        // The switch and the commentary icon mirror the stream type just set.
        mAspectRatioSwitch.setSwitch(smilType.isHd());
        mCommentarySwitch.setSelected(smilType.isCommentary());

        // After we've set the type, we need to update the visibility to reflect that the current
        // stream is commentary. We will have held off showing it if the smil type was
        // not yet set.
        if (mVideoHasCommentary != null) {
            updateCommentaryBannerVisibility();
        }
    }

    /**
     * Only a playing video is paused and marked for resume. A video the user already paused stays
     * paused after onClose.
     */
    private void onOpen() {
        // Pause the video, let the listener do what they will, then resume playback.
        if (!mPaused) {
            togglePlayPause();
            mShouldResumeOnClose = true;
        }
    }

    @Override
    public void onClose() {
        // Resumes only playback that onOpen paused. Calling this twice is harmless because the
        // flag is cleared on the first call.
        if (mPaused && mShouldResumeOnClose) {
            // Clear the resume flag first so the toggle changes the paused state
            mShouldResumeOnClose = false;
            togglePlayPause();
        }
    }

    /**
     * @return true if the options tray is expanded or the commentary banner is shown
     */
    @Override
    public boolean areSimpsonsOptionsExpanded() {
        // View.isShown also needs every ancestor to be visible, so a banner inside a hidden parent
        // does not count.
        return mOptionsView.isExpanded() || mCommentaryBanner.isShown();
    }

    @Override
    public void collapseSimpsonsOptions() {
        mOptionsView.onCloseClick();
    }

    @Override
    protected List<View> getViewsToTranslate() {
        return CollectionsUtils.newArrayList(mTranslateViews);
    }

    @Override
    protected List<View> getCenterViewsToTranslate() {
        return CollectionsUtils.newArrayList(mCenterViews);
    }

    @Override
    public void updateProgress(long progressMillis, long bufferedProgressMillis) {
        // Buffered progress is always passed as 0, so the caller's value is dropped.
        super.updateProgress(progressMillis, 0);
    }

    /**
     * 5 * 1000 = 5000 ms.
     */
    private static final long BANNER_SHOW_TIME = 5 * 1000; /* 5 seconds*/

    private void updateCommentaryBannerVisibility() {
        // A missing key reads as false, so the banner may show.
        boolean bannerShownThisSession = mCommentaryPrefs.getBoolean("audio_commentary_banner_shown", false);
        boolean hasSubHeader = !TextUtils.isEmpty(mCommentaryPrefs.getString(
                "commentary_banner_subheader", null));

        Lumberjack.d(TAG, String.format("bannerShownThisSession=%s, smilIsCommentary=%s, videoHasCommentary=%s hasSubHeader=%s",
                bannerShownThisSession, mSmilType.isCommentary(), mVideoHasCommentary, hasSubHeader));

        // The banner shows only if all of these hold: not yet shown, the current stream is not
        // commentary, the video has commentary, and a non-empty subheader is stored.
        if (!bannerShownThisSession  && !mSmilType.isCommentary() && mVideoHasCommentary && hasSubHeader) {
            Lumberjack.d(TAG, "Showing Banner");
            mCommentaryBanner.setVisibility(VISIBLE);

            // Each call that shows the banner posts its own close. Earlier posts are not removed.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCommentaryBanner.close(true);
                }
            }, BANNER_SHOW_TIME);
        } else {
            Lumberjack.d(TAG, "Hiding Banner");
            mCommentaryBanner.setVisibility(GONE);
        }
    }

    @Override
    public List<Animator> showUpNext(final int top) {
        // View.getHandler() is null while the view is detached, so this needs an attached view.
        // The toggle changes state after the call returns, not before.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                mOptionsToggle.setEnabled(false);
            }
        });
        return super.showUpNext(top);
    }

    @Override
    public List<Animator> hideUpNext() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                mOptionsToggle.setEnabled(true);
            }
        });
        return super.hideUpNext();
    }

    /**
     * Listener for switches in fullscreen mode
     */
    public static interface OptionSelectedListener extends SimpsonsOptionsView.OnSimpsonsOptionsListener {
        /**
         * Called when the video's aspect ratio toggles.
         */
        void onToggleAspectRatio(OnCloseListener callback);
        /**
         * Called when video's commentary toggles.
         */
        void onToggleCommentary(OnCloseListener callback);
        /**
         * Let the listener handle the share action.
         */
        void onShareVideo(OnCloseListener callback);
    }
}
