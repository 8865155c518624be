package com.valvalio.fxnow.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.comscore.analytics.comScore;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.AdobePassManager;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.loaders.VideoLoader;
import com.valvalio.fxnow.interfaces.GetSavedTimeListener;
import com.valvalio.fxnow.ui.fx.SignInActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.DeviceUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.SmilChapter;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.util.VideoPlaybackBuilder;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;

import java.util.HashMap;
import java.util.List;

import tv.freewheel.ad.AdManager;
import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.IConstants;

/**
 * Abstract {@link Fragment} which controls the top-level {@link com.valvalio.fxnow.video.VideoPlayerLayout}.
 * It is responsible for loading the video url and controlling the interactions with the
 * {@link com.valvalio.fxnow.video.VideoPlayerLayout}.
 * <p/>
 * A {@link VideoPlaybackChoreographer} can be registered by calling
 * {@link com.valvalio.fxnow.video.VideoPlayerControllerFragment#setVideoPlaybackChoreographer(VideoPlaybackChoreographer)}.
 * This way, when this fragment needs the next video of the playback queue, there is a class implementing
 * {@link VideoPlaybackChoreographer} to respond.
 */
public abstract class VideoPlayerControllerFragment extends Fragment implements VideoPlayerCallbacks, AudioManager.OnAudioFocusChangeListener {
    private static final String TAG = VideoPlayerControllerFragment.class.getSimpleName();
    public static final String ARG_GUID = "arg_guid";
    private static final int SIGNIN_RESULT = 10;

    protected Video mVideo;                     // current video

    protected boolean isHd;                     // true if the HD stream was chosen last, false if SD

    protected VideoPlayerLayout mVideoPlayerLayout; // the VideoPlayerLayout managed by the fragment
    private Context mContext;                   // context assigned in onCreateView
    private Handler mHandler;                   // handler attached to main looper
    private AdobePassManager mAdobePassManager; // Component which handles user login
    private AbsVideoAuthorizationManager mAuthManager;   // Component which handles authorizing a video

    private String mCurrentVideoId;             // current video id
    private List<SmilChapter> mHdChapters;      // List of chapters associated with the hd smil manifest
    private List<SmilChapter> mSdChapters;      // List of chapters associated with the sd smil manifest

    private boolean mVideoLoaded = false;       // Whether or not the video has been loaded
    private boolean mShouldManageControls;      // Whether or not the class should be responsible for showing/hiding the controls
    private boolean mSeeking = false;           // flag for assessing whether the player is in seek mode

    // Freewheel
    private IAdManager fwAdm = null;
    private IAdContext fwContext = null;
    private IConstants fwConstants = null;

    protected boolean mIgnoreSavedState;        // if this is true, the player will always start at 0
    private boolean mVisibleBehind = false;     // if this is true, the player keeps running when the fragment is paused

    // Wrapper class related to callbacks fired by this class
    private CallbacksWrapper mCallbacksWrapper = new CallbacksWrapper(this);

    protected VideoPlaybackChoreographer mPlaybackChoreographer;    // the class which controls the playback queue
    private AlertDialog mErrorDialog;           // Dialog displayed during errors
    private VideoControlsStateChangeListener mVideoControlsStateChangeListener;

    private VideoPlayerLoadingLayout mLoadingLayout;    // layout displayed while loading both video and auth state
    private PinEntryLayout mPcsLayout;                  // layout to allow user to enter PCS info

    /**
     * Once a cast session connects, playback is handed to VideoPlaybackBuilder with the current
     * GUID, UID and caption setting, and this activity finishes. It reads mVideo, so a video must
     * already be loaded.
     */
    private VideoCastConsumerImpl mCastConsumer = new VideoCastConsumerImpl() {
        @Override
        public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched) {
            final Activity activity = getActivity();
            if (activity != null) {
                int currentPosition = mVideoPlayerLayout != null ? mVideoPlayerLayout.getCurrentPosition() : 0;
                Lumberjack.i(TAG,"Launching cast playback at "+currentPosition);
                VideoPlaybackBuilder.playVideo(getActivity(), mVideo.getGuid())
                        .withUId(mVideo.getUID())
                        .withCaptionsEnabled(getVideoPlayer().isCaptionsEnabled())
                        .build();
                activity.finish();
            }
        }

