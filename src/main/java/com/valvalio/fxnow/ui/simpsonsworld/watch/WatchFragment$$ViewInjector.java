/*
 * Binds WatchFragment's four view fields from an inflated layout through ButterKnife's finder and
 * wires the quick-nav down button to onQuickNavDownButtonClicked; reset nulls the same four fields
 * again.
 */
package com.valvalio.fxnow.ui.simpsonsworld.watch;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.simpsonsworld.EpisodeQuickNavView;
import com.valvalio.fxnow.widget.simpsonsworld.MultipleListenerListView;

public class WatchFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final WatchFragment target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the layout; the string names the field
        // in that error message.
        view = finder.findRequiredView(source, R.id.list_view, "field 'mWatchListView'");
        target.mWatchListView = (MultipleListenerListView) view;
        view = finder.findRequiredView(source, R.id.episode_quick_nav, "field 'mEpisodeQuickNavView'");
        target.mEpisodeQuickNavView = (EpisodeQuickNavView) view;
        view = finder.findRequiredView(source, R.id.quick_nav_container, "field 'mQuickNavContainer'");
        target.mQuickNavContainer = (ViewGroup) view;
        view = finder.findRequiredView(source, R.id.quick_nav_down_button, "field 'mQuickNavDownButton' and method 'onQuickNavDownButtonClicked'");
        target.mQuickNavDownButton = view;
        // The anonymous listener captures target, which is why the parameter is final, and
        // forwards each click without the view argument.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onQuickNavDownButtonClicked();
                    }
                });
    }

    public static void reset(WatchFragment target) {
        // Only the field references are cleared; the click listener set in inject stays on the
        // button view.
        target.mWatchListView = null;
        target.mEpisodeQuickNavView = null;
        target.mQuickNavContainer = null;
        target.mQuickNavDownButton = null;
    }
}
