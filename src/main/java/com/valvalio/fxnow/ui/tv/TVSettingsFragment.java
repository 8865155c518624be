/*
 * Settings tab of the TV content screen: a horizontal grid backed by SettingsAdapter, which is
 * handed this fragment as its View.OnClickListener, under an MVPD header view. Every resume, and
 * every time blurred content is hidden, re-reads the current user and pushes a signed-in flag to
 * the adapter, this header and the activity's own MVPD view. A click then either sends a
 * LogOutRequest and resets the UI, or starts the host activity's auth flow. The OkHttpClient is
 * injected in onAttach, before the view or any click exists.
 */
package com.valvalio.fxnow.ui.tv;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.clientless.LogOutRequest;
import com.valvalio.fxnow.adapter.tv.SettingsAdapter;
import com.valvalio.fxnow.data.requests.ResponseGsonRequest;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.util.tv.RecommendationManager;
import com.valvalio.fxnow.video.state.VideoStateManager;
import com.valvalio.fxnow.widget.tv.MainContentMvpdView;
import com.valvalio.fxnow.widget.tv.TVMvpdView;
import com.newrelic.agent.android.NewRelic;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class TVSettingsFragment extends BaseContentFragment implements View.OnClickListener {
    private static final String TAG = TVSettingsFragment.class.getSimpleName();

    @InjectView(R.id.tv_horiz_grid_view) HorizontalGridView mHorizontalGridView;
    @InjectView(R.id.main_content_mvpd_view) MainContentMvpdView mMvpdView;
    @Inject OkHttpClient mOkHttpClient;

    /**
     * Cached sign-in state that onClick branches on; it changes only in updateIsSignedIn, so it
     * reflects the last refresh rather than the live user.
     */
    private boolean mIsSignedIn;
    private SettingsAdapter mAdapter;

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Injecting in onAttach guarantees mOkHttpClient is set before onCreateView and any click
        // that builds a LogOutRequest.
        FXNowApplication.getInstance().getFxComponent().injectTVSettingsFragment(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewRelic.setInteractionName(TVSettingsFragment.class.getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tv_settings, container, false);
        ButterKnife.inject(this, view);

        int spacing = getResources().getDimensionPixelSize(R.dimen.tv_spacing_large);
        mAdapter = new SettingsAdapter(this);
        mHorizontalGridView.setItemMargin(spacing);
        mHorizontalGridView.setAdapter(mAdapter);
        // WRAP_CONTENT lets the row height follow the tallest settings item instead of a fixed
        // size.
        mHorizontalGridView.setRowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateIsSignedIn();
    }

    /**
     * Must run after onCreateView: mAdapter is dereferenced without a null check, unlike the two
     * MVPD views.
     */
    private void updateIsSignedIn() {
        if (mMvpdView != null) {
            mMvpdView.updateIsSignedIn();
        }
        final User user = FXNowApplication.getInstance().getCurrentUser();
        // A user on a preview pass counts as signed out, so a present user whose onPreviewPass is
        // true gives false, as does a null user.
        mIsSignedIn = user != null && !user.onPreviewPass();
        mAdapter.setIsSignedIn(mIsSignedIn);

        final Activity activity = getActivity();
        // The TVMvpdView sits in the host activity's layout, not this fragment's, so it is looked
        // up there; a null activity or a view of another type is skipped.
        final View view = activity != null ? activity.findViewById(R.id.tv_mvpd_view) : null;
        if (view != null && view instanceof TVMvpdView) {
            ((TVMvpdView) view).updateIsSignedIn();
        }
    }

    @Override
    public void onBlurredContentHidden() {
        updateIsSignedIn();
    }

    @Override
    public void setExpanding(final boolean isExpanding) {
        // Do nothing
    }

    @Override
    public void onTransistionAnimationUpdate(final float fraction) {
        if (mMvpdView != null) {
            // Fades the header along with the transition, using the animation fraction directly as
            // its alpha.
            mMvpdView.setAlpha(fraction);
        }
    }

    @Override
    public void onClick(final View view) {
        // The branch follows the cached flag, so a click logs out only if the last refresh saw a
        // non-preview user.
        if (mIsSignedIn) {
            final Activity activity = getActivity();
            // The activity is captured once here and reused by both callbacks for toasts and
            // cleanup.
            LogOutRequest logOutRequest = new LogOutRequest(activity, mOkHttpClient, new ResponseGsonRequest.ResponseCallback<String>() {
                @Override
                public void onResponse(Response response, final String body) {
                    Toast.makeText(activity, "Logout Successful", Toast.LENGTH_LONG).show();
                    // The user is cleared before handleLogout, so updateIsSignedIn then finds no
                    // user and switches every view to signed out.
                    FXNowApplication.getInstance().setUserForTv(null);
                    handleLogout();
                }

                @Override
                public void onError(Response response, final Exception e) {
                    Lumberjack.e(TAG, String.format("Logout returned %d - %s", (response != null ? response.code() : -1), e.getMessage()), e);
                    // handleLogout runs before the toast so mIsSignedIn is fresh: if the app no
                    // longer holds a signed-in user the logout is reported as successful despite
                    // the error.
                    handleLogout();
                    if (mIsSignedIn) {
                        Toast.makeText(activity, "An error occurred during Logout, please try again.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(activity, "Logout Successful", Toast.LENGTH_LONG).show();
                    }
                }

                // Shared by both callbacks: refreshes the sign-in UI, drops the saved video user
                // token and, only on a TV device, clears the user's recommendations.
                private void handleLogout() {
                    updateIsSignedIn();
                    VideoStateManager.clearUserToken();
                    if (UiUtils.isTV(activity)) {
                        RecommendationManager.clearUserRecommendations(activity);
                    }
                }
            });

            //CHECKSTYLE IGNORE 1 LINE
            logOutRequest.execute();
        } else {
            Context context = getActivity();
            // Only a BaseTVContentActivity host can start the auth flow; with any other host, or
            // none, the click does nothing.
            if (context instanceof BaseTVContentActivity) {
                BaseTVContentActivity tvContentActivity = (BaseTVContentActivity) context;
                FXNowApplication.getInstance().getCurrentUser();
                tvContentActivity.startAuthFlow();
                // Clears the stored user once the auth flow has been started, which also discards
                // a user who was only on a preview pass.
                FXNowApplication.getInstance().setUserForTv(null);
            }
        }
    }

    /**
     * No loader here: the settings content is set up in onCreateView and refreshed through
     * updateIsSignedIn.
     */
    @Override
    protected void startLoader() {
    }

    @Override
    protected void stopLoader() {
    }

    @Override
    public int getPosition() {
        // Fixed position 5; TVShowListFragment reports 1 and TVSimpsonsWorldFragment 4, so these
        // content fragments each report a distinct value.
        return 5;
    }
}
