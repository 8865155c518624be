/*
 * Binds the views of one search results row to a SearchResultsAdapter.ViewHolder through
 * ButterKnife's finder, and reset clears them again. Title, result count, progress and expand use
 * required lookups, while the video and collection list widgets use optional lookups and may be
 * left null.
 */
package com.valvalio.fxnow.simpsonsworld.adapters;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.ui.widget.CollectionListView;
import com.valvalio.fxnow.simpsonsworld.ui.widget.VideoListView;

public class SearchResultsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchResultsAdapter.ViewHolder target, Object source) {
    View view;
    // The description string only names the field in the error raised when a required view cannot
    // be found.
    view = finder.findRequiredView(source, R.id.search_list_item_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.search_list_item_result_count, "field 'resultCount'");
    target.resultCount = (TextView) view;
    // An optional lookup leaves videoList null instead of failing when the layout lacks this id.
    view = finder.findOptionalView(source, R.id.search_list_item_video_list);
    target.videoList = (VideoListView) view;
    view = finder.findOptionalView(source, R.id.search_list_item_collection_list);
    target.collectionList = (CollectionListView) view;
    view = finder.findRequiredView(source, R.id.search_list_item_progress, "field 'progress'");
    target.progress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.search_list_item_expand, "field 'expand'");
    target.expand = view;
  }

  /**
   * Setting every injected field to null means the holder keeps no references to the row's views.
   */
  public static void reset(SearchResultsAdapter.ViewHolder target) {
    target.title = null;
    target.resultCount = null;
    target.videoList = null;
    target.collectionList = null;
    target.progress = null;
    target.expand = null;
  }
}
