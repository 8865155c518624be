/*
 * Base activity for video playback. It wires a subclass-built controller fragment, an optional
 * controls view and the ControlsContainer overlay together, then forwards player events to them
 * and to comScore streaming measurement. The lifecycle order matters: onCreate inflates the layout
 * and sets the container, onPostCreate builds the ComScoreManager, onResume creates a
 * ConcurrencyManager and onPause tears it down. Subclasses call startPlayer, which builds the
 * pieces through the abstract factory methods. Most player callbacks are ignored once the activity
 * is finishing, and every error path ends in a non-cancelable dialog whose OK button finishes the
 * activity.
 */
package com.valvalio.fxnow.video;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.WindowManager;

import com.comscore.streaming.ContentType;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.ui.BaseCastActivity;
import com.valvalio.fxnow.video.auth.ConcurrencyManager;
import com.valvalio.fxnow.video.controls.BaseVideoControlsView;
import com.valvalio.fxnow.video.controls.widgets.ControlsContainer;
import com.valvalio.fxnow.video.heartbeat.AbsAnalyticsManager;
import com.valvalio.fxnow.video.loading.VodLoadingActivity;
import com.valvalio.fxnow.video.player.BaseVideoControllerFragment;
import com.valvalio.fxnow.video.player.interfaces.IPlayerListener;
import com.valvalio.fxnow.video.player.interfaces.ShowUpNextResult;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

public abstract class AbsPlayerActivity extends BaseCastActivity implements IPlayerListener, ConcurrencyManager.ConcurrencyListener {

    /**
     * Set by initContentView. Many callbacks use it without a null check, so any override of
     * initContentView must assign it.
     */
    protected ControlsContainer mControlsContainer;
    protected BaseVideoControllerFragment mFragment;
    protected BaseVideoControlsView mControlsView;
    /**
     * At most one error dialog is kept. A new dialog always dismisses the previous one before
     * replacing it.
     */
    protected AlertDialog mErrorDialog;
    protected AbsAnalyticsManager mAnalyticsManager;

    /**
     * Created in onPostCreate. onPause and the player callbacks call it unchecked, so they rely on
     * onPostCreate having run first.
     */
    private ComScoreManager mComScoreManager;

    /**
     * Filled by AbsPlayerActivity_MembersInjector and handed to each new ConcurrencyManager.
     */
    @Inject OkHttpClient mClient;
    /**
     * Exists only between onResume and onPause. A fresh instance is built on every resume.
     */
    private ConcurrencyManager mConcurrencyManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen awake for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must run before the mvpd extra is applied below, because it is what assigns
        // mControlsContainer.
        initContentView();

