/*
 * Binds the fourteen view fields of SimpsonsOptionsView from its more_options_view layout: the
 * content containers, the tab group, the episode details, list and heartbeat widgets, and six tab
 * rows. It also routes clicks on the close button to onCloseClick. reset nulls the fourteen fields
 * but leaves the close listener attached. inject runs from init after the inflate, so every id
 * must be present or findRequiredView throws.
 */
package com.valvalio.fxnow.video.controls.widgets;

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

public class SimpsonsOptionsView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SimpsonsOptionsView target, Object source) {
    View view;
    // Each lookup casts to the field's declared type, so a layout element of another type fails
    // here with ClassCastException.
    view = finder.findRequiredView(source, R.id.more_container, "field 'mContainer'");
    target.mContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.tab_container, "field 'mTabGroup'");
    target.mTabGroup = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.container_episode_details, "field 'mEpisodeDetailsContainer'");
    target.mEpisodeDetailsContainer = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.episode_details, "field 'mEpisodeDetailsView'");
    target.mEpisodeDetailsView = (EpisodeDetailsView) view;
    view = finder.findRequiredView(source, R.id.container_video_list, "field 'mVideoListContainerView'");
    // The list container is kept as a plain View with no cast, since the options view only toggles
    // its visibility.
    target.mVideoListContainerView = view;
    view = finder.findRequiredView(source, R.id.list_title, "field 'mVideoListTitleView'");
    target.mVideoListTitleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.video_list, "field 'mVideoListView'");
    target.mVideoListView = (VideoListView) view;
    view = finder.findRequiredView(source, R.id.container_heartbeat, "field 'mHeartbeatLayout'");
    target.mHeartbeatLayout = (HeartbeatLayout) view;
    // The six tab rows are stored as plain Views. The options view reads and sets their
    // visibility, and checks them through the RadioGroup by id.
    view = finder.findRequiredView(source, R.id.tab_more_playlist, "field 'mPlaylistTab'");
    target.mPlaylistTab = view;
    view = finder.findRequiredView(source, R.id.tab_more_moments, "field 'mMomentsTab'");
    target.mMomentsTab = view;
    view = finder.findRequiredView(source, R.id.tab_more_details, "field 'mDetailsTab'");
    target.mDetailsTab = view;
    view = finder.findRequiredView(source, R.id.tab_more_clips, "field 'mClipsTab'");
    target.mClipsTab = view;
    view = finder.findRequiredView(source, R.id.tab_more_recommendations, "field 'mRecommendationsTab'");
    target.mRecommendationsTab = view;
    view = finder.findRequiredView(source, R.id.tab_more_popularity, "field 'mHeartbeatTab'");
    target.mHeartbeatTab = view;
    // The close button gets no field. Only its click listener is installed, and that listener
    // holds the target.
    view = finder.findRequiredView(source, R.id.more_options_close, "method 'onCloseClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onCloseClick();
        }
      });
  }

  /**
   * Clears the same fourteen fields that inject set. The close button listener set in inject is
   * not removed.
   */
  public static void reset(SimpsonsOptionsView target) {
    target.mContainer = null;
    target.mTabGroup = null;
    target.mEpisodeDetailsContainer = null;
    target.mEpisodeDetailsView = null;
    target.mVideoListContainerView = null;
    target.mVideoListTitleView = null;
    target.mVideoListView = null;
    target.mHeartbeatLayout = null;
    target.mPlaylistTab = null;
    target.mMomentsTab = null;
    target.mDetailsTab = null;
    target.mClipsTab = null;
    target.mRecommendationsTab = null;
    target.mHeartbeatTab = null;
  }
}
