/*
 * Abstract TV detail screen that inflates the detail layout, builds its adapter through the
 * subclass's getDetailAdapter, sets up the vertical grid and then passes the intent extras to the
 * subclass's loadData. Each resume asks VideoStateManager for all saved playback times, which come
 * back through onSuccess into the adapter, and sets the current user on the adapter again. The
 * grid cannot scroll until mCuratedRowsLoaderCallbacks delivers curated rows to the adapter. Once
 * mVideoData and mVideoGuid are set, onVideoLoaded starts playback a single time when the intent
 * is flagged as coming from a recommendation.
 */
package com.valvalio.fxnow.ui.tv;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.DisplayMetrics;
import android.view.Display;
import androidx.leanback.widget.BaseGridView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.tv.BaseDetailAdapter;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.tv.CuratedRows;
import com.valvalio.fxnow.interfaces.GetAllSavedTimesListener;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.VodPlaybackBuilder;
import com.valvalio.fxnow.video.state.VideoStateManager;
import com.valvalio.fxnow.widget.tv.TVVerticalGridView;

import java.util.HashMap;

public abstract class BaseDetailActivity<T extends BaseDetailAdapter> extends BaseTVContentActivity implements GetAllSavedTimesListener {

    public static final String KEY_SEASON = "season";
    public static final String KEY_COLLECTION_ID = "collection_id";

    public static final String KEY_LOAD_DATA_OVERRIDE = "load_data_override";
    private static final String TAG = BaseDetailActivity.class.getSimpleName();

    /**
     * Starts false for each activity instance, so onVideoLoaded can launch playback at most once
     * per instance.
     */
    private boolean mRecommendationStarted = false;

    public static final String KEY_FROM_RECOMMENDATION = "opened_from_recommendation";
    public static final String KEY_VIDEO_GUID = "video_guid";
    public static final String KEY_SHOW_GUID = "show_guid";

    @InjectView(R.id.tv_detail_vertical_grid_view)
    TVVerticalGridView mVerticalGridView;

    protected T mAdapter;

    protected int mSeason;

    protected String mCollectionId;

    protected String mVideoGuid;
    protected String mShowGuid;
    protected Video mVideoData;

    /**
     * Each loader needs its own id so that subclasses can run several loaders on one LoaderManager
     * without one replacing another.
     */
    protected static final int LOADER_ID_VIDEO = 0;
    protected static final int LOADER_ID_SHOW = 1;
    protected static final int LOADER_ID_COLLECTION = 3;
    protected static final int LOADER_ID_CURATED_ROWS = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_detail);
        ButterKnife.inject(this);

        // The default display's metrics are read here and passed to getDetailAdapter. The adapter
        // must exist before setAdapter is called below.
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        mAdapter = getDetailAdapter(mVerticalGridView, metrics);
        mAdapter.setUser(FXNowApplication.getInstance().getCurrentUser());

        mVerticalGridView.setFocusScrollStrategy(BaseGridView.FOCUS_SCROLL_ALIGNED);
        mVerticalGridView.setWindowAlignment(BaseGridView.WINDOW_ALIGN_BOTH_EDGE);
        mVerticalGridView.setColumnWidth(0);
        // Scrolling stays off until onLoadFinished turns it back on, so the grid cannot be
        // scrolled before its curated rows arrive.
        mVerticalGridView.setScrollEnabled(false);
        mVerticalGridView.setAdapter(mAdapter);

        // If there are no extras, loadData is never called and the subclass loads nothing.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            loadData(extras);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Results arrive later through onSuccess. The user is set again because it can change
        // while the activity is paused, and mAdapter is checked in case onCreate has not built it.
        VideoStateManager.getAllSavedStates(this);
        if (mAdapter != null) {
            mAdapter.setUser(FXNowApplication.getInstance().getCurrentUser());
        }
    }

    protected abstract void loadData(Bundle extras);

    /**
     * Used by mCuratedRowsLoaderCallbacks.onCreateLoader, which ignores its id and args, so every
     * id started with those callbacks gets this same loader.
     */
    protected abstract Loader<CuratedRows> getHorizontalVideoListLoader();

    protected abstract T getDetailAdapter(TVVerticalGridView verticalGridView, DisplayMetrics metrics);

    @Override
    public void onSuccess(HashMap<String, Integer> savedTimes) {
        // The map, keyed by video id string, replaces the adapter's saved playback times.
        mAdapter.setVideoTimes(savedTimes);
    }

    @Override
    public void onBlurredContentShown() {

    }

    @Override
    public void onBlurredContentHidden() {
        // Gives focus back to the grid so that D-pad input lands on the detail rows again.
        mVerticalGridView.requestFocus();
    }

    protected LoaderManager.LoaderCallbacks<CuratedRows> mCuratedRowsLoaderCallbacks = new LoaderManager.LoaderCallbacks<CuratedRows>() {

        @Override
        public Loader<CuratedRows> onCreateLoader(int id, Bundle args) {
            return getHorizontalVideoListLoader();
        }

        @Override
        public void onLoadFinished(Loader<CuratedRows> curatedRowsLoader, CuratedRows data) {
            // Rows are given to the adapter before scrolling is turned on, so the user never
            // scrolls a grid that has no rows yet.
            mAdapter.setCuratedRowsData(data);
            mVerticalGridView.setScrollEnabled(true);
        }

        @Override
        public void onLoaderReset(Loader<CuratedRows> loader) {
        }
    };

    public void onVideoLoaded() {
        Lumberjack.d(TAG, "onVideoLoaded mRecommendationStarted = " + mRecommendationStarted);
        // when opened from a recommendation, start playback once
        if (mVideoData != null && getIntent().getBooleanExtra(KEY_FROM_RECOMMENDATION, false) && !mRecommendationStarted) {
            mRecommendationStarted = true;
            Lumberjack.d(TAG, "\u00a0\u00a0\u00a0\u00a0starting video & setting flag to true.");
            VodPlaybackBuilder.playVideo(this, mVideoGuid)
                    .withUId(mVideoData.getUID())
                    .requiresAuth(mVideoData.getRequiresAuth())
                    .build();
        }
    }

}
