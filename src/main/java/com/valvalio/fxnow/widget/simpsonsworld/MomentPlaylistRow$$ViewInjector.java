/*
 * Binds the views of a MomentPlaylistRow to its fields and connects their click handlers, and
 * clears those fields again on reset. inject looks up each id through the Finder on the given
 * source, casts the view to its field's type and assigns it to the row. Three of the views also
 * get click listeners that call back into the row. reset drops the field references but leaves the
 * listeners on the views.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.FXTextView;

public class MomentPlaylistRow$$ViewInjector {
  /**
   * Each view is cast right after its lookup, so a layout view whose type differs from its field
   * fails with ClassCastException at that step. The quoted description appears in the error raised
   * when an id is missing from the source.
   */
  public static void inject(ButterKnife.Finder finder, final MomentPlaylistRow target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.moments_title, "field 'mTitle'");
    target.mTitle = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.moments_playlists_radio_container, "field 'mMomentsPlaylistsContainer'");
    target.mMomentsPlaylistsContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.moments_moments_button, "field 'mMomentsButton' and method 'onMomentsClicked'");
    target.mMomentsButton = (SimpsonsToggleButton) view;
    // The listener ignores the clicked view and calls onMomentsClicked on the captured target,
    // which is why target is final.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onMomentsClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.moments_playlists_button, "field 'mPlaylistsButton' and method 'onPlaylistsClicked'");
    target.mPlaylistsButton = (SimpsonsToggleButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onPlaylistsClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.moments_moments_list, "field 'mMomentList'");
    target.mMomentList = (VideoListView) view;
    view = finder.findRequiredView(source, R.id.moments_collections_list, "field 'mCollectionList'");
    target.mCollectionList = (CollectionListView) view;
    view = finder.findRequiredView(source, R.id.moments_expand, "field 'mExpand' and method 'onExpandClicked'");
    target.mExpand = (FXTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onExpandClicked();
        }
      });
  }

  /**
   * Nulls every field that inject set, so the row no longer references its child views; the click
   * listeners stay attached.
   */
  public static void reset(MomentPlaylistRow target) {
    target.mTitle = null;
    target.mMomentsPlaylistsContainer = null;
    target.mMomentsButton = null;
    target.mPlaylistsButton = null;
    target.mMomentList = null;
    target.mCollectionList = null;
    target.mExpand = null;
  }
}
