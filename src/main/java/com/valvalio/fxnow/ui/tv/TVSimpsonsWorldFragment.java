/*
 * Simpsons World tab: a vertical grid of curated rows backed by SimpsonsWorldAdapter, under an
 * MVPD header that follows grid scrolling and fades with transitions. onCreate injects
 * dependencies, then starts an episode refresh bounded by the max-season preference and a
 * collections fetch. The loader later delivers the curated rows, and each resume asks
 * VideoStateManager for saved play times, which come back through onSuccess. The adapter is built
 * in onCreateView with the max season read at that moment.
 */
package com.valvalio.fxnow.ui.tv;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.Constants;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.tv.CuratedRowAdapter;
import com.valvalio.fxnow.adapter.tv.SimpsonsWorldAdapter;
import com.valvalio.fxnow.data.annotations.MaxSeason;
import com.valvalio.fxnow.data.api.producers.CollectionsProducer;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.data.loaders.TVSimpsonsWorldLoader;
import com.valvalio.fxnow.interfaces.GetAllSavedTimesListener;
import com.valvalio.fxnow.util.EpisodeRefreshUtils;
import com.valvalio.fxnow.video.state.VideoStateManager;
import com.valvalio.fxnow.widget.tv.MainContentMvpdView;
import com.inkapplications.preferences.IntPreference;
import com.newrelic.agent.android.NewRelic;

import dagger.Lazy;

import java.util.HashMap;

import javax.inject.Inject;

public class TVSimpsonsWorldFragment extends BaseContentFragment
        implements LoaderManager.LoaderCallbacks<SparseArray<CuratedRowAdapter.CuratedRow>>,
        GetAllSavedTimesListener {
    private static final String TAG = TVSimpsonsWorldFragment.class.getSimpleName();

    @InjectView(R.id.tv_vert_grid_view) VerticalGridView mVerticalGridView;
    @InjectView(R.id.main_content_mvpd_view) MainContentMvpdView mMvpdView;

    /**
     * Read once when the adapter is built, so a later change reaches the adapter only when the
     * view is created again.
     */
    @Inject @MaxSeason IntPreference mMaxSeason;
    /**
     * Lazy, so the EpisodeProducer is only obtained when something first calls get on it.
     */
    @Inject Lazy<EpisodeProducer> mEpisodeProducer;
    @Inject CollectionsProducer mCollectionsProducer;

    private SimpsonsWorldAdapter mSimpsonsWorldAdapter;

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewRelic.setInteractionName(TVSimpsonsWorldFragment.class.getSimpleName());
        // Injection must come before the next two calls, which read mMaxSeason, mEpisodeProducer
        // and mCollectionsProducer.
        FXNowApplication.getInstance().getFxComponent().injectTVSimpsonsWorldFragment(this);

        EpisodeRefreshUtils.updateVideoData(getActivity(), mMaxSeason, mEpisodeProducer);
        mCollectionsProducer.produce();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tv_simpsons_world, container, false);
        ButterKnife.inject(this, view);

        mSimpsonsWorldAdapter = new SimpsonsWorldAdapter(getActivity(), mMaxSeason.get());
        mVerticalGridView.setColumnWidth(0);
        mVerticalGridView.setAdapter(mSimpsonsWorldAdapter);
        mVerticalGridView.addOnScrollListener(mOnScrollListener);

        return view;
    }

    @Override
    protected void scrolledBy(final int dy) {
        // Passes the grid's scroll offset to the header; unlike onResume and the transition
        // callback, this does not guard against an unbound view.
        mMvpdView.scrolledBy(dy);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Saved times come back through onSuccess, with this fragment as the listener.
        VideoStateManager.getAllSavedStates(this);
        // The adapter is null until onCreateView, so the user is pushed only once views exist.
        if (mSimpsonsWorldAdapter != null) {
            mSimpsonsWorldAdapter.setUser(FXNowApplication.getInstance().getCurrentUser());
        }
        if (mMvpdView != null) {
            mMvpdView.updateIsSignedIn();
        }
    }

    @Override
    public boolean blockHeaderFocusabilityDuringAnimation() {
        return true;
    }

    @Override
    public void setExpanding(final boolean isExpanding) {
        if (isExpanding) {
            // Rows are rebound only when expanding.
            mSimpsonsWorldAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTransistionAnimationUpdate(final float fraction) {
        if (mMvpdView != null) {
            mMvpdView.setAlpha(fraction);
        }
    }

    @Override
    protected void startLoader() {
        getLoaderManager().initLoader(Constants.TV_SIMPSONS_WORLD_LOADER_ID, null, this);
    }

    @Override
    protected void stopLoader() {
        getLoaderManager().destroyLoader(Constants.TV_SIMPSONS_WORLD_LOADER_ID);
    }

    @Override
    public Loader<SparseArray<CuratedRowAdapter.CuratedRow>> onCreateLoader(int id, Bundle args) {
        return new TVSimpsonsWorldLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<SparseArray<CuratedRowAdapter.CuratedRow>> loader, SparseArray<CuratedRowAdapter.CuratedRow> features) {
        // A null result keeps the current rows, but the thumbnail URL below is still applied.
        if (features != null) {
            mSimpsonsWorldAdapter.setCuratedRowMap(features);
        }

        // The URL comes from the private "fxnow_tv" preferences, not the loader result; a missing
        // key gives null and leaves the adapter's current URL unchanged.
        final String everyClipEveryThumbnailUrl = getActivity().getSharedPreferences("fxnow_tv", Context.MODE_PRIVATE)
                .getString("simpsons_every_clip_thumb", null);
        if (everyClipEveryThumbnailUrl != null) {
            mSimpsonsWorldAdapter.setEveryClipEverThumbnailUrl(everyClipEveryThumbnailUrl);
        }
    }

    @Override
    public void onLoaderReset(Loader<SparseArray<CuratedRowAdapter.CuratedRow>> loader) {

    }

    @Override
    public void onSuccess(final HashMap<String, Integer> videoTimesMap) {
        // Replaces the adapter's saved play times with the map, keyed by String with Integer
        // values.
        mSimpsonsWorldAdapter.setVideoTimes(videoTimesMap);
    }

    @Override
    public int getPosition() {
        // Fixed position 4 among the content fragments.
        return 4;
    }
}
