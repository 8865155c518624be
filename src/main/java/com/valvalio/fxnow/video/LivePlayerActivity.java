/*
 * Plays one live channel, chosen by the Serializable channel extra. onCreate injects dependencies
 * and views, then starts a schedule loader. When schedules arrive they are split by network, the
 * channel's list is searched for the program airing now, and a parental-rating check either shows
 * a blocking dialog or calls startStream. startStream requests a Stream for the channel's asset
 * key and registers a listener whose callbacks post back to the main looper, where a load starts
 * the player unless the activity is paused, in which case onResume starts it later. The flags
 * mStreamLoaded, mPlaybackStarted, mPaused and mTryingReAuth coordinate those paths, and tearDown
 * resets them and releases the stream, fragment, controls and analytics so an auth error can be
 * retried once.
 */
package com.valvalio.fxnow.video;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.comscore.streaming.ContentType;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Schedule;
import com.valvalio.fxnow.data.loaders.ScheduleLoader;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.ui.fx.SignInActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.LivePlaybackBuilder;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.video.controls.AbsLiveVideoControlsView;
import com.valvalio.fxnow.video.controls.BaseVideoControlsView;
import com.valvalio.fxnow.video.controls.LiveVideoControlsView;
import com.valvalio.fxnow.video.controls.widgets.ControlsContainer;
import com.valvalio.fxnow.video.heartbeat.AbsAnalyticsManager;
import com.valvalio.fxnow.video.heartbeat.LiveAnalyticsManager;
import com.valvalio.fxnow.video.heartbeat.LiveConvivaManager;
import com.valvalio.fxnow.video.player.BaseVideoControllerFragment;
import com.valvalio.fxnow.video.player.IVideo;
import com.valvalio.fxnow.video.player.interfaces.IAnalyticsListener;
import com.rentario.android.OnStreamLoadedListener;
import com.rentario.android.Stream;
import com.rentario.android.StreamContext;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

public class LivePlayerActivity extends AbsPlayerActivity
{
    private static final String TAG = LivePlayerActivity.class.getSimpleName();

    @Inject
    OkHttpClient mOkHttpClient;

    /**
     * Intent extra key under which callers pass the LivePlaybackBuilder.Channel to play; onCreate
     * reads it back.
     */
    public static final String CHANNEL = "channel";

    @InjectView(R.id.live_loading_view)
    RelativeLayout mLoadingView;

    /**
     * These per-network schedule lists are rebuilt on each finished load and stay null until the
     * loader first delivers.
     */
    private List<Schedule> mFXMSchedule;
    private List<Schedule> mFXSchedule;
    private List<Schedule> mFXXSchedule;
    private ConvivaManager mConvivaManager;
    /**
     * Points at whichever of the three network lists matches mChannel; it is used for the
     * current-program search and handed to the controls view.
     */
    protected List<Schedule> mSelectedSchedule;

