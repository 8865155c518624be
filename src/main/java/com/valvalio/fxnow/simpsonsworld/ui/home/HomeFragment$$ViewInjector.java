/*
 * Binds HomeFragment's two view fields and clears them again: inject looks up each required view
 * by its id through the ButterKnife finder and casts it to the field's type, passing the field
 * name for the error if the view is missing, and reset sets both fields to null.
 */
package com.valvalio.fxnow.simpsonsworld.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.etsy.android.grid.StaggeredGridView;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.videoplayer.VideoContainerViewGroup;

public class HomeFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final HomeFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.staggered_grid_view, "field 'mStaggeredGridView'");
        target.mStaggeredGridView = (StaggeredGridView) view;
        view = finder.findRequiredView(source, R.id.videoMainContainer, "field 'mVideoContainer'");
        target.mVideoContainer = (VideoContainerViewGroup) view;

    }

    public static void reset(HomeFragment target) {
        target.mStaggeredGridView = null;
        target.mVideoContainer = null;

    }
}
