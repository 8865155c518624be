/*
 * Shows the current live schedule in a horizontal grid and switches among loading, error and
 * content states. A loader on the activity's LoaderManager reads the stored schedule. When the
 * first read is empty, the fragment fetches two weeks of schedule through the injected producer
 * and reloads once; a second empty read shows the error state. onCreate must inject before any
 * load finishes, since the loader callback uses mScheduleProducer.
 */
package com.valvalio.fxnow.ui.tv;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.Constants;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.TVLiveAdapter;
import com.valvalio.fxnow.data.api.producers.BaseFapiProducer;
import com.valvalio.fxnow.data.api.producers.ScheduleProducer;
import com.valvalio.fxnow.data.loaders.CurrentScheduleLoader;
import com.valvalio.fxnow.service.model.CurrentScheduleContainer;
import com.valvalio.fxnow.widget.FXTextView;
import com.valvalio.fxnow.widget.ProgressBar;
import com.valvalio.fxnow.widget.tv.MainContentMvpdView;

import java.util.List;

import javax.inject.Inject;

public class TVLiveFragment extends BaseContentFragment {

    @Inject
    ScheduleProducer mScheduleProducer;

    @InjectView(R.id.tv_horiz_grid_view)
    HorizontalGridView mHorizontalGridView;
    @InjectView(R.id.main_content_mvpd_view)
    MainContentMvpdView mMvpdView;
    @InjectView(R.id.tv_live_error)
    FXTextView mError;
    @InjectView(R.id.tv_live_progress)
    ProgressBar mLoading;
    @InjectView(R.id.tv_live_focusable_view)
    View mFocusView;

    private TVLiveAdapter mAdapter;

    /**
     * Starts false and is only ever set, never cleared, so each fragment instance fetches at most
     * once.
     */
    private boolean mHasProduced;

    LoaderManager.LoaderCallbacks<List<CurrentScheduleContainer>> mScheduleLoader = new LoaderManager.LoaderCallbacks<List<CurrentScheduleContainer>>() {
        @Override
        public Loader<List<CurrentScheduleContainer>> onCreateLoader(int id, Bundle bundle) {
            return new CurrentScheduleLoader(getActivity());
        }

        @Override
        public void onLoadFinished(Loader<List<CurrentScheduleContainer>> loader, List<CurrentScheduleContainer> currentScheduleContainers) {
            // Null and an empty list are handled alike. Example: the first empty read sets
            // mHasProduced and fetches; after the restart, a second empty read takes the else
            // branch and shows the error.
            if (currentScheduleContainers == null || currentScheduleContainers.size() == 0) {
                // Nothing stored yet: fetch the schedule once, then reload from the database
                if (!mHasProduced) {
                    mHasProduced = true;
                    mScheduleProducer.produceTwoWeeks(new BaseFapiProducer.OnResultListener() {
                        @Override
                        public void onSuccess() {
                            // restartLoader, not initLoader, so the query runs again now that the
                            // fetch has stored data. Id 34 is in the activity's LoaderManager, so
                            // it is shared across the activity. A fragment removed meanwhile (its
                            // loader stopped) restarts nothing; the next one loads the stored data.
                            if (isAdded())
                                getActivity().getSupportLoaderManager().restartLoader(Constants.TV_LIVE_LOADER, null, mScheduleLoader);
                        }

                        @Override
                        public void onFailure() {
                            // When the fetch fails, the error text and the focusable placeholder
                            // replace the spinner, and the grid stays hidden.
                            mHorizontalGridView.setVisibility(View.INVISIBLE);
                            mError.setVisibility(View.VISIBLE);
                            mLoading.setVisibility(View.INVISIBLE);
                            mFocusView.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    // Same error state as a failed fetch: the one allowed fetch already ran and
                    // still left nothing stored.
                    mHorizontalGridView.setVisibility(View.INVISIBLE);
                    mError.setVisibility(View.VISIBLE);
                    mLoading.setVisibility(View.INVISIBLE);
                    mFocusView.setVisibility(View.VISIBLE);
                }
            } else {
                // Content state: the grid shows, and GONE removes the placeholder from the layout.
                mAdapter.setCurrentSchedules(currentScheduleContainers);
                mHorizontalGridView.setVisibility(View.VISIBLE);
                mError.setVisibility(View.INVISIBLE);
                mLoading.setVisibility(View.INVISIBLE);
                mFocusView.setVisibility(View.GONE);
                // If focus sat on the placeholder, it moves to the grid so the user keeps a
                // focused view.
                if (mFocusView.isFocused())
                    mHorizontalGridView.requestFocus();
            }
        }

        @Override
        public void onLoaderReset(Loader<List<CurrentScheduleContainer>> loader) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills mScheduleProducer, which the loader callback needs when a read comes back empty.
        FXNowApplication.getInstance().getFxComponent().injectTVLiveFragment(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tv_live, container, false);
        ButterKnife.inject(this, view);

        mAdapter = new TVLiveAdapter(getContext());
        // Item spacing comes from the tv_spacing_xlarge dimension, converted to pixels.
        mHorizontalGridView.setItemMargin(getResources().getDimensionPixelSize(R.dimen.tv_spacing_xlarge));
        mHorizontalGridView.setAdapter(mAdapter);
        mHorizontalGridView.setRowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The initial state is loading: spinner and placeholder visible, grid and error hidden
        // until the first load finishes.
        mHorizontalGridView.setVisibility(View.INVISIBLE);
        mError.setVisibility(View.INVISIBLE);
        mLoading.setVisibility(View.VISIBLE);
        mFocusView.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public int getPosition() {
        // Position 3 among the content fragments; the featured fragment reports 0.
        return 3;
    }

    @Override
    public void onTransistionAnimationUpdate(float animationPercent) {
        if (mMvpdView != null)
            mMvpdView.setAlpha(animationPercent);
    }

    /**
     * Nothing is refreshed when the section expands; only loads update the adapter.
     */
    @Override
    public void setExpanding(boolean isExpanding) {

    }

    @Override
    protected String getLogTag() {
        return TVLiveFragment.class.getSimpleName();
    }

    @Override
    protected void startLoader() {
        // Unlike the featured fragment, this loader lives on the activity's LoaderManager, so its
        // id and last result are scoped to the activity.
        getActivity().getSupportLoaderManager().initLoader(Constants.TV_LIVE_LOADER, null, mScheduleLoader);

    }

    @Override
    protected void stopLoader() {
        // Destroying by id also drops the cached result, so the next startLoader queries the
        // stored data again.
        getActivity().getSupportLoaderManager().destroyLoader(Constants.TV_LIVE_LOADER);
    }

}
