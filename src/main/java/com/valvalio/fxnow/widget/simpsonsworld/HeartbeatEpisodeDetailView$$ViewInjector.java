/*
 * Looks up the six views of a HeartbeatEpisodeDetailView by resource id, casts them into its
 * fields, and routes clicks on the touch overlay to the view's onThumbnailClicked. inject must run
 * after the layout holding these ids has been inflated into source, because every lookup is
 * required. reset clears the six fields but leaves the overlay's click listener in place.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class HeartbeatEpisodeDetailView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.widget.simpsonsworld.HeartbeatEpisodeDetailView target, Object source) {
        View view;
        // The description string names the field or method that needed this view, so a missing id
        // can be reported against it.
        view = finder.findRequiredView(source, R.id.heartbeat_episode_detail_view_count, "field 'mViewCountView'");
        target.mViewCountView = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.heartbeat_episode_detail_episode_title, "field 'mEpisodeTitleView'");
        target.mEpisodeTitleView = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.heartbeat_episode_detail_episode_description, "field 'mEpisodeDetailView'");
        target.mEpisodeDetailView = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.heartbeat_episode_detail_thumbnail, "field 'mEpisodeThumbnail'");
        target.mEpisodeThumbnail = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.heartbeat_episode_detail_play_button, "field 'mPlayButton'");
        // The play button and now-playing views are only shown or hidden, so they stay plain View
        // with no cast.
        target.mPlayButton = view;
        view = finder.findRequiredView(source, R.id.heartbeat_episode_detail_now_playing, "field 'mNowPlayingText'");
        target.mNowPlayingText = view;
        // The overlay is never stored in a field; its only job is to carry the click listener that
        // forwards to the target.
        view = finder.findRequiredView(source, R.id.heartbeat_touch_overlay, "method 'onThumbnailClicked'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View view
                    ) {
                        target.onThumbnailClicked();
                    }
                }
        );
    }

    public static void reset(com.valvalio.fxnow.widget.simpsonsworld.HeartbeatEpisodeDetailView target) {
        target.mViewCountView = null;
        target.mEpisodeTitleView = null;
        target.mEpisodeDetailView = null;
        target.mEpisodeThumbnail = null;
        target.mPlayButton = null;
        target.mNowPlayingText = null;
    }
}
