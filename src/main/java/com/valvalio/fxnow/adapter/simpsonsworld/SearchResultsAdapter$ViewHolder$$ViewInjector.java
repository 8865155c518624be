/*
 * Binds the fields of SearchResultsAdapter.ViewHolder to views in an inflated row by id, and
 * clears them again. inject looks up each id in source through the finder. Required lookups pass a
 * field description that the finder uses when the view is missing, while the video and collection
 * lists use optional lookups and may stay null. reset nulls every field, so the holder drops its
 * references to the row's views.
 */
package com.valvalio.fxnow.adapter.simpsonsworld;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.simpsonsworld.CollectionListView;
import com.valvalio.fxnow.widget.simpsonsworld.VideoListView;

public class SearchResultsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchResultsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_list_item_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.search_list_item_result_count, "field 'resultCount'");
    target.resultCount = (TextView) view;
    // These two may be null if the layout lacks the id. SearchResultsAdapter's bind methods call
    // into both, so its row layout has to contain them.
    view = finder.findOptionalView(source, R.id.search_list_item_video_list);
    target.videoList = (VideoListView) view;
    view = finder.findOptionalView(source, R.id.search_list_item_collection_list);
    target.collectionList = (CollectionListView) view;
    view = finder.findRequiredView(source, R.id.search_list_item_progress, "field 'progress'");
    target.progress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.search_list_item_expand, "field 'expand'");
    target.expand = view;
  }

  public static void reset(SearchResultsAdapter.ViewHolder target) {
    target.title = null;
    target.resultCount = null;
    target.videoList = null;
    target.collectionList = null;
    target.progress = null;
    target.expand = null;
  }
}
