/*
 * Binds the views of an inflated watch-list row to a WatchListItem's fields and wires its expand
 * button. inject looks up each required view by id from the source through the finder, casts it to
 * the field's type and stores it. reset nulls the same five fields so the item no longer holds
 * view references.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class WatchListItem$$ViewInjector
{
    /**
     * Every lookup is required, so a layout lacking one of these ids fails here instead of leaving
     * a null field. The quoted text names the field in that failure.
     */
    public static void inject(final ButterKnife.Finder finder, final WatchListItem target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.watch_list_item_title, "field 'mTitleView'");
        target.mTitleView = (TextView) view;
        view = finder.findRequiredView(source, R.id.watch_list_item_subtitle, "field 'mSubtitleView'");
        target.mSubtitleView = (TextView) view;
        view = finder.findRequiredView(source, R.id.watch_list_item_recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = (VideoListView) view;
        view = finder.findRequiredView(source, R.id.watch_list_item_expand, "field 'mExpandText' and method 'onExpandClicked'");
        target.mExpandText = (TextView) view;
        // Clicks on the expand view call onExpandClicked directly, so that method must stay
        // reachable from this class in the same package.
        view.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        target.onExpandClicked();
                    }
                });
        view = finder.findRequiredView(source, R.id.available4x3, "field 'mAvailableLayout'");
        target.mAvailableLayout = (LinearLayout) view;
    }

    public static void reset(WatchListItem target)
    {
        target.mTitleView = null;
        target.mSubtitleView = null;
        target.mRecyclerView = null;
        target.mExpandText = null;
        target.mAvailableLayout = null;
    }
}
