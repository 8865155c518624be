/*
 * Runs a full-screen remote control for a video playing on a Cast receiver. onCreate injects the
 * views, gets the VideoCastManager and attaches a FxCastControllerFragment under tag "task". That
 * fragment, held as mListener, receives play/pause and seek input. Because the activity implements
 * FxVideoCastController, status calls such as setPlaybackStatus, updateSeekbar,
 * setClosedCaptionState and onAdsPlaying land here and update the views. setVideo fills the
 * header, info panel and background, and chooses one of two seek-bar styles. Aspect-ratio,
 * commentary, next and random actions all end in playVideo, which starts new playback and finishes
 * this activity.
 */
package com.valvalio.fxnow.ui.cast;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.valvalio.fxnow.Constants;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.loaders.RandomLoader;
import com.valvalio.fxnow.data.loaders.ShowEpisodesLoader;
import com.valvalio.fxnow.ui.fx.AspectRatioFragment;
import com.valvalio.fxnow.ui.fx.AudioCommentaryDialogFragment;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.SmilChapter.SmilType;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.util.VodPlaybackBuilder;
import com.valvalio.fxnow.video.controls.widgets.AspectRatioSwitchView;
import com.valvalio.fxnow.widget.FXTextView;
import com.valvalio.fxnow.widget.VerticalSeekBar;
import com.valvalio.fxnow.widget.cast.CastButtonImageView;
import com.valvalio.fxnow.widget.cast.CastMoreEpisodesContainer;
import com.valvalio.fxnow.widget.tv.HeroGradientImageView;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.player.OnVideoCastControllerListener;
import com.google.android.libraries.cast.companionlibrary.cast.tracks.OnTracksSelectedListener;
import com.google.android.libraries.cast.companionlibrary.utils.Utils;
import com.newrelic.agent.android.NewRelic;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class FxCastControllerActivity extends AppCompatActivity implements FxCastControllerFragment.FxVideoCastController, AudioCommentaryDialogFragment.AudioCommentaryDialogListener, AspectRatioFragment.OnAspectRatioChangedListener, OnTracksSelectedListener {

    /**
     * Step for both the volume keys and the slider. With 0.05, setupVolume sets the slider maximum
     * to ceil(1 / 0.05) = 20 steps, each worth 5% of full volume.
     */
    public static final float DEFAULT_VOLUME_INCREMENT = 0.05f;

    /**
     * Alpha for the seek bar and play/pause while an ad plays. onAdsPlaying turns it into an image
     * alpha of round(255 * 0.5) = 128.
     */
    public static final float DISABLED_CONTROLS_ALPHA = 0.5f;

    private static final String TAG = FxCastControllerActivity.class.getSimpleName();

    @InjectView(R.id.base_container)
    RelativeLayout mBaseLayout;

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.toolbar_title)
    FXTextView mToolbarTitle;

    @InjectView(R.id.background_image)
    HeroGradientImageView mBackgroundImage;

    @InjectView(R.id.video_header_container)
    LinearLayout mVideoHeaderContainer;

    @InjectView(R.id.network_logo)
    ImageView mNetworkLogo;

    @InjectView(R.id.title_text)
    FXTextView mTitleView;

    @InjectView(R.id.subtitle_text)
    FXTextView mSubtitleTitleView;

    @InjectView(R.id.center_container)
    FrameLayout mCenterContainer;

    @InjectView(R.id.play_pause_button)
    ImageView mPlayPause;

    @InjectView(R.id.progress)
    ProgressBar mLoading;

    @InjectView(R.id.play_next_container)
    LinearLayout mPlayNextContainer;

    @InjectView(R.id.play_next_fx)
    Button mPlayNextFx;

    @InjectView(R.id.play_next_simpsons)
    Button mPlayNextSimpsons;

    @InjectView(R.id.play_random_simpsons)
    Button mPlayRandomSimpsons;

    @InjectView(R.id.controllers_container)
    LinearLayout mControllersContainer;

    @InjectView(R.id.cast_button_cc)
    CastButtonImageView mCCButton;

    @InjectView(R.id.cast_button_more)
    CastButtonImageView mMoreButton;

    @InjectView(R.id.cast_button_info)
    CastButtonImageView mInfoButton;

    @InjectView(R.id.cast_button_volume)
    CastButtonImageView mVolumeButton;

    @InjectView(R.id.simpsons_cast_controls)
    View mSimpsonsControls;

    @InjectView(R.id.cast_button_aspect_ratio_container)
    FrameLayout mAspectRatioContainer;

    @InjectView(R.id.cast_button_aspect_ratio)
    AspectRatioSwitchView mAspectRatioSwitch;

    @InjectView(R.id.cast_button_commentary)
    CastButtonImageView mCommentarySwitch;

    @InjectView(R.id.cast_more_info_container)
    FrameLayout mMoreInfoContainer;

    @InjectView(R.id.cast_more_info_left_container)
    @Optional
    ViewGroup mTabletInfoLeftContainer;

    @InjectView(R.id.cast_more_info_right_container)
    @Optional
    ViewGroup mTabletInfoRightContainer;

    @InjectView(R.id.cast_more_info_thumb)
    ImageView mMoreInfoThumb;

    @InjectView(R.id.cast_more_info_title)
    FXTextView mMoreInfoTitle;

    @InjectView(R.id.cast_more_info_episode_title)
    FXTextView mMoreInfoEpisodeTitle;

    @InjectView(R.id.cast_more_info_episode_info)
    @Optional
    FXTextView mMoreInfoEpisodeInfo;

    @InjectView(R.id.cast_more_info_starring)
    FXTextView mMoreInfoStarring;

    @InjectView(R.id.cast_more_info_detail)
    FXTextView mMoreInfoDetail;

    @InjectView(R.id.cast_more_info_addition_info)
    FXTextView mMoreInfoAdditionalInfo;

    @InjectView(R.id.cast_more_info_addition_movie_info)
    @Optional
    FXTextView mTabletMovieAdditionalInfo;

    @InjectView(R.id.cast_more_episodes_view)
    CastMoreEpisodesContainer mMoreEpisodesView;

    @InjectView(R.id.controllers)
    LinearLayout mControllers;

    @InjectView(R.id.start_text)
    FXTextView mStart;

    @InjectView(R.id.end_text)
    FXTextView mEnd;

    @InjectView(R.id.fx_seek_bar)
    SeekBar mFxSeekBar;

    @InjectView(R.id.simpsons_seek_bar)
    SeekBar mSimpsonsSeekBar;

    @InjectView(R.id.volume_container)
    View mVolumeContainer;

    @InjectView(R.id.volume_seekbar)
    VerticalSeekBar mVolumeSlider;

    /**
     * Set in onCreate and fetched again in onResume. Every volume, track and playback-status query
     * goes through it.
     */
    private VideoCastManager mCastManager;

    /**
     * Receives play/pause and seek events. onCreate points it at the controller fragment and it is
     * never cleared. It stays null only when onCreate finishes early, which is why the seek
     * listener checks it.
     */
    private OnVideoCastControllerListener mListener;

    private Drawable mPauseDrawable;
    private Drawable mPlayDrawable;
    private Drawable mStopDrawable;

    /**
     * Found or added under the tag "task" in onCreate. Its getCollection supplies the collection
     * that playVideo searches for an index.
     */
    private FxCastControllerFragment mCastControllerFragment;

    /**
     * The last non-null video passed to setVideo, and null before the first call. onMoreClicked,
     * changeAspectRatio and onShowPlayNextUi read it.
     */
    private Video mVideo;

    /** Holds the background target so it is not collected while the image loads */
    private BackgroundTarget mBackgroundTarget;

    /** Are we currently showing the next ep button? */
    private boolean mIsShowingNextEpisodeUi = false;
    /** Is more episodes view animating? */
    private boolean mIsMoreEpisodesAnimating;

    /**
     * Computed in setupVolume; 20 with the default increment. Used to scale the receiver's 0-to-1
     * volume into slider steps.
     */
    private int mVolumeSliderMax;
    private float mVolumeIncrement;

    /**
     * Whichever of mFxSeekBar or mSimpsonsSeekBar is currently in use. It starts as mFxSeekBar and
     * is swapped by useFxSeekBar and useSimpsonsSeekBar, so position, max, enabled and alpha
     * updates reach the visible bar.
     */
    private SeekBar mSeekBar;
    /**
     * Last value given to setStreamType. updateControllersStatus compares it with
     * MediaInfo.STREAM_TYPE_LIVE.
     */
    private int mStreamType;

    /** Store the state of the controls: Are they shown (e.g. non-idle/prestart states)  */
    private boolean mControlsShouldBeShown = false;
    /** Keeps track of CC visibility separately from mCCButton */
    private boolean mCCShouldBeShown = false;
    /** Keep track of when an ad is playing to disable interactions */
    private boolean mAdsPlaying = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewRelic.setInteractionName(FxCastControllerActivity.class.getSimpleName());

        setContentView(R.layout.activity_cast_controller);
        // Views are injected before setupVolume and setupActionBar, because both read injected
        // fields.
        loadAndSetupViews();

        // Must be set before setupVolume, which reads the receiver volume through it.
        mCastManager = VideoCastManager.getInstance();
        setupVolume();
        setupActionBar();

        Bundle bundle = getIntent().getExtras();
        // The controller fragment is built from these extras, so without them the activity closes.
        // mListener then stays null.
        if (bundle == null) {
            finish();
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        // After a configuration change the fragment tagged "task" may still be attached. Reusing
        // it keeps a single controller fragment, and the else branch tells it the configuration
        // changed.
        mCastControllerFragment = (FxCastControllerFragment) fm.findFragmentByTag("task");
        if (mCastControllerFragment == null) {
            mCastControllerFragment = FxCastControllerFragment.newInstance(bundle);
            fm.beginTransaction().add(mCastControllerFragment, "task").commit();
            setOnVideoCastControllerChangedListener(mCastControllerFragment);
        } else {
            mListener = mCastControllerFragment;
            mListener.onConfigurationChanged();
        }
    }

    /**
     * Sizes the slider to 20 steps and positions it from the receiver volume. For example, a
     * volume of 0.37 gives round(20 * 0.37) = round(7.4) = 7. A connection error is only logged
     * and leaves the slider where it was.
     */
    private void setupVolume() {
        mVolumeIncrement = DEFAULT_VOLUME_INCREMENT;
        if (mVolumeSlider != null) {
            mVolumeSliderMax = (int) Math.ceil(1d / mVolumeIncrement);
            mVolumeSlider.setMax(mVolumeSliderMax);
            try {
                double volume = mCastManager.getVolume();
                mVolumeSlider.setProgress((int) Math.round(mVolumeSliderMax * volume));
            } catch (TransientNetworkDisconnectionException | NoConnectionException e) {
                Lumberjack.e(TAG, "Initial Volume could not be set: " + e.getMessage(), e);
            }
            // The volume is sent only when the drag gesture ends, not on every progress change.
            // Progress 7 sends 7 * 0.05 = 0.35; each failure type is logged and otherwise ignored.
            mVolumeSlider.setEndGestureListener(new VerticalSeekBar.OnEndGestureListener() {

                @Override
                public void onEndGesture(int progress) {
                    try {
                        mCastManager.setVolume(progress * mVolumeIncrement);
                    } catch (CastException e) {
                        Lumberjack.e(TAG, "Volume could not be set from Volume Slider: " + e.getMessage(), e);
                    } catch (TransientNetworkDisconnectionException e) {
                        Lumberjack.e(TAG, "Volume could not be set from Volume Slider: " + e.getMessage(), e);
                    } catch (NoConnectionException e) {
                        Lumberjack.e(TAG, "Volume could not be set from Volume Slider: " + e.getMessage(), e);
                    }
                }
            });

            // A tap on the container goes through onVolumeClicked, which toggles on the current
            // visibility. Since the container is shown at that moment, the tap closes it.
            mVolumeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVolumeClicked(mVolumeButton);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.cast_player_menu, menu);
        // Places the Cast route button into the menu item media_route_menu_item of the inflated
        // menu.
        mCastManager.addMediaRouterButton(menu, R.id.media_route_menu_item);
        return true;
    }

    /** Centers the volume controls horizontally on the volume button. */
    private void alignVolumePopup () {
        // Widths and screen positions are valid only after layout, so the work runs once on the
        // next layout pass. The listener removes itself first so later layouts do not move the
        // controls again.
        mVolumeContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                UiUtils.removeOnGobalLayoutListener(mVolumeContainer.getViewTreeObserver(), this);

                View volumeControls = mVolumeContainer.findViewById(R.id.volume_controls);

                int[] loc = new int [2];
                mVolumeButton.getLocationOnScreen(loc);

                int buttonWidth = mVolumeButton.getWidth();

                int buttonRight = loc[0] + buttonWidth;

                int buttonViewRightMargin = getWindow().getDecorView().getWidth() - buttonRight;

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) volumeControls.getLayoutParams();
                // Places the controls' center under the button's center. Example: a window 1080
                // wide with the button at x 900 and 60 wide gives buttonRight 960 and
                // buttonViewRightMargin 120. Controls 40 wide then get 30 + 120 - 20 = 130, which
                // puts their center at 1080 - 130 - 20 = 930, the button's center.
                params.rightMargin = Math.round(buttonWidth / 2f + buttonViewRightMargin - volumeControls.getWidth() / 2f);
                volumeControls.setLayoutParams(params);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only Up (android.R.id.home) does anything, closing the screen. Every item is still
        // reported as handled by returning true.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Volume keys change the receiver by the same 0.05 step as the slider. Any key the cast
        // manager does not consume goes through normal dispatch.
        boolean handled = mCastManager.onDispatchVolumeKeyEvent(event, mVolumeIncrement);
        if (handled) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Closing uses the More button's click rather than hiding the view directly, so the
        // button's selected state and the slide animation stay in step.
        if (mMoreEpisodesView.isShown()) {
            // Let the more episodes view handle back first; otherwise close it.
            if (!mMoreEpisodesView.onBackPressed()) {
                mMoreButton.performClick();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        Lumberjack.d(TAG, "onResume() was called");

        // The manager is fetched again and the track listener registered before checkCCState. That
        // way the CC button reflects tracks chosen while the screen was paused.
        mCastManager = VideoCastManager.getInstance();
        mCastManager.addTracksSelectedListener(this);
        checkCCState();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The ad flag is cleared first so the BUFFERING status that follows is not suppressed. The
        // screen is left in its loading state until a later status call replaces it.
        onAdsPlaying(false);
        setPlaybackStatus(MediaStatus.PLAYER_STATE_BUFFERING);
        // Pairs with the addTracksSelectedListener call in onResume.
        mCastManager.removeTracksSelectedListener(this);
        super.onPause();
    }

    private void loadAndSetupViews() {
        // ButterKnife.inject(this) runs FxCastControllerActivity$$ViewInjector.inject. It throws
        // if the layout lacks a required id.
        ButterKnife.inject(this);
        mPauseDrawable = ContextCompat.getDrawable(this, R.drawable.ic_pause_simpsons);
        mPlayDrawable = ContextCompat.getDrawable(this, R.drawable.ic_play_simpsons);
        mStopDrawable = ContextCompat.getDrawable(this, R.drawable.ic_pause_simpsons);
        // The FX bar starts as the current bar, so the first useFxSeekBar or useSimpsonsSeekBar
        // call has a bar to copy state from.
        mSeekBar = mFxSeekBar;

        // On tablets the BELOW rule of the more-info container is replaced by 0, which removes
        // that anchor. On phones the episodes view is made to fill its parent's height.
        if (UiUtils.isTablet(this)) {
            ((RelativeLayout.LayoutParams)mMoreInfoContainer.getLayoutParams()).addRule(RelativeLayout.BELOW, 0);
        } else {
            mMoreEpisodesView.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
        }

        // The commentary switch gets setIsSimpsons(true) once here; colorCastButtons never
        // restyles it.
        mCommentarySwitch.setIsSimpsons(true);
    }

    @OnClick(R.id.play_pause_button)
    public void onMainPlayPausedClicked(View v) {
        onPlayPausedClicked(v);
    }

    /**
     * Errors from the fragment are never rethrown. A transient disconnect, a missing connection
     * and any other failure each show their own toast.
     */
    private void onPlayPausedClicked(View v) {
        try {
            mListener.onPlayPauseClicked(v);
        } catch (TransientNetworkDisconnectionException e) {
            Lumberjack.e(TAG, "Failed to toggle playback due to temporary network issue", e);
            Utils.showToast(this, R.string.ccl_failed_no_connection_trans);
        } catch (NoConnectionException e) {
            Lumberjack.e(TAG, "Failed to toggle playback due to network issues", e);
            Utils.showToast(this, R.string.ccl_failed_no_connection);
        } catch (Exception e) {
            Lumberjack.e(TAG, "Failed to toggle playback due to other issues", e);
            Utils.showToast(this, R.string.ccl_failed_perform_action);
        }
    }

    @OnClick({R.id.play_next_fx, R.id.play_next_simpsons})
    public void onPlayNextClicked(View v) {
        // The next video comes from application-wide state, and the click does nothing when none
        // is set. Position 0 plays from the start and keeps continue-watching. The current
        // collection is passed so playVideo can record the video's index in it.
        Video video = FXNowApplication.getInstance().getNextVideoToCast();
        if (video == null) {
            return;
        }
        SmilType smilType = getSmilTypeFromIntent();
        playVideo(video, mCastControllerFragment.getCollection(), smilType, 0);
    }

    @OnClick(R.id.play_random_simpsons)
    public void onPlayRandomClicked(View v) {
        // The first tap creates a RandomLoader through mRandomCallbacks. If a loader with this id
        // already holds a result, LoaderManager delivers that result again instead of loading a
        // new one.
        getSupportLoaderManager().initLoader(Constants.RANDOM_LOADER_ID, null, mRandomCallbacks);
    }

    @OnClick(R.id.cast_button_cc)
    public void onCCPressed(View ccButton) {
        // Connection errors while reading the remote media are only logged, and no dialog appears.
        try {
            showTracksChooserDialog();
        } catch (TransientNetworkDisconnectionException | NoConnectionException e) {
            Lumberjack.e(TAG, "Failed to get the media", e);
        }
    }

    /**
     * Any earlier fragment tagged "dialog" is removed in the same transaction, so at most one
     * tracks dialog exists. The back-stack entry lets Back dismiss it, and disableControls looks
     * up the same tag. getRemoteMediaInformation may throw the two declared connection exceptions.
     */
    private void showTracksChooserDialog() throws TransientNetworkDisconnectionException, NoConnectionException {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.addToBackStack(null);

        // Create and show the dialog.
        FxTracksChooserDialog dialogFragment = FxTracksChooserDialog
                .newInstance(mCastManager.getRemoteMediaInformation());
        dialogFragment.show(transaction, "dialog");
    }

    private void checkCCState() {
        boolean ccIsOn = false;
        // Captions count as on when any active track has id 0. A null or empty array means off.
        // onTracksSelected applies the same rule, so both paths agree.
        long [] activeTrackIds = mCastManager.getActiveTrackIds();

        if (activeTrackIds != null && activeTrackIds.length > 0) {
            for (int i = 0; i < activeTrackIds.length; i++) {
                if (activeTrackIds[i] == 0) {
                    ccIsOn = true;
                    break;
                }
            }
        }

        mCCButton.setSelected(ccIsOn);
    }

    @Override
    public void onTracksSelected(List<MediaTrack> tracks) {
        boolean ccIsOn = false;
        if (tracks != null && tracks.size() > 0) {
            for (MediaTrack track : tracks) {
                if (track.getId() == 0) {
                    ccIsOn = true;
                    break;
                }
            }
        }
        mCCButton.setSelected(ccIsOn);
    }

    private void setupActionBar() {
        // An empty title and transparent background leave the visible title to mToolbarTitle,
        // which shows the casting-to-device text with the receiver's name. The Up arrow is handled
        // in onOptionsItemSelected.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        String currentDeviceString = getResources().getString(R.string.ccl_casting_to_device, mCastManager.getDeviceName());
        mToolbarTitle.setText(currentDeviceString);
    }


    /**
     * A null video is ignored and leaves the previous content in place. Episodes and other
     * non-movies get the show title, a season/episode subtitle, extended detail, a thumbnail and
     * the show's featured image as background. Movies and trailers get their own name, hide the
     * subtitle and More button, and use the list hero image as background. Both paths then run
     * setupSimpsonsViews and fill description, starring and network logo.
     */
    public void setVideo(Video video, SmilType smilType) {
        if (null != video) {
            mVideo = video;
            boolean isTabletOrLandscape = UiUtils.isTablet(this) || UiUtils.isLandscape(this);
            Picasso picasso = FXNowApplication.getInstance().getPicasso();
            String backgroundUrl;
            if (!video.isMovie() && !video.isMovieTrailer()) {
                String showName = video.getShow().getTitle();
                mTitleView.setText(showName);
                mMoreInfoTitle.setText(showName);
                mSubtitleTitleView.setVisibility(View.VISIBLE);
                mMoreInfoEpisodeTitle.setVisibility(View.VISIBLE);
                // The More (episodes) button is hidden for clips and shown for other non-movie
                // videos.
                mMoreButton.setVisibility(video.isClip() ? View.GONE : View.VISIBLE);
                String snEpString = video.getSnEpString();
                // For example, getSnEpString "S2 E5" and name Pilot give: S2 E5 "Pilot".
                String episodeName = String.format("%s \"%s\"", snEpString, video.getName());
                mSubtitleTitleView.setText(episodeName);
                mMoreInfoAdditionalInfo.setVisibility(View.VISIBLE);
                mMoreInfoAdditionalInfo.setText(video.getEpisodeExtendedDetail(this));

                // Tablet or landscape splits the subtitle: the season/episode string goes to
                // mMoreInfoEpisodeInfo and the bare name to the episode title. These @Optional
                // views are dereferenced here, so those layouts need to contain them.
                if (isTabletOrLandscape) {
                    mTabletMovieAdditionalInfo.setVisibility(View.GONE);
                    mMoreInfoTitle.setVisibility(View.GONE);
                    mMoreInfoEpisodeInfo.setVisibility(View.VISIBLE);
                    mMoreInfoEpisodeInfo.setText(snEpString);
                    mMoreInfoEpisodeTitle.setText(video.getName());
                } else {
                    mMoreInfoEpisodeTitle.setText(episodeName);
                }

                String thumbnail = video.getThumbnail(mMoreInfoThumb.getWidth());
                Lumberjack.d(TAG, "moreInfo thumbnail url = " + thumbnail);
                mMoreInfoThumb.setVisibility(View.VISIBLE);
                picasso.load(thumbnail).into((mMoreInfoThumb));

                backgroundUrl = video.getShow().getFeaturedImage(UiUtils.getDeviceWidth(this));
            } else {
                mTitleView.setText(video.getName());
                mMoreInfoTitle.setText(video.getName());
                mSubtitleTitleView.setVisibility(View.GONE);
                mMoreInfoEpisodeTitle.setVisibility(View.GONE);
                mMoreButton.setVisibility(View.GONE);
                mMoreInfoAdditionalInfo.setText(video.getMovieExtendedDetail(this));

                if (isTabletOrLandscape) {
                    mTabletMovieAdditionalInfo.setText(video.getMovieExtendedDetail(this));
                    mTabletMovieAdditionalInfo.setVisibility(View.VISIBLE);
                    mMoreInfoAdditionalInfo.setVisibility(View.GONE);
                    mMoreInfoEpisodeInfo.setVisibility(View.GONE);
                    mMoreInfoTitle.setVisibility(View.VISIBLE);
                }

                // Movies take the FX seek bar and plain button colors here. setupSimpsonsViews
                // below can still change both.
                useFxSeekBar();
                colorCastButtons(false);

                // The thumbnail is GONE on tablet or landscape, but only INVISIBLE otherwise, so
                // it keeps its space in the phone layout.
                mMoreInfoThumb.setVisibility(isTabletOrLandscape ? View.GONE : View.INVISIBLE);

                backgroundUrl = video.getListHero(UiUtils.getDeviceWidth(this));
            }

            // Runs for both branches, after the branch-specific setup, so its seek-bar and color
            // choices take precedence.
            setupSimpsonsViews(video, smilType);

            mMoreInfoDetail.setText(video.getDescription());
            String starring = video.getStarring();
            if (!TextUtils.isEmpty(starring)) {
                mMoreInfoStarring.setVisibility(View.VISIBLE);
                mMoreInfoStarring.setText(starring);
            } else {
                mMoreInfoStarring.setVisibility(View.GONE);
            }

            // The right info panel gets weight 2 for movies and 1 otherwise, relative to its
            // sibling in the same LinearLayout.
            if (isTabletOrLandscape) {
                ((LinearLayout.LayoutParams) mTabletInfoRightContainer.getLayoutParams()).weight = mVideo.isMovie() ? 2 : 1;
            }
            Lumberjack.d(TAG, "bgUrl = " + backgroundUrl);
            mBackgroundTarget = new BackgroundTarget(mBackgroundImage);
            picasso.load(backgroundUrl).into(mBackgroundTarget);

            mNetworkLogo.setImageDrawable(video.getMediumNetworkIcon(this));

        }
    }

    public void setSeasonList(@Nullable List<ShowEpisodesLoader.Season> seasons) {
        if (null == seasons) {
            // No seasons: close the episode list if it is open and hide its button
            if(mMoreEpisodesView.isShown()) {
                mMoreButton.performClick();
            }
            mMoreButton.setVisibility(View.GONE);
        } else if (mMoreEpisodesView.setSeasonsAndPlayingVideo(seasons, mVideo)) {
            // Close the episode list if its contents changed while it was shown
            if (mMoreEpisodesView.isShown()) {
                mMoreButton.performClick();
            }
        }
    }


    private void setupSimpsonsViews(Video video, SmilType smilType) {
        // isSimpsons is true only when the show id equals this fixed string. onMoreClicked and
        // onShowPlayNextUi compare the same literal, so all three must stay in step.
        boolean isSimpsons = "9aad7da1-093f-40f5-b371-fec4122f0d86".equals(video.getShowId());
        colorCastButtons(isSimpsons);

        if (isSimpsons) {
            useSimpsonsSeekBar();
            boolean hasCommentary = video.hasCommentary(this);
            boolean aspectRatioSwitchable = video.hasUrlForSmilType(this, SmilType.SD);
            // The extra controls appear only if the video has commentary or an SD url. Each
            // control is then shown on its own condition. The switch and the commentary button
            // mirror the current smilType.
            if (hasCommentary || aspectRatioSwitchable){
                mSimpsonsControls.setVisibility(View.VISIBLE);
                mAspectRatioContainer.setVisibility(aspectRatioSwitchable ? View.VISIBLE : View.GONE);
                mCommentarySwitch.setVisibility(hasCommentary ? View.VISIBLE : View.GONE);
                mAspectRatioSwitch.setSwitch(smilType.isHd());
                mCommentarySwitch.setSelected(smilType.isCommentary());
            } else {
                mSimpsonsControls.setVisibility(View.GONE);
            }
        } else {
            mSimpsonsControls.setVisibility(View.GONE);
            useFxSeekBar();
        }


        // A one-shot listener runs after layout and pads the bottom of the episodes view by the
        // controls container's height. This keeps the episodes content clear of the controls.
        mControllersContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                UiUtils.removeOnGobalLayoutListener(mControllersContainer.getViewTreeObserver(), this);
                mMoreEpisodesView.setPadding(0, 0, 0, mControllersContainer.getHeight());
            }
        });
    }

    /**
     * The current bar's enabled state, alpha, max and progress are copied before this bar becomes
     * current. Switching mid-playback therefore keeps the position and the ad dimming; when the FX
     * bar is already current it copies onto itself. The volume slider's thumb, track and width are
     * switched to match.
     */
    private void useFxSeekBar() {
        mSimpsonsSeekBar.setVisibility(View.GONE);
        mFxSeekBar.setVisibility(View.VISIBLE);
        mFxSeekBar.setOnSeekBarChangeListener(mSeekBarListener);
        mFxSeekBar.setEnabled(mSeekBar.isEnabled());
        mFxSeekBar.setAlpha(mSeekBar.getAlpha());
        mFxSeekBar.setMax(mSeekBar.getMax());
        mFxSeekBar.setProgress(mSeekBar.getProgress());
        mSeekBar = mFxSeekBar;

        Resources res = getResources();
        mVolumeSlider.setThumb(res.getDrawable(R.drawable.ic_handle));
        mVolumeSlider.setProgressDrawable(res.getDrawable(R.drawable.fx_volume_slider));
        mVolumeSlider.getLayoutParams().width = res.getDimensionPixelSize(R.dimen.cast_fx_volume_width);
    }

    /**
     * Mirror of useFxSeekBar: state is copied from the current bar, then this bar becomes current
     * and the volume slider gets the matching art and width.
     */
    private void useSimpsonsSeekBar() {
        mFxSeekBar.setVisibility(View.GONE);
        mSimpsonsSeekBar.setVisibility(View.VISIBLE);
        mSimpsonsSeekBar.setOnSeekBarChangeListener(mSeekBarListener);
        mSimpsonsSeekBar.setEnabled(mSeekBar.isEnabled());
        mSimpsonsSeekBar.setAlpha(mSeekBar.getAlpha());
        mSimpsonsSeekBar.setMax(mSeekBar.getMax());
        mSimpsonsSeekBar.setProgress(mSeekBar.getProgress());
        mSeekBar = mSimpsonsSeekBar;

        Resources res = getResources();
        mVolumeSlider.setThumb(res.getDrawable(R.drawable.ic_scrubber_thumb));
        mVolumeSlider.setProgressDrawable(res.getDrawable(R.drawable.seek_bar_simpsons));
        mVolumeSlider.getLayoutParams().width = res.getDimensionPixelSize(R.dimen.cast_simpsons_volume_width);
    }

    private void colorCastButtons(boolean isSimpsons) {
        // Styles the four bottom buttons (CC, More, Info and Volume) together; the commentary
        // switch is left as set in loadAndSetupViews.
        mCCButton.setIsSimpsons(isSimpsons);
        mMoreButton.setIsSimpsons(isSimpsons);
        mInfoButton.setIsSimpsons(isSimpsons);
        mVolumeButton.setIsSimpsons(isSimpsons);
    }

    public SmilType getSmilTypeFromIntent() {
        // The intent extra "smilTypeInt" wins. Without it, the saved aspect-ratio preference
        // (default true) picks HD or SD. This activity never changes its intent, so every handler
        // sees the type playback was started with; each change goes through playVideo, which
        // finishes the activity.
        boolean savedHd = getSharedPreferences("com.valvalio.fxnow.video_prefs", Context.MODE_PRIVATE).getBoolean("com.valvalio.fxnow.saved_aspect_ratio", true);
        int smilInt = getIntent().getIntExtra("smilTypeInt", savedHd ? SmilType.HD.getValue() : SmilType.SD.getValue());
        return SmilType.fromValue(smilInt);
    }

    @OnClick(R.id.cast_button_volume)
    public void onVolumeClicked(View volumeButton) {
        // isShown is true only when the container and all its ancestors are visible. The button
        // stays selected while the popup is open, and the popup is realigned on every toggle.
        boolean isShown = mVolumeContainer.isShown();
        mVolumeContainer.setVisibility(isShown ? View.GONE : View.VISIBLE);
        mVolumeButton.setSelected(!isShown);
        alignVolumePopup();
    }

    @OnClick(R.id.cast_button_aspect_ratio)
    public void onAspectRationSwitched() {
        // The switch is set back to the current HD state. The type changes only when a dialog,
        // given this activity as listener, reports a confirmation. For commentary playback the
        // dialog is offered only if the other resolution has a commentary url; for example,
        // HD_COMMENTARY playing without an SD_COMMENTARY url shows the unavailable dialog.
        SmilType smilType = getSmilTypeFromIntent();
        boolean isHd = smilType.isHd();
        mAspectRatioSwitch.setSwitch(isHd);
        boolean isCommentary = smilType.isCommentary();
        if (!isCommentary) {
            AspectRatioFragment.showSwitchAspectRatioDialog(getSupportFragmentManager(), isHd, this);
        } else if ((isHd && !mVideo.hasUrlForSmilType(this, SmilType.SD_COMMENTARY)) ||
                (!isHd && !mVideo.hasUrlForSmilType(this, SmilType.HD_COMMENTARY))) {
            // This video doesn't currently support this resolution
            AudioCommentaryDialogFragment.showCommentaryUnavailableDialog(getSupportFragmentManager(), isHd, this, this);
        } else {
            AspectRatioFragment.showSwitchAspectRatioDialog(getSupportFragmentManager(), isHd, this);
        }
    }

    @OnClick(R.id.cast_button_commentary)
    public void onCommentaryClicked() {
        // Picks the off or on dialog from the current type. The confirmation arrives in
        // onToggleCommentaryConfirmed.
        SmilType smilType = getSmilTypeFromIntent();
        if (smilType.isCommentary()) {
            AudioCommentaryDialogFragment.showCommentaryOffDialog(getSupportFragmentManager(), this, this);
        } else {
            AudioCommentaryDialogFragment.showCommentaryOnDialog(getSupportFragmentManager(), this, this);
        }
    }

    @OnClick(R.id.cast_button_info)
    public void onInfoClicked() {
        // infoShown is the state before the toggle. The Info button's selection is set before More
        // is clicked, so onMoreClicked sees info as shown and does not fade the header back in.
        // The header returns only when info closes and episodes are hidden. Phones in landscape
        // fade the play button; other cases move the center container.
        boolean infoShown = mInfoButton.isSelected();
        mInfoButton.setSelected(!infoShown);
        boolean episodesShown = mMoreButton.isSelected();
        if (!infoShown && episodesShown) {
            mMoreButton.performClick();
        }
        fadeInOut(mVideoHeaderContainer, infoShown && !episodesShown);
        fadeInOut(mMoreInfoContainer, !infoShown);
        if (!UiUtils.isTablet(this) && UiUtils.isLandscape(this)) {
            fadeInOut(mPlayPause, infoShown);
        } else {
            if (infoShown) {
                resetCenterLayout();
            } else {
                adjustCenterLayout(true);
            }
        }
    }

    /**
     * Centers the play and loading views and re-anchors the center container. With info it goes
     * above the info container on tablets, or the anchor is cleared with 0 on phones. Without info
     * it goes above the episodes view on tablets, or the header on phones. The play button's top
     * is captured before any change so animateCenterViews can glide from it.
     */
    private void adjustCenterLayout(boolean adjustForInfoView) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCenterContainer.getLayoutParams();
        FrameLayout.LayoutParams playParams = (FrameLayout.LayoutParams) mPlayPause.getLayoutParams();
        FrameLayout.LayoutParams loadingParams = (FrameLayout.LayoutParams) mLoading.getLayoutParams();
        int loadingMargin = getResources().getDimensionPixelOffset(R.dimen.cast_loading_margin);
        final int oldPlayTop = mPlayPause.getTop();

        loadingParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        playParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        playParams.bottomMargin = 0;
        loadingParams.bottomMargin = loadingMargin;
        animateCenterViews(oldPlayTop);

        if (adjustForInfoView) {
            if (UiUtils.isTablet(this)) {
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.cast_more_info_container);
            } else {
                layoutParams.addRule(RelativeLayout.ABOVE, 0);
            }
        } else {
            if (UiUtils.isTablet(this)) {
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.cast_more_episodes_view);
            } else {
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.video_header_container);
            }
        }
    }

    /**
     * Bottom-aligns play and loading above the header. The loading margin adds the play margin, so
     * the spinner keeps its offset above the button; for example, loading 16 plus play 40 gives
     * 56.
     */
    private void resetCenterLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCenterContainer.getLayoutParams();
        FrameLayout.LayoutParams playParams = (FrameLayout.LayoutParams) mPlayPause.getLayoutParams();
        FrameLayout.LayoutParams loadingParams = (FrameLayout.LayoutParams) mLoading.getLayoutParams();
        Resources res = getResources();
        int loadingMargin = res.getDimensionPixelOffset(R.dimen.cast_loading_margin);
        final int oldPlayTop = mPlayPause.getTop();

        layoutParams.addRule(RelativeLayout.ABOVE, R.id.video_header_container);
        loadingParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        playParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        int playMargin = res.getDimensionPixelOffset(R.dimen.cast_play_button_bottom_margin);
        playParams.bottomMargin = playMargin;
        loadingParams.bottomMargin = loadingMargin + playMargin;
        animateCenterViews(oldPlayTop);
    }

    private void animateCenterViews(final int oldPlayTop) {
        mCenterContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                UiUtils.removeOnGobalLayoutListener(mCenterContainer.getViewTreeObserver(), this);
                // Example: an old top of 400 and a new top of 250 give a translation of 150. The
                // views are first drawn where they were, then animate to 0 at their new place.
                final int translationDiff = oldPlayTop - mPlayPause.getTop();
                mPlayPause.setTranslationY(translationDiff);
                mPlayPause.animate().translationY(0);
                mLoading.setTranslationY(translationDiff);
                mLoading.animate().translationY(0);
            }
        });
    }

    /**
     * Enables or disables the volume button. When disabling while the popup is open, it also
     * closes the popup and resets the button icon.
     */
    private void setVolumeVisibility (boolean isVisible) {
        mVolumeButton.setEnabled(isVisible);
        if (!isVisible && mVolumeContainer.isShown()) {
            mVolumeContainer.setVisibility(View.GONE);
            mVolumeButton.setImageResource(R.drawable.ic_volume_up);
        }
    }

    @OnClick(R.id.cast_button_more)
    public void onMoreClicked() {
        // The flag is cleared only in the animation end actions. Clicks during a slide, including
        // the performClick calls from onBackPressed, onInfoClicked and setSeasonList, are ignored.
        if (mIsMoreEpisodesAnimating) {
            //Suppress
            return;
        }
        mIsMoreEpisodesAnimating = true;

        final ViewPropertyAnimator animate = mMoreEpisodesView.animate();
        boolean episodesShown = mMoreEpisodesView.isShown();
        // Selection is set before Info is clicked, so onInfoClicked sees episodes as shown and
        // keeps the header hidden.
        mMoreButton.setSelected(!episodesShown);
        boolean infoShown = mInfoButton.isSelected();
        if (!episodesShown && infoShown) {
            mInfoButton.performClick();
        }
        if (episodesShown) {
            if (!infoShown) {
                fadeInOut(mVideoHeaderContainer, true);
            }
            fadeInOut(mCenterContainer, true);
            fadeInOut(mToolbar, true);
            resetCenterLayout();
            // Hiding slides the panel down by its own height and sets it INVISIBLE at the end, so
            // the next isShown check reads false. The base layout is then laid out again.
            animate.translationY(mMoreEpisodesView.getHeight()).withEndAction(new Runnable() {
                @Override
                public void run() {
                    mIsMoreEpisodesAnimating = false;
                    mMoreEpisodesView.setVisibility(View.INVISIBLE);
                    mBaseLayout.requestLayout();
                }
            }).start();
        } else {
            if (!infoShown) {
                fadeInOut(mVideoHeaderContainer, false);
            }
            // Showing starts the panel offset by the base layout's height, below the screen, and
            // then slides it up to 0.
            mMoreEpisodesView.setTranslationY(mBaseLayout.getHeight());
            mMoreEpisodesView.setVisibility(View.VISIBLE);
            animate.translationY(0).withEndAction(new Runnable() {
                @Override
                public void run() {
                    mIsMoreEpisodesAnimating = false;
                    mBaseLayout.requestLayout();
                }
            }).start();
            // On tablets with a non-isSimpsons show, the center controls move above the episodes
            // panel. Otherwise the center controls and toolbar fade out.
            if (UiUtils.isTablet(this) && !"9aad7da1-093f-40f5-b371-fec4122f0d86".equals(mVideo.getShowId())) {
                adjustCenterLayout(false);
            } else {
                fadeInOut(mCenterContainer, false);
                fadeInOut(mToolbar, false);
            }
        }

    }

    /**
     * ViewPropertyAnimator starts on its own at the next frame, so no start() call is needed.
     * Fade-in makes the view VISIBLE at alpha 0 at its start, so a GONE view fades up from
     * transparent. Fade-out sets GONE only after reaching 0.
     */
    private void fadeInOut(final View view, boolean fadeIn) {
        if (fadeIn) {
            view.animate().alpha(1f).withStartAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.VISIBLE);
                    view.setAlpha(0f);
                }
            });
        } else {
            view.animate().alpha(0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void showLoading(boolean visible) {
        if (null != mLoading) {
            // INVISIBLE rather than GONE keeps the spinner's space in the center container.
            mLoading.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onToggleCommentaryConfirmed() {
        // Turning commentary off returns to the saved preference, not the current resolution. For
        // example, HD_COMMENTARY with the preference false becomes SD. Turning it on keeps the
        // current resolution, so SD becomes SD_COMMENTARY.
        final SmilType smilType = getSmilTypeFromIntent();
        final boolean isCommentary = smilType.isCommentary();
        SharedPreferences sp = getSharedPreferences("com.valvalio.fxnow.video_prefs", Context.MODE_PRIVATE);
        boolean isSavedAspectRatioHd = sp.getBoolean("com.valvalio.fxnow.saved_aspect_ratio", true);
        final SmilType savedSmilType = isSavedAspectRatioHd ? SmilType.HD : SmilType.SD;
        SmilType newCommentaryType;
        if (isCommentary) {
            newCommentaryType = savedSmilType;
        } else {
            newCommentaryType = smilType.isHd() ? SmilType.HD_COMMENTARY : SmilType.SD_COMMENTARY;
        }
        changeAspectRatio(newCommentaryType);
    }

    @Override
    public void onToggleAspectRatioConfirmed() {
        // Flips between plain HD and plain SD; commentary is not carried over, so HD_COMMENTARY
        // becomes SD.
        final SmilType smilType = getSmilTypeFromIntent();
        boolean isHd = smilType.isHd();
        changeAspectRatio(isHd ? SmilType.SD : SmilType.HD);
    }

    @Override
    public void playFourThree() {
        // Acts only when the current type is HD, and keeps commentary: HD_COMMENTARY becomes
        // SD_COMMENTARY.
        final SmilType smilType = getSmilTypeFromIntent();
        boolean isHd = smilType.isHd();
        if (isHd) {
            boolean isCommentary = smilType.isCommentary();
            changeAspectRatio(isCommentary ? SmilType.SD_COMMENTARY : SmilType.SD);
        }
    }

    @Override
    public void playSixteenNine() {
        // Acts only when the current type is not HD, and keeps commentary: SD_COMMENTARY becomes
        // HD_COMMENTARY.
        final SmilType smilType = getSmilTypeFromIntent();
        boolean isSd = !smilType.isHd();
        if (isSd) {
            boolean isCommentary = smilType.isCommentary();
            changeAspectRatio(isCommentary ? SmilType.HD_COMMENTARY : SmilType.HD);
        }
    }

    private void changeAspectRatio(SmilType smilType) {
        // Progress is in milliseconds. Integer division gives whole seconds, then 3 is subtracted
        // so playback resumes slightly earlier; 65,400 ms gives 65 - 3 = 62.
        int resumeAt = mSeekBar.getProgress()/1000 - 3;
        Collection c = mCastControllerFragment.getCollection();
        playVideo(mVideo, c, smilType, resumeAt);
    }

    public void playVideo(Video video, Collection collection, SmilType smilType, int position) {
        // Any nonzero position turns continue-watching off. The type sets four-three (when not HD)
        // and audio commentary.
        VodPlaybackBuilder vodPlaybackBuilder = VodPlaybackBuilder.playVideo(this, video.getGuid())
                .withUId(video.getUID())
                .fromPosition(position)
                .withoutContinueWatching(position != 0)
                .inFourThree(!smilType.isHd()).withAudioCommentary(smilType.isCommentary());

        // Records the index of the first video in the collection with the same guid. For example,
        // videos [A, B, C] with B playing give fromCollection(id, 1). A null collection or no
        // match adds no collection data.
        if (collection != null) {
            List<Video> videoList = collection.getVideos();
            for (int i = 0; i < videoList.size(); i++) {
                Video v = videoList.get(i);
                if (video.getGuid().equals(v.getGuid())) {
                    vodPlaybackBuilder.fromCollection(collection.getId(), i);
                    break;
                }
            }
        }

        vodPlaybackBuilder.build();

        // Every playback change closes this screen, with the slide-down exit from finish.
        finish();
    }


    @Override
    public void adjustControllersForLiveStream(boolean isLiveStream) {
        // INVISIBLE keeps the time labels and bar in the layout while hiding them for live
        // streams.
        int visibility = isLiveStream ? View.INVISIBLE : View.VISIBLE;
        mStart.setVisibility(visibility);
        mEnd.setVisibility(visibility);
        mSeekBar.setVisibility(visibility);
    }

    @Override
    public void setClosedCaptionState(int status) {
        // isFinished is true only when the receiver is idle because the media finished. Status 1
        // makes the button usable unless finished, status 2 shows it disabled, and status 3 hides
        // it. Any other value leaves these fields alone, and every path ends by resyncing the
        // selected state.
        boolean isFinished = mCastManager.getPlaybackStatus() == MediaStatus.PLAYER_STATE_IDLE &&
                mCastManager.getIdleReason() == MediaStatus.IDLE_REASON_FINISHED;
        switch (status) {
            case 1:
                mCCShouldBeShown = true;
                // Visibility is applied now only if the controls are shown. Otherwise
                // updateControllersStatus applies mCCShouldBeShown when they appear.
                if (mControlsShouldBeShown) {
                    mCCButton.setVisibility(View.VISIBLE);
                }
                mCCButton.setEnabled(!isFinished);
                break;
            case 2:
                mCCShouldBeShown = true;
                if (mControlsShouldBeShown) {
                    mCCButton.setVisibility(View.VISIBLE);
                }
                mCCButton.setEnabled(false);
                break;
            case 3:
                mCCShouldBeShown = false;
                mCCButton.setVisibility(View.GONE);
                break;
        }

        checkCCState();

    }

    @Override
    public void setPlaybackStatus(int state) {
        Lumberjack.d(TAG, "setPlaybackStatus(): state = " + state);
        switch (state) {
            case MediaStatus.PLAYER_STATE_IDLE:

                // When idle and not finished, the play button shows unless the next-episode UI is
                // up. Finished playback disables the controls. Idle with the next-episode UI up
                // and not finished changes nothing except the title.
                if (!(mCastManager.getIdleReason() == MediaStatus.IDLE_REASON_FINISHED) && !mIsShowingNextEpisodeUi) {
                    // Show the play button unless playback has finished
                    mLoading.setVisibility(View.INVISIBLE);
                    setPlayPauseState(true);
                    setPlayPauseVisibility(View.VISIBLE);
                } else if (mCastManager.getIdleReason() == MediaStatus.IDLE_REASON_FINISHED) {
                    disableControls();
                }
                mToolbarTitle.setText(getString(R.string.ccl_casting_to_device, mCastManager.getDeviceName()));
                break;
            case MediaStatus.PLAYER_STATE_PLAYING:
                mLoading.setVisibility(View.INVISIBLE);
                setPlayPauseVisibility(View.VISIBLE);
                setPlayPauseState(false);
                mToolbarTitle.setText(getString(R.string.ccl_casting_to_device, mCastManager.getDeviceName()));
                mControllers.setVisibility(View.VISIBLE);
                setVolumeVisibility(true);
                break;
            case MediaStatus.PLAYER_STATE_PAUSED:
                mControllers.setVisibility(View.VISIBLE);
                setVolumeVisibility(true);
                mLoading.setVisibility(View.INVISIBLE);
                setPlayPauseVisibility(View.VISIBLE);
                setPlayPauseState(true);
                mToolbarTitle.setText(getString(R.string.ccl_casting_to_device, mCastManager.getDeviceName()));
                break;
            // While an ad plays, buffering leaves the play button and title untouched.
            case MediaStatus.PLAYER_STATE_BUFFERING:
                //Only show the loading state if an ad isn't playing
                if (!mAdsPlaying) {
                    setPlayPauseVisibility(View.INVISIBLE);
                    mLoading.setVisibility(View.VISIBLE);
                    mToolbarTitle.setText(getString(R.string.ccl_loading));
                }
                break;
            default:
                break;
        }
    }

    private void setPlayPauseState(boolean playPauseState) {
        // true shows the play icon, used for paused and idle states. The episodes panel's own
        // play/pause button mirrors it.
        mPlayPause.setImageDrawable(playPauseState ? mPlayDrawable : mPauseDrawable);
        mMoreEpisodesView.setPlayPauseState(playPauseState);
    }

    private void setPlayPauseVisibility(int visibility) {
        mPlayPause.setVisibility(visibility);
        mMoreEpisodesView.setPlayPauseVisibility(visibility);
    }

    /**
     * Shared by both seek bars. Failures to start or finish a seek close the screen; progress
     * failures are only logged. The start label updates on every change, including those set by
     * updateSeekbar.
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    if (mListener != null) {
                        mListener.onStopTrackingTouch(seekBar);
                    }
                } catch (Exception e) {
                    Lumberjack.e(TAG, "Failed to complete seek", e);
                    finish();
                }
            }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            try {
                if (mListener != null) {
                    mListener.onStartTrackingTouch(seekBar);
                }
            } catch (Exception e) {
                Lumberjack.e(TAG, "Failed to start seek", e);
                finish();
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            mStart.setText(Utils.formatMillis(progress));
            try {
                if (mListener != null) {
                    mListener.onProgressChanged(seekBar, progress, fromUser);
                }
            } catch (Exception e) {
                Lumberjack.e(TAG, "Failed to set the progress result", e);
            }
        }
    };

    @Override
    public void updateSeekbar(int position, int duration) {
        // Position and duration are in milliseconds and shown through Utils.formatMillis.
        mSeekBar.setProgress(position);
        mSeekBar.setMax(duration);
        mStart.setText(Utils.formatMillis(position));
        mEnd.setText(Utils.formatMillis(duration));
    }

    @Override
    public void onVolumeUpdate(double volumeIncrement, boolean isMute) {
        // The value is on a 0-to-1 scale and mapped to slider steps: 0.5 gives step 10 of 20. Mute
        // disables the slider but keeps its position.
        mVolumeSlider.setEnabled(!isMute);
        mVolumeSlider.setProgress((int) Math.round(mVolumeSliderMax * volumeIncrement));
    }

    /**
     * Does nothing; the header and background images are loaded in setVideo.
     */
    @Override
    public void setImage(Bitmap bitmap) {

    }

    /**
     * Does nothing; the title views are filled by setVideo.
     */
    @Override
    public void setTitle(String text) {
    }

    @Override
    public void setSubTitle(String subtitle) {
        // Writes to the toolbar title, which later setPlaybackStatus and onAdsPlaying calls
        // overwrite.
        mToolbarTitle.setText(subtitle);
    }

    @Override
    public void onQueueItemsUpdated(int queueLength, int position) {

    }

    @Override
    public void setNextPreviousVisibilityPolicy(int policy) {

    }

    @Override
    public void setOnVideoCastControllerChangedListener(OnVideoCastControllerListener listener) {
        // A null listener is ignored and the previous one is kept.
        if (null != listener) {
            this.mListener = listener;
        }
    }

    @Override
    public void setStreamType(int streamType) {
        mStreamType = streamType;
    }

    @Override
    public void updateControllersStatus(boolean enabled) {
        // mControlsShouldBeShown is recorded for later setClosedCaptionState calls. CC visibility
        // follows mCCShouldBeShown even when the controls are disabled. The live-stream check runs
        // only when the controls are enabled.
        mControllers.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        setVolumeVisibility(enabled);
        mControlsShouldBeShown = enabled;
        mCCButton.setVisibility(mCCShouldBeShown ? View.VISIBLE : View.GONE);
        if (enabled && mCCShouldBeShown) {
            checkCCState();
        }
        if (enabled) {
            adjustControllersForLiveStream(mStreamType == MediaInfo.STREAM_TYPE_LIVE);
        }
    }

    @Override
    public void onAdsPlaying(final boolean adsPlaying) {
        mAdsPlaying = adsPlaying;
        if (adsPlaying) {
            mToolbarTitle.setText(getString(R.string.ccl_casting_to_device, mCastManager.getDeviceName()));
        }
        final float alpha = adsPlaying ? DISABLED_CONTROLS_ALPHA : 1.0f;

        // When the receiver is idle the seek bar is left alone, so the state set by
        // disableControls survives.
        if (mCastManager.getPlaybackStatus() != MediaStatus.PLAYER_STATE_IDLE) {
            mSeekBar.setEnabled(!adsPlaying);
            mSeekBar.setAlpha(alpha);
        }

        mPlayPause.setEnabled(!adsPlaying);
        mMoreEpisodesView.setPlayPauseEnabled(!adsPlaying);
        mMoreEpisodesView.setPlayPauseAlpha(alpha);

        // setImageAlpha needs Jelly Bean or later; older devices dim the whole view instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mPlayPause.setAlpha(alpha);
        } else {
            mPlayPause.setImageAlpha(Math.round(255 * alpha));
        }
    }

    @Override
    public void onShowPlayNextUi(boolean showPlayNext) {
        // Only episodes react, and nothing happens before setVideo. The flag stops the idle case
        // of setPlaybackStatus from bringing the play button back. For the isSimpsons show, random
        // is always offered and next only when a next video exists.
        if (null != mVideo && mVideo.isEpisode()) {
            mIsShowingNextEpisodeUi = showPlayNext;
            if (showPlayNext) {
                setPlayPauseVisibility(View.GONE);
                mPlayNextContainer.setVisibility(View.VISIBLE);
                if ("9aad7da1-093f-40f5-b371-fec4122f0d86".equals(mVideo.getShowId())) {
                    mPlayNextFx.setVisibility(View.GONE);
                    mPlayRandomSimpsons.setVisibility(View.VISIBLE);
                    mPlayNextSimpsons.setVisibility(FXNowApplication.getInstance().getNextVideoToCast() != null ? View.VISIBLE : View.GONE);
                } else {
                    mPlayNextFx.setVisibility(View.VISIBLE);
                    mPlayNextSimpsons.setVisibility(View.GONE);
                    mPlayRandomSimpsons.setVisibility(View.GONE);
                }
            } else {
                setPlayPauseVisibility(View.VISIBLE);
                mPlayNextContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reached from setPlaybackStatus when playback has finished. It disables both seek bars
     * whichever is current, and removes the "dialog" fragment that showTracksChooserDialog adds.
     */
    public void disableControls() {
        mLoading.setVisibility(View.GONE);
        mPlayPause.setEnabled(false);
        mCCButton.setEnabled(false);
        mFxSeekBar.setEnabled(false);
        mSimpsonsSeekBar.setEnabled(false);
        // Disable and hide the volume controls
        setVolumeVisibility(false);

        // Dismiss the tracks chooser dialog if it is shown
        Fragment ccDialog = getSupportFragmentManager().findFragmentByTag("dialog");
        if (null != ccDialog) {
            getSupportFragmentManager().beginTransaction().remove(ccDialog).commit();
        }
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public void finish() {
        // Every finish path, including Up, closeActivity and playVideo, leaves with the slide-down
        // animation.
        super.finish();
        overridePendingTransition(R.anim.do_nothing, R.anim.slide_down_out);
    }

    private LoaderManager.LoaderCallbacks<Video> mRandomCallbacks = new LoaderManager.LoaderCallbacks<Video>() {
        @Override
        public Loader<Video> onCreateLoader(int id, Bundle args) {
            return new RandomLoader(FxCastControllerActivity.this);
        }

        @Override
        public void onLoadFinished(Loader<Video> loader, Video data) {
            // The random video plays with no collection, so it gets no collection index. A null
            // result logs and shows an error toast instead.
            if (data != null) {
                playVideo(data, null, getSmilTypeFromIntent(), 0);
            } else {
                Lumberjack.e(TAG, "A null Random Video was returned after pressing \"Play Random Episode\"");
                Toast.makeText(FxCastControllerActivity.this, R.string.video_unexpected_error, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onLoaderReset(Loader<Video> loader) {}
    };

    /**
     * Picasso target that shows the loaded bitmap darkened. A failed load leaves the previous
     * image, since both other callbacks are empty.
     */
    private static class BackgroundTarget implements Target {
        public static final float BACKGOUND_DARKEN_PERCENT = 0.5f;
        private HeroGradientImageView mBackground;

        public BackgroundTarget(HeroGradientImageView background) {
            mBackground = background;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            mBackground.setImageBitmap(bitmap);
            // round(255 * 0.5) = 128, so MULTIPLY with rgb(128, 128, 128) scales each channel by
            // 128/255, about half brightness.
            int percentInt = Math.round(255 * BACKGOUND_DARKEN_PERCENT);
            mBackground.setColorFilter(Color.rgb(percentInt, percentInt, percentInt), PorterDuff.Mode.MULTIPLY);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {}

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {}
    }
}
