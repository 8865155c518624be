/*
 * Binds the view fields of MoreOptionsView to the views of an inflated layout, and clears them
 * again. inject looks up each id in source through the ButterKnife Finder, casts the result to the
 * field's type and assigns it. It then attaches a click listener to the close button that forwards
 * to target.onCloseClick. reset nulls every field that inject assigned. MoreOptionsView.init calls
 * ButterKnife.inject(this) right after inflating its layout, so every id must already exist in
 * that layout.
 */
package com.valvalio.fxnow.video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.simpsonsworld.EpisodeDetailsView;
import com.valvalio.fxnow.widget.simpsonsworld.HeartbeatLayout;
import com.valvalio.fxnow.widget.simpsonsworld.VideoListView;

public class MoreOptionsView$$ViewInjector {

  /**
   * findRequiredView fails with an error naming the quoted description when an id is absent, so a
   * layout missing any of these views stops here rather than leaving a null field. A view of the
   * wrong widget type fails the same way, at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final MoreOptionsView target, Object source) {
    View object;

    object = finder.findRequiredView(source, R.id.more_container, "field 'mContainer'");
    target.mContainer = (FrameLayout) object;

    object = finder.findRequiredView(source, R.id.tab_container, "field 'mTabGroup'");
    target.mTabGroup = (RadioGroup) object;

    object = finder.findRequiredView(source, R.id.container_episode_details, "field 'mEpisodeDetailsContainer'");
    target.mEpisodeDetailsContainer = (ViewGroup) object;

    object = finder.findRequiredView(source, R.id.episode_details, "field 'mEpisodeDetailsView'");
    target.mEpisodeDetailsView = (EpisodeDetailsView) object;

    object = finder.findRequiredView(source, R.id.container_video_list, "field 'mVideoListContainerView'");
    // The video list container and the five tab views are kept as plain View, so they need no
    // cast. MoreOptionsView only changes their visibility.
    target.mVideoListContainerView = object;

    object = finder.findRequiredView(source, R.id.list_title, "field 'mVideoListTitleView'");
    target.mVideoListTitleView = (TextView) object;

    object = finder.findRequiredView(source, R.id.video_list, "field 'mVideoListView'");
    target.mVideoListView = (VideoListView) object;

    object = finder.findRequiredView(source, R.id.container_heartbeat, "field 'mHeartbeatLayout'");
    target.mHeartbeatLayout = (HeartbeatLayout) object;

    object = finder.findRequiredView(source, R.id.tab_more_playlist, "field 'mPlaylistTab'");
    target.mPlaylistTab = object;

    object = finder.findRequiredView(source, R.id.tab_more_details, "field 'mDetailsTab'");
    target.mDetailsTab = object;

    object = finder.findRequiredView(source, R.id.tab_more_clips, "field 'mClipsTab'");
    target.mClipsTab = object;

    object = finder.findRequiredView(source, R.id.tab_more_recommendations, "field 'mRecommendationsTab'");
    target.mRecommendationsTab = object;

    object = finder.findRequiredView(source, R.id.tab_more_popularity, "field 'mHeartbeatTab'");
    target.mHeartbeatTab = object;

    // The close button is looked up only to attach its listener and is not stored in any field.
    object = finder.findRequiredView(source, R.id.more_options_close, "method 'onCloseClick'");
    object.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View p0) {
            target.onCloseClick(p0);
          }
        });

  }

  /**
   * Only the fields are cleared; the close button keeps its click listener.
   */
  public static void reset(MoreOptionsView target) {
    target.mContainer = null;
    target.mTabGroup = null;
    target.mEpisodeDetailsContainer = null;
    target.mEpisodeDetailsView = null;
    target.mVideoListContainerView = null;
    target.mVideoListTitleView = null;
    target.mVideoListView = null;
    target.mHeartbeatLayout = null;
    target.mPlaylistTab = null;
    target.mDetailsTab = null;
    target.mClipsTab = null;
    target.mRecommendationsTab = null;
    target.mHeartbeatTab = null;
  }
}
