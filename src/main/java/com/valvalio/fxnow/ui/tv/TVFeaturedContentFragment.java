/*
 * Shows the featured TV rows in a vertical grid, with a sign-in view alongside. onCreateView
 * inflates and binds the layout and creates the adapter. The loader then fills that adapter with a
 * sparse array of curated rows, and saved playback times from VideoStateManager arrive later
 * through onSuccess. These callbacks all share the adapter, so they rely on onCreateView having
 * run first.
 */
package com.valvalio.fxnow.ui.tv;

import android.app.Activity;
import android.content.SharedPreferences;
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
import com.valvalio.fxnow.adapter.tv.FeaturedAdapter;
import com.valvalio.fxnow.data.loaders.TVFeatureLoader;
import com.valvalio.fxnow.interfaces.GetAllSavedTimesListener;
import com.valvalio.fxnow.video.state.VideoStateManager;
import com.valvalio.fxnow.widget.tv.MainContentMvpdView;
import com.newrelic.agent.android.NewRelic;

import java.util.HashMap;

public class TVFeaturedContentFragment extends BaseContentFragment
        implements LoaderManager.LoaderCallbacks<SparseArray<CuratedRowAdapter.CuratedRow>>, GetAllSavedTimesListener {

    private static final String TAG = TVFeaturedContentFragment.class.getSimpleName();

    @InjectView(R.id.tv_vert_grid_view)
    VerticalGridView mVerticalGridView;
    @InjectView(R.id.main_content_mvpd_view)
    MainContentMvpdView mMvpdView;

    private FeaturedAdapter mFeaturedAdapter;

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Names the current NewRelic interaction after this class so that monitoring data is
        // grouped under it.
        NewRelic.setInteractionName(TVFeaturedContentFragment.class.getSimpleName());
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_featured_tv, viewGroup, false);

        // Binding must come before the lines below, which use mVerticalGridView.
        ButterKnife.inject(this, view);

        mFeaturedAdapter = new FeaturedAdapter();
        // The user is set here and again in onResume, so a sign-in change made elsewhere reaches
        // the adapter when the fragment comes back.
        mFeaturedAdapter.setUser(FXNowApplication.getInstance().getCurrentUser());
        mVerticalGridView.setColumnWidth(0);
        mVerticalGridView.setAdapter(mFeaturedAdapter);
        // mOnScrollListener is not declared in this class, so it comes from the superclass.
        mVerticalGridView.addOnScrollListener(mOnScrollListener);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Asks for every saved playback position; the result arrives through onSuccess, which
        // passes the map to the adapter.
        VideoStateManager.getAllSavedStates(this);

        // The null checks cover onResume running when the views or adapter have not been created.
        if (mFeaturedAdapter != null)
            mFeaturedAdapter.setUser(FXNowApplication.getInstance().getCurrentUser());

        if (mMvpdView != null)
            mMvpdView.updateIsSignedIn();
    }

    @Override
    public boolean blockHeaderFocusabilityDuringAnimation() {
        return true;
    }

    @Override
    public void setExpanding(boolean isExpanding) {
        // Only the start of an expansion redraws the rows; collapsing leaves the adapter as it is.
        if (isExpanding)
            mFeaturedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTransistionAnimationUpdate(float animationPercent) {
        if (mMvpdView != null)
            mMvpdView.setAlpha(animationPercent);
    }

    @Override
    protected void startLoader() {
        // initLoader reuses an existing loader with this id, and its last result, instead of
        // starting a new query.
        getLoaderManager().initLoader(Constants.TV_FEATURED_LOADER_ID, null, this);
    }

    @Override
    protected void stopLoader() {
        getLoaderManager().destroyLoader(Constants.TV_FEATURED_LOADER_ID);
    }

    @Override
    public Loader<SparseArray<CuratedRowAdapter.CuratedRow>> onCreateLoader(int id, Bundle bundle) {
        return new TVFeatureLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<SparseArray<CuratedRowAdapter.CuratedRow>> loader, SparseArray<CuratedRowAdapter.CuratedRow> sparseArray) {
        // A null result leaves the adapter's previous rows in place.
        if (sparseArray != null) {
            mFeaturedAdapter.setCuratedRowMap(sparseArray);
            final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("fxnow_tv", Activity.MODE_PRIVATE);
            // A missing key returns null, and then the adapter's thumbnail URL is left unchanged.
            final String everClipEverThumbUrl = sharedPreferences.getString("simpsons_every_clip_thumb", null);
            if (everClipEverThumbUrl != null)
                mFeaturedAdapter.setEveryClipEverThumbnailUrl(everClipEverThumbUrl);
        }
    }

    @Override
    public void onLoaderReset(Loader<SparseArray<CuratedRowAdapter.CuratedRow>> loader) {

    }

    @Override
    public void onSuccess(HashMap<String, Integer> videoIdToSavedTimeMap) {
        // Receives the map requested in onResume, keyed by video id.
        mFeaturedAdapter.setVideoTimes(videoIdToSavedTimeMap);
    }

    @Override
    protected void scrolledBy(int amountY) {
        // Passes the vertical scroll amount on to the sign-in view.
        mMvpdView.scrolledBy(amountY);
    }

    @Override
    public int getPosition() {
        // Position 0 among the content fragments; TVLiveFragment reports 3.
        return 0;
    }
}