    /**
     * The stream being loaded or played; each startStream replaces it, and tearDown destroys it
     * and sets it to null.
     */
    private Stream mStream;
    /**
     * True between onPause and onResume; a stream that loads while it is set is only marked as
     * loaded.
     */
    private boolean mPaused;
    private LivePlaybackBuilder.Channel mChannel;
    private String mStreamUrl;
    /**
     * Set when a stream finished loading while paused, so onResume knows to start playback.
     */
    private boolean mStreamLoaded;
    /**
     * Marks that one auth retry is in flight; onAuthError retries only while it is false, and a
     * successful load clears it.
     */
    private boolean mTryingReAuth;
    /**
     * Guards startPlayer so playback begins at most once per stream; tearDown clears it.
     */
    private boolean mPlaybackStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Injection and view binding come before the loader starts, since its callbacks reach code
        // that uses mLoadingView and mOkHttpClient.
        FXNowApplication.getInstance().getFxComponent().injectLivePlayerActivity(this);
        ButterKnife.inject(this);
        mChannel = (LivePlaybackBuilder.Channel) getIntent().getSerializableExtra(CHANNEL);
        // Loader id 0 with no arguments; mScheduleLoader builds a ScheduleLoader for the channel's
        // eastern flag and starts the stream when it finishes.
        getSupportLoaderManager().initLoader(0, null, mScheduleLoader);
    }

    @Override
    protected void initContentView()
    {
        setContentView(R.layout.live_video_player);
        // mControlsContainer must be set here because onResume, startPlayer, createControlsView
        // and tearDown all use it.
        mControlsContainer = (ControlsContainer) findViewById(R.id.controls_container);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // While the loading panel is still shown, the controls timer is paused; startPlayer hides
        // the panel and resumes the timer.
        if (mLoadingView.getVisibility() == View.VISIBLE)
        {
            mControlsContainer.pauseTimer();
        }

        mPaused = false;

        // Covers a stream that finished loading while the activity was paused: streamLoaded only
        // set mStreamLoaded then, so playback starts here.
        if (mStreamLoaded && !mPlaybackStarted)
        {
            startPlayer();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mPaused = true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // The stream is null if loading never started or tearDown already released it.
        if (mStream != null)
        {
            mStream.destroy();
        }
    }

    /**
     * Maps the channel to a string resource holding its asset key. Both FXM channels share one
     * key, while FX and FXX each have separate east and west keys. Any other channel returns an
     * empty string without a resource lookup.
     */
    private String getAssetKey(LivePlaybackBuilder.Channel channel)
    {
        int assetKeyId;
        switch (channel)
        {
            case FX_EAST:
                assetKeyId = R.string.mDialog_fx_east_key;
                break;
            case FX_WEST:
                assetKeyId = R.string.mDialog_fx_west_key;
                break;

            case FXX_EAST:
                assetKeyId = R.string.mDialog_fxx_east_key;
                break;
            case FXX_WEST:
                assetKeyId = R.string.mDialog_fxx_west_key;
                break;

            case FXM_EAST:
            case FXM_WEST:
                assetKeyId = R.string.mDialog_fxm_key;
                break;

            default:
                return "";
        }

        return getString(assetKeyId);
    }

    @Override
    protected void startPlayer()
    {
        // The flag makes repeated calls, such as from both streamLoaded and onResume, start the
        // player only once until tearDown clears it.
        if (!mPlaybackStarted)
        {
            mPlaybackStarted = true;
            super.startPlayer();
            mLoadingView.setVisibility(View.GONE);
            mControlsContainer.resumeTimer();
        }
    }

    @Override
    protected float getCaptionsPaddingPercentage()
    {
        return 0.5f;
    }

    @Override
    protected AbsAnalyticsManager createAnalyticsManager()
    {
        // Built with the current controller fragment and the device id; tearDown unregisters it
        // and drops the reference.
        return new LiveAnalyticsManager(this, mFragment, AnalyticsUtils.getDeviceId(this));
    }

    @Override
    protected ConvivaManager createConvivaManager()
    {
        // Reads mStreamUrl and the controls view's current program. The URL is known only if
        // createControllerFragment ran earlier, and the schedule is null until a
        // LiveVideoControlsView exists. The instance is kept so tearDown can release it.
        mConvivaManager = new LiveConvivaManager(FXNowApplication.getInstance(), mStreamUrl,
            getCurrentlyPlayingSchedule());
        return mConvivaManager;
    }

    @Override
    protected BaseVideoControllerFragment createControllerFragment()
    {
        // Returns null when no stream or manifest URL is available yet. Otherwise the manifest URL
        // is stored in mStreamUrl for getStreamUrl and the Conviva manager, and the fragment gets
        // the injected HTTP client.
        BaseVideoControllerFragment controller = null;
        if (mStream != null && mStream.getManifestURL() != null)
        {
            mStreamUrl = mStream.getManifestURL().toString();

            IVideo video = new IVideo(mStreamUrl, 0, "", 0L, false);
            controller = BaseVideoControllerFragment.newInstance(video);
            controller.setOkHttpClient(mOkHttpClient);
        }
        return controller;
    }

    /**
     * Builds the live controls with the selected list, all three network lists and the current
     * channel. It is protected so another controls view can be supplied.
     */
    protected AbsLiveVideoControlsView initControlsView()
    {
        LiveVideoControlsView liveVideoControlsView = new LiveVideoControlsView(this);
        liveVideoControlsView.setSchedules(mSelectedSchedule, mFXSchedule, mFXXSchedule, mFXMSchedule);
        liveVideoControlsView.setNetwork(mChannel);
        return liveVideoControlsView;
    }

    @Override
    protected BaseVideoControlsView createControlsView()
    {
        // The schedule listener forwards completed items to scheduleChanged. The view is added to
        // mControlsContainer so tearDown can remove it later.
        AbsLiveVideoControlsView liveVideoControlsView = initControlsView();
        liveVideoControlsView.setScheduleListener(mScheduleListener);
        mControlsContainer.addView(liveVideoControlsView);
        return liveVideoControlsView;

    }

    @Override
    protected HashMap<String, String> getComScoreMetadata()
    {
        // Most values are fixed; only the network name varies. If getGenericNetwork returns "fxx",
        // the program and episode entries become "FXX Live Stream" and the station entry becomes
        // "FXX".
        HashMap<String, String> map = new HashMap<>();
        map.put("ns_st_ci", "live");
        map.put("ns_st_pu", "FX");
        map.put("ns_st_pr", mChannel.getGenericNetwork().toUpperCase() + " Live Stream");
        map.put("ns_st_ep", mChannel.getGenericNetwork().toUpperCase() + " Live Stream");
        map.put("ns_st_sn", "*null");
        map.put("ns_st_en", "*null");
        map.put("ns_st_st", mChannel.getGenericNetwork().toUpperCase());
        map.put("c3", "*null");
        map.put("c4", "*null");
        map.put("c6", "live");
        return map;
    }

    @Override
    protected ContentType getComScoreType()
    {
        return ContentType.Live;
    }

    @Override
    public void startSignIn(boolean expired)
    {
        // The player's own intent travels in the sign-in intent's extras together with the expired
        // flag. finish removes this activity so the player is not left behind the sign-in screen.
        Intent intent = getIntent();
        Intent signInIntent = IntentUtils.getActivityIntent(this, SignInActivity.class);
        signInIntent.putExtra("preview_pass_expired", expired);
        signInIntent.putExtra("started_from_video", true);
        signInIntent.putExtra("video intent", intent);
        startActivity(signInIntent);
        finish();
    }

    @Override
    public String getLocale()
    {
        return null;
    }

    @Override
    public String getLocaleType()
    {
        return null;
    }

    @Override
    public void onUpdateProgress(long positionMillis, long bufferedPosition)
    {
        // Only live controls views receive progress updates. The position and buffer values are
        // not used here.
        if (!isFinishing() && mControlsView != null && mControlsView instanceof AbsLiveVideoControlsView)
        {
            ((AbsLiveVideoControlsView) mControlsView).updateControlsView();
        }
    }

    @Override
    public void onUserEjected(String message)
    {
        // Any earlier dialog is dismissed first so only the ejection message is shown, and
        // playback is torn down before it appears.
        if (mErrorDialog != null)
        {
            mErrorDialog.dismiss();
        }

        tearDown();

        // Both the OK button and cancelling the dialog end the activity.
        mErrorDialog = new AlertDialog.Builder(this, R.style.Theme_Fxnow_Dialog)
            .setMessage(message)
            .setTitle(R.string.video_error_title)
            .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int id)
                {
                    finish();
                }
            })
            .setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    finish();
                }
            })
            .create();

        mErrorDialog.show();
    }

    @Override
    public void onAuthError()
    {
        // Ignored while finishing. The first error tears everything down and requests a new
        // stream. A second error before any successful load goes to the superclass handler,
        // because only streamLoaded resets mTryingReAuth.
        if (!isFinishing())
        {
            // Retry loading the stream once before reporting the auth error
            if (mTryingReAuth)
            {
                super.onAuthError();
            }
            else
            {
                mTryingReAuth = true;
                tearDown();
                startStream();
            }
        }
    }

    /**
     * Returns the activity to its pre-stream state so startStream can run again. Both flags are
     * cleared so the next load can start the player, the stream is destroyed, and the fragment,
     * controls view, analytics manager and Conviva session are released. Each release checks for
     * null, so with nothing set up it only clears the flags.
     */
    private void tearDown()
    {
        mPlaybackStarted = false;
        mStreamLoaded = false;

        if (mStream != null)
        {
            mStream.destroy();
            mStream = null;
        }

        if (mFragment != null)
        {
            // commit schedules the removal on the main thread rather than running it immediately.
            getSupportFragmentManager().beginTransaction().remove(mFragment).commit();
            mFragment = null;
        }

        if (mControlsContainer != null && mControlsView != null)
        {
            mControlsContainer.removeView(mControlsView);
        }

        if (mAnalyticsManager != null)
        {
            mAnalyticsManager.unregister();
            mAnalyticsManager = null;
        }

        if (mConvivaManager != null)
        {
            mConvivaManager.onReleasePlayer();
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Listener for stream load events
    /////////

    private OnStreamLoadedListener mStreamLoadedListener = new OnStreamLoadedListener()
    {
        @Override
        public void streamLoaded()
        {
            // Callbacks that arrive after the activity starts finishing are dropped.
            if (!isFinishing())
            {
                // startPlayer touches views and the flags are shared with onPause and onResume,
                // so the handling is posted to the main looper.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A successful load ends any auth retry, so a later auth error gets one
                        // retry again.
                        mTryingReAuth = false;

                        // When paused, playback waits for onResume, which checks mStreamLoaded.
                        if (mPaused)
                        {
                            mStreamLoaded = true;
                        }
                        else
                        {
                            startPlayer();
                        }
                    }
                });
            }
        }

        @Override
        public void streamFailed(final String error)
        {
            // Failure and expiry are handled alike: the message is logged, then handleError runs
            // on the main looper.
            if (!isFinishing())
            {
                Lumberjack.d(TAG, "Failed to load stream. " + error);

                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        handleError();
                    }
                });
            }
        }

        @Override
        public void streamExpired(final String error)
        {
            if (!isFinishing())
            {
                Lumberjack.d(TAG, "Stream expired. " + error);

                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        handleError();
                    }
                });
            }
        }
    };

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Loader callbacks for scheduling information
    /////////

    private LoaderManager.LoaderCallbacks<List<Schedule>> mScheduleLoader = new LoaderManager.LoaderCallbacks<List<Schedule>>()
    {
        @Override
        public Loader<List<Schedule>> onCreateLoader(int id, Bundle args)
        {
            // The loader is told only whether the channel is eastern; onLoadFinished then sorts
            // the results by network.
            return new ScheduleLoader(LivePlayerActivity.this, mChannel.isEastern());
        }

        @Override
        public void onLoadFinished(Loader<List<Schedule>> loader, List<Schedule> items)
        {
            if (!isFinishing())
            {
                // The lists are recreated on each delivery; items whose network is not exactly
                // "fx", "fxx" or "fxm" are dropped.
                mFXSchedule = new ArrayList<>();
                mFXXSchedule = new ArrayList<>();
                mFXMSchedule = new ArrayList<>();

                for (Schedule schedule : items)
                {
                    String network = schedule.getNetwork();
                    switch (network)
                    {
                        case "fx":
                            mFXSchedule.add(schedule);
                            break;
                        case "fxx":
                            mFXXSchedule.add(schedule);
                            break;
                        case "fxm":
                            mFXMSchedule.add(schedule);
                            break;
                    }
                }

                mSelectedSchedule = getSelectedSchedule(mFXSchedule, mFXXSchedule, mFXMSchedule);

                // Finds the first item airing now, with the start inclusive and the end exclusive.
                // For an item running 20:00 to 21:00, 20:30 matches, but 21:00 itself belongs to
                // the next item.
                Calendar cal = Calendar.getInstance();
                long tMilliSec = cal.getTimeInMillis();
                Schedule current = null;
                for (Schedule schedule : mSelectedSchedule)
                {
                    if (schedule.getStartTime().getTimeInMillis() <= tMilliSec && schedule.getEndTime().getTimeInMillis() > tMilliSec)
                    {
                        current = schedule;
                        break;
                    }
                }

                User user = FXNowApplication.getInstance().getCurrentUser();
                // The rating check runs only when both a current program and a current user are
                // known; otherwise the stream starts unchecked.
                if (current != null && user != null)
                {
                    if (!user.mvpdRatingAuthorized(current.getRating()))
                    {
                        // The dialog cannot be cancelled, so OK, which finishes the activity, is
                        // the only way out. Returning here means startStream is never called.
                        AlertDialog.Builder builder = new AlertDialog.Builder(LivePlayerActivity.this, R.style.Theme_Fxnow_Dialog).setCancelable(false);
                        mErrorDialog = builder
                            .setMessage(user.getMvpdRatingRestrictionString(getApplicationContext()))
                            .setTitle(R.string.parental_controls)
                            .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    finish();
                                }
                            }).create();
                        mErrorDialog.show();

                        return;
                    }
                }

                startStream();
            }
        }

        // Nothing to release; the lists built above are kept.
        @Override
        public void onLoaderReset(Loader<List<Schedule>> loader)
        {
        }
    };

    /**
     * Creates a stream for the channel's asset key through the application's session and listens
     * for its load, failure or expiry. onAuthError calls tearDown before this, so the old stream
     * is destroyed before mStream is replaced.
     */
    private void startStream()
    {
        StreamContext streamContext = new StreamContext();
        streamContext.setAssetKey(getAssetKey(mChannel));

        mStream = FXNowApplication.getInstance().getMDialogSession().getStream(streamContext);
        mStream.addOnStreamLoadedListener(mStreamLoadedListener);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Getters
    /////////

    private List<Schedule> getSelectedSchedule(List<Schedule> fx, List<Schedule> fxx, List<Schedule> fxm)
    {
        // Picks the list for mChannel's network, whether east or west; any other channel yields
        // null.
        switch (mChannel)
        {
            case FX_EAST:
            case FX_WEST:
                return fx;

            case FXX_EAST:
            case FXX_WEST:
                return fxx;

            case FXM_EAST:
            case FXM_WEST:
                return fxm;

            default:
                return null;
        }
    }

    /**
     * Null until createControllerFragment has found a manifest URL.
     */
    public String getStreamUrl()
    {
        return mStreamUrl;
    }

    /**
     * Null unless the current controls view is a LiveVideoControlsView; other
     * AbsLiveVideoControlsView types, such as TVLiveControlsView, get null.
     */
    public Schedule getCurrentlyPlayingSchedule()
    {
        if (mControlsView != null && mControlsView instanceof LiveVideoControlsView)
        {
            return ((LiveVideoControlsView) mControlsView).getCurrentlyPlayingSchedule();
        }

        return null;
    }

    /**
     * Returns 0 under the same condition.
     */
    public double getPlayhead()
    {
        if (mControlsView != null && mControlsView instanceof LiveVideoControlsView)
        {
            return ((LiveVideoControlsView) mControlsView).getPlayhead();
        }

        return 0;
    }

    /**
     * Reports the end of a live program to analytics; it is reached through mScheduleListener when
     * the controls view reports that a schedule item has completed.
     */
    protected void scheduleChanged()
    {
        mAnalyticsManager.trackVideoEvent(IAnalyticsListener.VideoEvent.LIVE_COMPLETED, null);
    }

    protected AbsLiveVideoControlsView.ScheduleListener mScheduleListener = new AbsLiveVideoControlsView.ScheduleListener()
    {
        @Override
        public void onScheduleItemCompleted()
        {
            scheduleChanged();
        }
    };

    @Override
    protected int getGenericErrorMessage()
    {
        return R.string.live_video_error;
    }

    @Override
    protected boolean isCastActivity()
    {
        return false;
    }

}
