package com.valvalio.fxnow.ui.fx;

import android.support.v4.app.Fragment;

import com.valvalio.fxnow.adapter.ExtrasAdapter;
import com.valvalio.fxnow.data.Show;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.VodPlaybackBuilder;

/**
 * Extras list for one show; the phone and tablet subclasses bring their own list and adapter.
 * The adapter is set up once both the show and the views are there.
 */
public abstract class BaseShowExtrasFragment extends Fragment implements ExtrasAdapter.Callbacks {

    protected Show mShow;

    protected abstract void setupAdapter();

    protected abstract String getLogTag();

    @Override
    public abstract void onScrollToTop();

    public void setShow(Show show) {
        mShow = show;
        // While unattached, setup is left to onCreateView.
        if (getActivity() != null && getView() != null) {
            setupAdapter();
        }
    }

    @Override
    public void onClipPlayClick(Video clip) {
        if (getActivity() instanceof ShowDetailsActivity) {
            AnalyticsUtils.trackLink((ShowDetailsActivity) getActivity(), clip.getName(), "extras");
        }
        VodPlaybackBuilder.playVideo(getActivity(), clip.getGuid())
                .withUId(clip.getUID())
                .requiresAuth(clip.getRequiresAuth()).build();
    }
}