        if (getIntent().hasExtra("mvpd_name")) {
            String mvpdName = getIntent().getStringExtra("mvpd_name");
            mControlsContainer.setMvpdName(mvpdName);
        }
    }
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The subclass metadata and content type are read once, when the manager is built.
        mComScoreManager = new ComScoreManager(getComScoreMetadata(), getComScoreType());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mControlsContainer != null) {
            mControlsContainer.setControlsPadding();
        }
    }

    protected void initContentView() {
        setContentView(R.layout.base_video_player);

        mControlsContainer = (ControlsContainer) findViewById(R.id.controls_container);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mControlsContainer.resumeTimer();

        mConcurrencyManager = new ConcurrencyManager(this, mClient, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends any content or ad heartbeat when the activity leaves the foreground.
        // ComScoreManager.stop does nothing if neither is active.
        mComScoreManager.stop();
        mControlsContainer.pauseTimer();

        // Cleared after teardown so the next onResume builds a new manager.
        mConcurrencyManager.teardown();
        mConcurrencyManager = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mAnalyticsManager is set only by a successful startPlayer, so before playback starts
        // there is nothing to register.
        if (mAnalyticsManager != null) {
            mAnalyticsManager.register(mFragment);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mControlsContainer.removeHideControlsCallback();

        if (mAnalyticsManager != null) {
            mAnalyticsManager.unregister();
        }
    }

    /**
     * Builds the controls view and controller fragment, links them, attaches the analytics and
     * Conviva listeners, swaps the fragment into the layout, and then registers this activity as
     * the player listener.
     */
    protected void startPlayer() {
        mControlsView = createControlsView();

        mFragment = createControllerFragment();
        // If no fragment is created, the generic error dialog is shown and nothing else is set up.
        if (mFragment == null) {
            handleError();
        } else {
            // The controls view is optional. When present, it sends control events to the
            // fragment.
            if (mControlsView != null) {
                mControlsView.setControlsListener(mFragment);
            }
            mAnalyticsManager = createAnalyticsManager();
            mFragment.setAnalyticsListener(mAnalyticsManager);
            mFragment.setConvivaListener(createConvivaManager());

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_container, mFragment);
            ft.commit();

            // Forces the fragment to attach now, before the player listener and caption padding
            // are set on it.
            getSupportFragmentManager().executePendingTransactions();

            mFragment.setPlayerListener(this);
            mFragment.setCaptionsBottomPaddingFraction(getCaptionsPaddingPercentage());
        }
    }

    protected abstract int getGenericErrorMessage();
    protected abstract float getCaptionsPaddingPercentage();
    protected abstract ConvivaManager createConvivaManager();
    protected abstract BaseVideoControllerFragment createControllerFragment();
    protected abstract AbsAnalyticsManager createAnalyticsManager();
    protected abstract BaseVideoControlsView createControlsView();
    protected abstract HashMap<String, String> getComScoreMetadata();
    protected abstract ContentType getComScoreType();

    @Override
    public void onStartBuffering() {
        // Events that arrive after finish() has been requested are ignored, so a closing activity
        // does not update its UI.
        if (!isFinishing()) {
            mComScoreManager.stop(); // stop heartbeat while we're buffering.  We could wait for
                                     // resumePlayer to stop, or just do it here.  Either way.
            mControlsView.showBuffering();
            mControlsContainer.setBuffering(true);
        }
    }

    @Override
    public void onEndBuffering() {
        if (!isFinishing()) {
            mControlsView.hideBuffering();
            mControlsContainer.setBuffering(false);
        }
    }

    @Override
    public void onResumePlayer() {
        if (!isFinishing()) {
            // ComScoreManager starts the content heartbeat only if no ad heartbeat is active.
            // After an ad, the ad must first be stopped for content to be tracked.
            mComScoreManager.onResumePlayer();

            mControlsContainer.setPlaying(true);
        }
    }

    @Override
    public void onPausePlayer() {
        if (!isFinishing()) {
            mComScoreManager.stop();

            mControlsContainer.setPlaying(false);
        }
    }

    @Override
    public void onCompleted() {
        if (!isFinishing()) {
            // Reaching the end of playback closes the player.
            finish();
        }
    }

    @Override
    public void onAllowShowControls(boolean allowShowControls) {
        if (!isFinishing()) {
            mControlsContainer.setShowingAllowed(allowShowControls);
        }
    }

    @Override
    public void onAdBreaksCreated(List<Integer> adBreaks) {
        // Null when createControlsView returned null, in which case the ad-break markers are
        // dropped.
        if (mControlsView != null) {
            mControlsView.setAdBreaks(adBreaks);
        }
    }

    @Override
    public void onAdStarted() {
        mControlsContainer.adsStarted();
    }

    @Override
    public void onAdFinished() {
        mControlsContainer.adsFinished();
    }

    @Override
    public void onAdInstanceStarted(boolean isPreRoll, boolean isC3Ad) {
        // pause if coming from C3 data
        if (isC3Ad) {
            mComScoreManager.stop();
        }

        mComScoreManager.onAdStarted(isPreRoll);
    }

    @Override
    public void onAdInstanceCompleted(boolean isC3Ad) {
        mComScoreManager.stop(); // stop heartbeat while we're waiting in C3.  We could wait for
                                 // resumePlayer to stop, or just do it here.  Either way.
        if (isC3Ad) {
            // resume if coming from C3 data
            mComScoreManager.onResumePlayer();
        }
    }

    @Override
    public ShowUpNextResult onShowUpNext() {
        return mControlsContainer.showUpNext();
    }

    @Override
    public List<Animator> onHideUpNext() {
        return mControlsContainer.hideUpNext();
    }

    @Override
    public void onError() {
        if (!isFinishing()) {
            handleError();
        }
    }

    @Override
    public void onAuthError() {
        if (!isFinishing()) {
            handleError();
        }
    }

    @Override
    public void onNetworkError() {
        if (!isFinishing()) {
            // Replaces any visible dialog so only the network error remains.
            if (mErrorDialog != null) {
                mErrorDialog.dismiss();
            }
            mErrorDialog = new AlertDialog.Builder(this, R.style.Theme_Fxnow_Dialog)
                    .setTitle(R.string.no_network_connection_title)
                    .setMessage(R.string.video_error_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // This result code is set only on this path; the generic error path
                            // finishes without setting a result.
                            setResult(VodLoadingActivity.RESULT_UNEXPECTED_ERROR);
                            finish();
                        }
                    }).create();
            mErrorDialog.show();
        }
    }

    /**
     * Shows the generic error dialog. Its message is the string resource id returned by
     * getGenericErrorMessage, and it cannot be dismissed except through OK.
     */
    protected void handleError() {
        if (mErrorDialog != null) {
            mErrorDialog.dismiss();
        }
        mErrorDialog = new AlertDialog.Builder(this, R.style.Theme_Fxnow_Dialog)
                .setCancelable(false)
                .setMessage(getString(getGenericErrorMessage()))
                .setTitle(R.string.video_error_title)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Finishes without setting a result code, unlike the network error dialog.
                        finish();
                    }
                }).create();
        mErrorDialog.show();
    }

    public abstract void startSignIn(boolean requireSignIn);
}