        @Override
        public void onCastAvailabilityChanged(boolean castPresent) {
            // do nothing
        }
    };


    //////////////////////////////////////////////////////////////////////
    // Handlers
    //////////////////////////////////////////////////////////////////////
    /**
     * Helper runnable which hides the controls on the underlying {@link com.valvalio.fxnow.video.VideoPlayerLayout}
     * conditionally and recursively. If conditions are not met below, it reposts itself to be checked later
     */
    private Runnable mHideControls = new Runnable() {
        @Override
        public void run() {
            if (shouldHideControls()) {
                hideControls();
            } else {
                // Re-checks every 3000 ms while paused or seeking. The runnable keeps reposting
                // until it finally hides the controls, so callers remove it before posting to keep
                // only one pending.
                mHandler.postDelayed(mHideControls, 3000);
            }
        }
    };

    //////////////////////////////////////////////////////////////////////
    // Authorization Url callback
    //////////////////////////////////////////////////////////////////////
    /**
     * Callback interface used to determine authorization result. If authorized, the chapters are
     * loaded into the {@link com.valvalio.fxnow.video.VideoPlayerLayout}
     */
    AbsVideoAuthorizationManager.VideoAuthorizationCallback mAuthCallback = new AbsVideoAuthorizationManager.VideoAuthorizationCallback() {

        @Override
        public void onAuthorizedUrl(List<SmilChapter> hdChapters, List<SmilChapter> sdChapters) {
            // Authorization may complete after the fragment is detached. In that case the result
            // is dropped.
            if (getActivity() != null) {
                mHdChapters = hdChapters;
                mSdChapters = sdChapters;

                // Must be set before playHd/playSd, because play() passes mCurrentVideoId to
                // loadVideo.
                mCurrentVideoId = mVideo.getGuid();

                boolean playHd = getShouldPlayHd();

                // A missing SD chapter list forces HD even when the stored preference asks for SD.
                if (sdChapters == null || playHd) {
                    playHd(false);
                } else {
                    playSd(false);
                }

                mVideoPlayerLayout.loadItem(mVideo);
            }
        }

        @Override
        public void onAuthenticationError() {
            if (getActivity() != null) {
                // checkInternetConnection returns true when offline and has already shown the
                // no-connection dialog or handled the error. Sign-in is therefore started only
                // when a connection exists.
                if (!checkInternetConnection()) {
                    Intent intent = IntentUtils.getActivityIntent(getActivity(), SignInActivity.class);
                    startActivityForResult(intent, SIGNIN_RESULT);

                }
            }
        }

        @Override
        public void onAuthorizationError() {
            if (getActivity() != null) {
                if (!checkInternetConnection()) {
                    // Only one error dialog exists at a time. The previous one is dismissed before
                    // mErrorDialog is replaced, and onDestroy dismisses whichever remains.
                    if (mErrorDialog != null) {
                        mErrorDialog.dismiss();
                    }
                    // Not cancelable, so the user must press OK, which finishes the activity.
                    mErrorDialog = new AlertDialog.Builder(mContext)
                            .setCancelable(false)
                            .setMessage(R.string.video_authorization_error_message)
                            .setTitle(R.string.video_authorization_error_title)
                            .setPositiveButton(R.string.dialog_ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            handleError();
                                        }
                                    })
                            .create();
                    mErrorDialog.show();

                    // track error
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("page.error", getString(R.string.video_authorization_error_message));
                    AnalyticsUtils.trackPageView("error:error page", "movies", getActivity(), data);
                }
            }
        }

        @Override
        public void onPinRequest() {
            if (getActivity() != null) {
                hideLoadingView();
                // The PIN layout replaces the loading view. pinSuccessful hides it again and
                // resumes authorization.
                mPcsLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadError() {
            // general dialog that feature is not available
            if (mErrorDialog != null) {
                mErrorDialog.dismiss();
            }
            mErrorDialog = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setMessage(R.string.video_error_message)
                    .setTitle(R.string.video_error_title)
                    .setPositiveButton(R.string.dialog_ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    handleError();
                                }
                            })
                    .create();
            // The dialog is built even when detached, but it is shown only when an activity is
            // present.
            if (getActivity() != null) {
                mErrorDialog.show();
            }
        }
    };

    /**
     * Pin entry callbacks associated with the PCS pin entry layout. On success the PCS layout is
     * hidden, on failure an error dialog is shown
     */
    PinEntryLayout.PinEntryCallback mPinCallbacks = new PinEntryLayout.PinEntryCallback() {
        @Override
        public void pinSuccessful() {
            mPcsLayout.setVisibility(View.GONE);
            showLoadingView();
            // The loading view is shown before the auth manager continues, so it is visible while
            // authorization resumes.
            mAuthManager.pinValidated();
        }

        @Override
        public void pinFailure() {
            if (mErrorDialog != null) {
                mErrorDialog.dismiss();
            }
            mErrorDialog = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setMessage("PIN entered incorrectly")
                    .setTitle("PCS Error")
                    .setPositiveButton(R.string.dialog_ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                }
                            })
                    .create();
            mErrorDialog.show();
        }
    };

    //////////////////////////////////////////////////////////////////////
    // Loaders
    //////////////////////////////////////////////////////////////////////
    /**
     * Loader which loads the current video as specified by the arguments {@link Bundle}.
     */
    private LoaderManager.LoaderCallbacks<Video> mVideoLoader = new LoaderManager.LoaderCallbacks<Video>() {
        @Override
        public Loader<Video> onCreateLoader(int i, Bundle bundle) {
            // The bundle is the fragment arguments or the args built in onPlaybackComplete, and
            // must carry ARG_GUID.
            return new VideoLoader(getActivity(), bundle.getString(ARG_GUID), false);
        }

        @Override
        public void onLoadFinished(Loader<Video> videoLoader, Video video) {
            mVideo = video;
            playNextVideo(video);
        }

        @Override
        public void onLoaderReset(Loader<Video> videoLoader) {
            // Restarts the load for the same id after a reset.
            videoLoader.reset();
            videoLoader.startLoading();
        }
    };

    //////////////////////////////////////////////////////////////////////
    // Fragment methods
    //////////////////////////////////////////////////////////////////////
    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Optional: stays null when the activity does not implement the listener, and every use
        // checks for that.
        if (activity instanceof VideoControlsStateChangeListener) {
            mVideoControlsStateChangeListener = (VideoControlsStateChangeListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before the Adobe Pass manager is read.
        FXNowApplication.getInstance().inject(this);
        mAdobePassManager = FXNowApplication.getInstance().getAdobePassManager();

        // init the loader
        getLoaderManager().initLoader(13, getArguments(), mVideoLoader);

        // When the login manager is missing, a dialog finishes the activity on OK. Fragment
        // creation continues meanwhile, and the loader has already been started.
        if (mAdobePassManager == null) {
            Lumberjack.e("AdobePass", "Adobe pass manager is null!!!!");
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.video_error_message)
                    .setTitle(R.string.video_error_title)
                    .setPositiveButton(R.string.dialog_ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    getActivity().finish();
                                }
                            }).create();
            dialog.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext is assigned only here. Dialogs and the preference lookup use it, so they
        // require onCreateView to have run.
        mContext = getActivity();

        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_video_controller, container, false);

        // Bound to the main looper so mHideControls always touches views on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());

        mVideoPlayerLayout = (VideoPlayerLayout) v.findViewById(R.id.video_player_container);
        mLoadingLayout = (VideoPlayerLoadingLayout) v.findViewById(R.id.player_loading);
        mPcsLayout = (PinEntryLayout) v.findViewById(R.id.player_pcs);
        // The PIN callback is wired before initialize, and the layout stays hidden until
        // onPinRequest.
        mPcsLayout.setPinEntryCallback(mPinCallbacks);
        mPcsLayout.initialize(mAdobePassManager);
        mPcsLayout.setVisibility(View.GONE);

        // add callbacks
        mVideoPlayerLayout.setCallbacks(mCallbacksWrapper);

        // TV devices use the clientless authorization manager; all others use Adobe's.
        mAuthManager = !UiUtils.isTV(mContext) ?
                new AdobeVideoAuthorizationManager(mContext) :
                new ClientlessVideoAuthorizationManager(mContext);
        mAuthManager.setVideoAuthorizationCallback(mAuthCallback);

        // initialize freewheel variables
        fwAdm = AdManager.getInstance(getActivity().getApplicationContext());
        fwAdm.setServer(getString(R.string.freewheel_url));
        // The network id resource must be a plain integer, or Integer.parseInt throws
        // NumberFormatException.
        fwAdm.setNetwork(Integer.parseInt(getString(R.string.freewheel_network_id)));
        fwContext = fwAdm.newContext();
        fwConstants = fwContext.getConstants();

        // add click listeners to the video controller parent

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowControlsRequested();
            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // destroyVideoPlayer also calls destroyPlayer, so the player can be destroyed twice when
        // both run.
        mVideoPlayerLayout.destroyPlayer();
    }

    @Override
    public void onResume() {
        // Mirrors onPause: it re-registers for cast, re-enables callbacks and restarts the player
        // before super.onResume.
        comScore.onEnterForeground();
        if (!UiUtils.isTV(getActivity())) {
            getCastManager().addVideoCastConsumer(mCastConsumer);
        }
        if (fwContext != null) {
            fwContext.setActivityState(fwConstants.ACTIVITY_STATE_RESUME());
        }
        mCallbacksWrapper.setCallbacksEnabled(true);
        mVideoPlayerLayout.restartPlayer();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is stopped on pause only on non-TV devices or Fire devices, and never while
        // visible-behind is set. On other TV devices playback, callbacks and the cast consumer
        // stay active after pause.
        if(!UiUtils.isTV(getActivity()) || UiUtils.isFire()) {
            if (!mVisibleBehind) {
                getCastManager().removeVideoCastConsumer(mCastConsumer);
                mCallbacksWrapper.setCallbacksEnabled(false);
                mVideoPlayerLayout.stopPlayer();
                if (fwContext != null) {
                    fwContext.setActivityState(fwConstants.ACTIVITY_STATE_PAUSE());
                }
                comScore.onExitForeground();
            }
        }
    }

    private VideoCastManager getCastManager() {
        return FXNowApplication.getInstance().getVideoCastManager();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (fwContext != null) {
            fwContext.setActivityState(fwConstants.ACTIVITY_STATE_START());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (fwContext != null) {
            fwContext.setActivityState(fwConstants.ACTIVITY_STATE_STOP());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending hide runnable so none runs against a destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        if (mErrorDialog != null) {
            mErrorDialog.dismiss();
        }
    }

    /**
     * Must be called when the fragment is ready to be destroyed. This disables the callbacks and
     * destroys the underlying {@link VideoPlayerLayout} given to this fragment.
     */
    public void destroyVideoPlayer() {
        mCallbacksWrapper.setCallbacksEnabled(false);
        mVideoPlayerLayout.destroyPlayer();
    }

    protected VideoPlayerLayout getVideoPlayer() {
        return mVideoPlayerLayout;
    }

    /**
     * Returns the GUID of the {@link Video} that is currently being played back by this fragment
     *
     * @return the GUID of the current {@link Video} being played back by this fragment
     */
    public String getCurrentlyPlayingGuid() {
        // Requires a video to have been loaded; mVideo is null until the loader or playNextVideo
        // sets it.
        return mVideo.getGuid();
    }

    /**
     * Loads and plays the video designated by the {@link Video}, once authorization and authentication
     * are resolved
     *
     * @param video The {@link Video} to load
     */
    public void playNextVideo(Video video) {
        // mVideo is assigned first because onPlayNextVideo, the authorization request and the
        // loading view all read it. The seek and loaded flags are reset so state from the previous
        // video cannot leak into this one.
        mVideo = video;
        mPcsLayout.setVisibility(View.GONE);
        mSeeking = false;
        mVideoLoaded = false;
        onPlayNextVideo(video);
        // The result arrives later through mAuthCallback, which picks HD or SD and loads the
        // chapters.
        mAuthManager.getAuthorizationUrl(mVideo);
        startLoadingView();
    }

    /**
     * Used to determine if the player is ready to receive playback events
     *
     * @return true if the player is ready, false if not
     */
    public boolean isVideoLoaded() {
        return mVideoLoaded;
    }

    /**
     * Returns the status of the player which is provided by the {@link VideoPlayerLayout}
     *
     * @return the playing status of this fragment
     */
    public boolean isPlaying() {
        return mVideoPlayerLayout.isPlaying();
    }

    /**
     * Checks if the parent {@link android.view.View} controlling the underlying {@link VideoPlayerLayout}'s controls is visible
     *
     * @return true if the control {@link android.view.View} is shown, false if not
     */
    public boolean isControlViewShown() {
        return mVideoPlayerLayout.getControlRoot().isShown();
    }

    /**
     * If set to true, the player is not stopped when this fragment is paused
     */
    public void setVisibleBehind(boolean visibleBehind) {
        mVisibleBehind = visibleBehind;
    }

    //////////////////////////////////////////////////////////////////////
    // Helper methods
    //////////////////////////////////////////////////////////////////////
    /**
     * Determines if {@link #mHideControls} should hide the controls
     *
     * @return false if not playing or controls are in seek mode, true if not
     */
    public boolean shouldHideControls() {
        // Auto-hide is suppressed while paused or while the user drags the seek bar (mSeeking).
        return isPlaying() && !mSeeking;
    }

    /**
     * Initiates showing of the parent {@link android.view.View} which manages the {@link com.valvalio.fxnow.video.VideoPlayerLayout}'s controls
     */
    public void showControls() {
        mVideoPlayerLayout.showControls();

        mVideoPlayerLayout.requestFocus();

        if (mVideoControlsStateChangeListener != null) {
            mVideoControlsStateChangeListener.onVideoControlsStateChanged(true);
        }

        FragmentActivity activity = getActivity();
        // Auto-hide is scheduled everywhere except the full-screen player on non-TV devices, where
        // controls stay until hidden otherwise.
        if (!(activity instanceof FullScreenVideoPlayerActivity) || UiUtils.isTV(activity)) {
            // Remove before posting so only one hide is pending at a time.
            mHandler.removeCallbacks(mHideControls);
            mHandler.postDelayed(mHideControls, 3000); // hide the controls in 3 seconds
        }
    }

    /**
     * Initiates hiding of controls on the parent {@link android.view.View} parent which manages the {@link com.valvalio.fxnow.video.VideoPlayerLayout}'s controls
     */
    public void hideControls() {
        mVideoPlayerLayout.hideControls();
        if (mVideoControlsStateChangeListener != null) {
            mVideoControlsStateChangeListener.onVideoControlsStateChanged(false);
        }
    }


    /**
     * Plays the HD chapters of #mVideo, starting at the saved position unless the saved state is ignored.
     */
    public void playHd(final boolean switched) {
        // isHd is set before the saved-state lookup, so it reflects the chosen quality even before
        // playback starts.
        isHd = true;
        if (mIgnoreSavedState) {
            // The stored position is deleted as well, so a later load without the ignore flag also
            // starts at 0.
            VideoStateManager.deleteUserVideoState(mVideo.getUID());
            play(switched, 0, false);
        } else {
            // The start position arrives asynchronously, so play() runs only when the listener
            // fires and may come after loadItem in onAuthorizedUrl.
            VideoStateManager.getSavedState(mVideo.getUID(), new GetSavedTimeListener() {
                @Override
                public void onSuccess(int state) {
                    play(switched, state, false);
                }
            });
        }
    }

    /**
     * Plays the SD chapters of #mVideo, starting at the saved position unless the saved state is ignored.
     */
    public void playSd(final boolean switched) {
        isHd = false;
        if (mIgnoreSavedState) {
            VideoStateManager.deleteUserVideoState(mVideo.getUID());
            play(switched, 0, true);
        } else {
            VideoStateManager.getSavedState(mVideo.getUID(), new GetSavedTimeListener() {
                @Override
                public void onSuccess(int state) {
                    play(switched, state, true);
                }
            });
        }
    }

    /**
     * Starts at the given time and skips the saved-state lookup entirely.
     */
    public void playHd(final boolean switched, final int startTime) {
        isHd = true;
        play(switched, startTime, false);
    }

    public void playSd(boolean switched, int startTime) {
        isHd = false;
        play(switched, startTime, true);
    }

    /**
     * playSd selects which chapter list is passed. Nothing is loaded when the fragment is
     * detached.
     */
    private void play(boolean switched, int startTime, boolean playSd) {
        if (getActivity() != null) {
            mVideoPlayerLayout.loadVideo(getActivity(), playSd ? mSdChapters : mHdChapters, mCurrentVideoId, mVideo, startTime, switched, playSd);
        }
    }

    /**
     * Checks the stored preference to determine if the video should play at an HD resolution,
     * defaulting to "true"
     *
     * @return true if the video should play HD, false if SD
     */
    protected boolean getShouldPlayHd() {
        SharedPreferences prefs = mContext.getSharedPreferences("VIDEO_PREFS", Activity.MODE_PRIVATE);
        // The preference is read as the HD flag despite its key name. When the key is unset, it
        // defaults to true, so HD is used.
        return prefs.getBoolean("com.valvalio.fxnow.saved_aspect_ratio", true);
    }

    /**
     * Method exists to register a {@link com.valvalio.fxnow.video.VideoPlayerControllerFragment.VideoPlaybackChoreographer} callback to this fragment.
     * The callback allows this fragment to retrieve playlist info from another source and pass
     * it back through {@link com.valvalio.fxnow.video.VideoPlayerControllerFragment.VideoPlaybackChoreographer#onRetrieveNextVideo()}
     *
     * @param choreographer the class which controls the playback queue
     */
    public void setVideoPlaybackChoreographer(VideoPlaybackChoreographer choreographer) {
        mPlaybackChoreographer = choreographer;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 is SIGNIN_RESULT. Result codes 10 and 11 come from the sign-in screen,
        // and any other result code is ignored.
        if (requestCode == SIGNIN_RESULT) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    Lumberjack.v("AUTH", "returned to video player controller");
                    // After a successful sign-in, authorization is retried for the same video and
                    // the loading view is refreshed.
                    mAuthManager.getAuthorizationUrl(mVideo);
                    startLoadingView();
                    break;
                case Activity.RESULT_CANCELED:
                    if (mErrorDialog != null) {
                        mErrorDialog.dismiss();
                    }
                    mErrorDialog = new AlertDialog.Builder(mContext)
                            .setCancelable(false)
                            .setMessage(R.string.video_authentication_canceled_message)
                            .setTitle(R.string.video_authentication_canceled_title)
                            .setPositiveButton(R.string.dialog_ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            handleError();
                                        }
                                    })
                            .create();
                    mErrorDialog.show();
                    break;
                case 10: // login failed
                    if (mErrorDialog != null) {
                        mErrorDialog.dismiss();
                    }
                    mErrorDialog = new AlertDialog.Builder(mContext)
                            .setCancelable(false)
                            .setMessage(R.string.video_authentication_failed_message)
                            .setTitle(R.string.video_authentication_failed_title)
                            .setPositiveButton(R.string.dialog_ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            handleError();
                                        }
                                    })
                            .create();
                    mErrorDialog.show();
                    break;
                case 11: // sign in error
                    handleError();
                    break;
            }
        }
    }

    //////////////////////////////////////////////////////////////////////
    // Loading and Error views
    //////////////////////////////////////////////////////////////////////
    /**
     * Displays the loading view when the video attached to this fragment is being fetched
     */
    private void startLoadingView() {
        mLoadingLayout.updateLoading(mVideo);
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Simply hides the loading view when the loading task is finished
     */
    private void hideLoadingView() {
        mLoadingLayout.setVisibility(View.GONE);
    }

    /**
     * Only shows the loading view, without updating it
     */
    private void showLoadingView() {
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the loading view after the video is loaded
     */
    private void finishLoadingView() {
        mLoadingLayout.setVisibility(View.GONE);
    }

    /**
     * For overriding in order to show interactive ads as needed
     *
     * @param isInteractive
     */
    protected void setInteractiveAds(boolean isInteractive) {
    }

    //////////////////////////////////////////////////////////////////////
    // Public methods
    //////////////////////////////////////////////////////////////////////
    /**
     * Method tied to the main {@link android.app.Activity} containing this fragment's onBackPressed method. If the view isn't playing, it signals
     * that the activity should finish. If it is playing, then the controls are hidden and the activity waits until the next onBackPressed.
     *
     * @return true if the fragment's controls were shown, false if not
     */
    public boolean handleBack() {
        // Back is consumed only while controls are visible. If playing, the controls are hidden
        // and the activity stays. If not playing, the player is destroyed and the activity
        // finishes. With controls hidden, false lets the caller handle back.
        if (isControlViewShown()) {
            if (isPlaying()) {
                mHandler.removeCallbacks(mHideControls);
                // Posted rather than calling hideControls, so the runnable's checks still apply;
                // during a seek it reposts instead of hiding.
                mHandler.post(mHideControls);
            } else {
                destroyVideoPlayer();
                getActivity().finish();
            }
            return true;
        }
        return false;
    }

    //////////////////////////////////////////////////////////////////////
    // Interface overrides
    //////////////////////////////////////////////////////////////////////
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Every focus loss pauses, including the duckable one. Only AUDIOFOCUS_GAIN resumes.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Pause playback
                Lumberjack.d("FxMediaSession", "onAudioFocusChange: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                mVideoPlayerLayout.pausePlayer();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Pause playback
                Lumberjack.d("FxMediaSession", "onAudioFocusChange: AUDIOFOCUS_LOSS_TRANSIENT");
                mVideoPlayerLayout.pausePlayer();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Pause playback
                Lumberjack.d("FxMediaSession", "onAudioFocusChange: AUDIOFOCUS_LOSS");
                mVideoPlayerLayout.pausePlayer();
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                // Resume playback
                Lumberjack.d("FxMediaSession", "onAudioFocusChange: AUDIOFOCUS_GAIN");
                mVideoPlayerLayout.resumePlayer();
                break;
            default:
                break;
        }
    }

    //////////////////////////////////////////////////////////////////////
    // Callback overrides
    //////////////////////////////////////////////////////////////////////
    @Override
    public void onTrackingEvent(boolean trackingTouch) {
        // While true, mHideControls keeps deferring instead of hiding the controls.
        this.mSeeking = trackingTouch;
    }

    @Override
    public void onShowControlsRequested() {
        // Controls are managed only between ads. The flag starts false and is set true only in
        // onAdFinished, so taps and hide requests do nothing until the first ad has finished.
        if (mShouldManageControls) {
            // Each tap restarts the 3000 ms auto-hide countdown.
            mHandler.removeCallbacks(mHideControls);
            mHandler.postDelayed(mHideControls, 3000);
            if (!isControlViewShown()) {
                showControls();
            }
        }
    }

    @Override
    public void onHideControlsRequested() {
        if (mShouldManageControls) {
            hideControls();
        }
    }

    @Override
    public void onReauthorizeVideoUrl() {
        mAuthManager.getAuthorizationUrl(mVideo);
    }

    @Override
    public void onVideoLoaded() {
        // Cleared again by playNextVideo, so isVideoLoaded is true only for the current video.
        mVideoLoaded = true;
        // Outside the full-screen player the controls are hidden as soon as the video loads,
        // subject to shouldHideControls.
        if (!(getActivity() instanceof FullScreenVideoPlayerActivity)) {
            mHandler.post(mHideControls);
        }
        finishLoadingView();
    }

    @Override
    public void onAdStarted() {
        mShouldManageControls = false; // fragment shouldn't manage this just yet
        // Requires a registered choreographer; unlike onPlaybackComplete, there is no null check
        // here.
        mPlaybackChoreographer.onAdAttached();
    }

    @Override
    public void onAdFinished() {
        mShouldManageControls = true;
        mPlaybackChoreographer.onAdEnd();
    }

    @Override
    public void onPlaybackComplete() {
        if (mPlaybackChoreographer != null) {
            // A null GUID means the queue is empty, which ends the sequence.
            String videoId = mPlaybackChoreographer.onRetrieveNextVideo();
            if (videoId != null) {
                // load new video, the video will be displayed when the loader finishes fetching it
                Bundle args = new Bundle();
                args.putString(ARG_GUID, videoId);
                // Destroying loader 13 before initLoader is required: initLoader on an id that
                // already exists keeps the old loader and ignores the new arguments, so the
                // previous GUID would be loaded again.
                getLoaderManager().destroyLoader(13);
                getLoaderManager().initLoader(13, args, mVideoLoader);
            } else {
                mPlaybackChoreographer.onVideoSequenceComplete();
            }
        }
    }

    @Override
    public void onVideoError() {
        // Offline failures are handled by checkInternetConnection; this dialog appears only when a
        // connection exists.
        if (!checkInternetConnection()) {
            if (mErrorDialog != null) {
                mErrorDialog.dismiss();
            }
            mErrorDialog = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setMessage(R.string.video_error_message)
                    .setTitle(R.string.video_error_title)
                    .setPositiveButton(R.string.dialog_ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    handleError();
                                }
                            })
                    .create();
            mErrorDialog.show();

            // track error
            HashMap<String, Object> data = new HashMap<>();
            data.put("page.error", getString(R.string.video_error_message));
            AnalyticsUtils.trackPageView("error:error page", "movies", getActivity(), data);
        }
    }

    /**
     * Handles a missing network connection, either by displaying a dialog or by calling
     * {@link #handleConnectionError()} directly
     *
     * @return true if there is no network connection, false if there is
     */
    private boolean checkInternetConnection() {
        // Subclasses receive handleConnectionError either immediately or when OK is pressed on the
        // no-connection dialog.
        if (!DeviceUtils.hasInternetConnection(mContext)) {
            if (shouldShowNoConnectionDialog()) {
                if (mErrorDialog != null) {
                    mErrorDialog.dismiss();
                }
                mErrorDialog = new AlertDialog.Builder(mContext)
                        .setCancelable(false)
                        .setMessage(R.string.no_network_connection_message)
                        .setTitle(R.string.no_network_connection_title)
                        .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handleConnectionError();
                            }
                        })
                        .show();
            } else {
                handleConnectionError();
            }
            return true;
        }
        return false;
    }

    /**
     * Helper method which finishes the activity in response to an error, during which it's
     * expected that an error dialog has already been displayed
     */
    private void handleError() {
        // Requires the fragment to be attached, since getActivity() is dereferenced.
        getActivity().finish();
    }

    //////////////////////////////////////////////////////////////////////
    // Callback interfaces
    //////////////////////////////////////////////////////////////////////

    /**
     * Overrideable method which handles cases where no internet connection may be present at the time
     * of failure
     *
     * @return true if this class should display a dialog detailing connection errors, false if not
     */
    protected abstract boolean shouldShowNoConnectionDialog();

    /**
     * Called when no network connection is available, either directly or after the
     * no connection dialog is dismissed.
     */
    protected abstract void handleConnectionError();

    /**
     * Called before a new {@link Video} is played back. Allows implementing classes to respond in case
     * they want to synchronize anything that needs it.
     *
     * @param video The new {@link Video} to be played back
     */
    protected abstract void onPlayNextVideo(Video video);

    /**
     * Provides the Freewheel SSID
     *
     * @return the Freewheel SSID
     */
    protected abstract String getFreewheelSsid();

    /**
     * Implemented by the hosting activity to learn when controls are shown (true) or hidden
     * (false).
     */
    public interface VideoControlsStateChangeListener {

        public void onVideoControlsStateChanged(boolean showing);
    }

    //////////////////////////////////////////////////////////////////////
    // Inner classes
    //////////////////////////////////////////////////////////////////////
    public interface VideoPlaybackChoreographer {

        /**
         * Called when the VideoPlayerControllerFragment needs to retrieve the video's guid
         * so that it knows which video to continue playing. This method will not be called
         * unless {@link com.valvalio.fxnow.video.VideoPlayerCallbacks#onPlaybackComplete()} is called. This method
         * should return the GUID
         *
         * @return a {@link String} containing the next GUID that should be played, or null if
         * nothing should be played
         */
        public String onRetrieveNextVideo();

        /**
         * After the entire series of videos is finished playing back and the queue is empty,
         * this method is called so implementing classes know that ALL video playback is finished.
         */
        public void onVideoSequenceComplete();

        /**
         * Called when an ad starts playing
         */
        public void onAdAttached();

        /**
         * Called when an ad has finished playing
         */
        public void onAdEnd();

        /**
         * Adds the given GUID to the playback queue
         *
         * @param guid the GUID to append to the playback queue
         */
        public void appendVideoToPlayQueue(String guid);
    }
}
