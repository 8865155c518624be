/*
 * Abstract TV list screen that inflates a layout chosen by the subclass, holding an mvpd view, a
 * featured view and a seven-column grid. The grid's adapter comes from getGridAdapter and is wired
 * to move focus up to the featured view and to report poster focus to the grid. scrolledBy passes
 * each scroll amount to the featured and mvpd views. Focus is kept across the menu transition:
 * onTransitionStart records the last focused view as the menu opens, and setExpanding gives focus
 * back to it. The featured video's saved state is looked up whenever its id is set and again on
 * each resume.
 */
package com.valvalio.fxnow.ui.tv;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.tv.BaseGridAdapter;
import com.valvalio.fxnow.interfaces.GetSavedTimeListener;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.video.state.VideoStateManager;
import com.valvalio.fxnow.widget.tv.BaseFeaturedView;
import com.valvalio.fxnow.widget.tv.ListGridTitleDecoration;
import com.valvalio.fxnow.widget.tv.ListVerticalGridView;
import com.valvalio.fxnow.widget.tv.MainContentMvpdView;

public abstract class BaseListFragment extends BaseContentFragment {

    private static final String TAG = BaseListFragment.class.getSimpleName();

    /**
     * Column count passed to setNumColumns.
     */
    public static final int COLUMN_COUNT = 7;

    /**
     * Starts as the featured view, so setExpanding always has a view to focus even if
     * onTransitionStart never found one.
     */
    protected View mLastFocusedView;

    protected BaseGridAdapter mAdapter;

    @InjectView(R.id.main_content_mvpd_view)
    MainContentMvpdView mMvpdView;

    @InjectView(R.id.tv_vert_grid_view)
    ListVerticalGridView mVerticalGridView;

    @InjectView(R.id.tv_featured_view)
    BaseFeaturedView mFeaturedView;

    /**
     * Null or empty means there is no featured video, and the featured view is then given state 0.
     */
    private String mFeaturedUId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getFragmentViewLayoutResId(), container, false);
        // The views are injected first because the adapter and grid setup below use the injected
        // fields.
        ButterKnife.inject(this, view);

        // Reads its context from container, so container must not be null here.
        Context context = container.getContext();
        int spacingLarge = context.getResources().getDimensionPixelOffset(R.dimen.tv_spacing_large);

        mAdapter = getGridAdapter(context);
        mAdapter.setViewToFocusOnUp(mFeaturedView);
        mAdapter.setOnPosterFocusedListener(mVerticalGridView);

        mVerticalGridView.setNumColumns(COLUMN_COUNT);
        mVerticalGridView.setVerticalMargin(spacingLarge);
        mVerticalGridView.setAdapter(mAdapter);

        // set title decorator
        mVerticalGridView.addItemDecoration(new ListGridTitleDecoration(context));

        // set scroll listener
        mVerticalGridView.addOnScrollListener(mOnScrollListener);

        mFeaturedView.setGridView(mVerticalGridView);
        mFeaturedView.setUser(FXNowApplication.getInstance().getCurrentUser());

        // At first the featured view is the one to focus again when the content expands.
        mLastFocusedView = mFeaturedView;

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so that a time saved while the fragment was paused shows on the
        // featured view.
        getFeaturedVideoState();
        if (mFeaturedView != null) {
            mFeaturedView.setUser(FXNowApplication.getInstance().getCurrentUser());
        }
        if (mMvpdView != null) {
            mMvpdView.updateIsSignedIn();
        }
    }

    @Override
    public void setExpanding(boolean expanding) {
        // this will set the focus to last focused view since onTransitionStart
        // will only change focus if it is being called while showing the menu
        if (getView() != null && expanding) {
            // Relies on mLastFocusedView being non-null. It is set in onCreateView and only
            // replaced with non-null views.
            mLastFocusedView.requestFocus();
        }
    }

    @Override
    protected void scrolledBy(int scrollY) {
        // Both injected views must be present when a scroll is reported.
        mFeaturedView.scrolledBy(scrollY);
        mMvpdView.scrolledBy(scrollY);
    }

    /**
     * Updates the last focused view based on if the menu is being shown or hidden
     *
     * @param shrinking This is false when menu is going to be shown.
     */
    @Override
    public void onTransitionStart(boolean shrinking) {
        if (!shrinking) {
            // The featured view's tracked focus wins over the grid's. The grid is checked only
            // when the featured view reports null.
            View trackerViewRef = mFeaturedView.getLastFocusedView();

            if (trackerViewRef == null) {
                trackerViewRef = mVerticalGridView.getLastFocusedView();
            }

            if (trackerViewRef != null) {
                Lumberjack.d(TAG, "Showing Menu, setting focused view to " + trackerViewRef);
                mLastFocusedView = trackerViewRef;
            } else {
                // nothing had focus, so keep the previous view
                Lumberjack.d(TAG, "Showing Menu, nothing is focused, so don't update mLastFocusedView");
            }
        }
    }

    @Override
    public void onTransistionAnimationUpdate(float scale) {
        if (mMvpdView != null) {
            // The scale is used directly as alpha, so a scale of 0.5 draws the mvpd view at half
            // opacity.
            mMvpdView.setAlpha(scale);
        }
    }

    protected abstract BaseGridAdapter getGridAdapter(Context context);

    /**
     * Used to set the UId to display the state on the featured view
     */
    protected void setFeaturedUId(String uId) {
        // Setting the id starts a new state lookup at once instead of waiting for the next resume.
        mFeaturedUId = uId;
        getFeaturedVideoState();
    }

    /**
     * Gets the user's saved time on the featured video
     */
    private void getFeaturedVideoState() {
        if (TextUtils.isEmpty(mFeaturedUId)) {
            // set state to not launch anything
            mFeaturedView.setVideoState(0);
        } else {
            // The saved time comes back through the listener and is passed to the featured view
            // unchanged. If calls overlap, the callback that finishes last sets the state.
            VideoStateManager.getSavedState(mFeaturedUId, new GetSavedTimeListener() {
                @Override
                public void onSuccess(int i) {
                    mFeaturedView.setVideoState(i);
                }
            });
        }
    }

    @LayoutRes
    protected abstract int getFragmentViewLayoutResId();
}
