/*
 * Binds the six child views of an episode detail page into its fields and wires the play button's
 * click to the page's onThumbnailClicked. Every lookup is required, so a layout missing any of
 * these ids fails when inject runs. reset nulls all six fields.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class HeartbeatEpisodeDetailView$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final HeartbeatEpisodeDetailView target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.heartbeat_episode_detail_view_count, "field 'mViewCountView'");
		target.mViewCountView = (TextView) view;

		view = finder.findRequiredView(source, R.id.heartbeat_episode_detail_episode_title, "field 'mEpisodeTitleView'");
		target.mEpisodeTitleView = (TextView) view;

		view = finder.findRequiredView(source, R.id.heartbeat_episode_detail_episode_description, "field 'mEpisodeDetailView'");
		target.mEpisodeDetailView = (TextView) view;

		view = finder.findRequiredView(source, R.id.heartbeat_episode_detail_thumbnail, "field 'mEpisodeThumbnail'");
		target.mEpisodeThumbnail = (ImageView) view;

		view = finder.findRequiredView(source, R.id.heartbeat_episode_detail_play_button, "field 'mPlayButton' and method 'onThumbnailClicked'");
		target.mPlayButton = view;
		// The tap callback is tied to the play button view, not to the thumbnail ImageView.
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View p0) {
				target.onThumbnailClicked();
			}

		});

		view = finder.findRequiredView(source, R.id.heartbeat_episode_detail_now_playing, "field 'mNowPlayingText'");
		target.mNowPlayingText = view;
	}

	public static void reset(HeartbeatEpisodeDetailView target) {
		target.mViewCountView = null;
		target.mEpisodeTitleView = null;
		target.mEpisodeDetailView = null;
		target.mEpisodeThumbnail = null;
		target.mPlayButton = null;
		target.mNowPlayingText = null;
	}
}
