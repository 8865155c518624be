/*
 * Shows one episode as a vertical page with a watching count, upper-cased title, description and a
 * thumbnail loaded by Picasso with a placeholder. setEpisode fills the views and remembers the
 * episode, so a play-button click can hand it to the listener. setIsPlaying swaps the play button
 * for the now-playing label. The pager's adapter reuses these views and calls all three setters
 * each time it binds a page.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.squareup.phrase.Phrase;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class HeartbeatEpisodeDetailView extends LinearLayout {

	private Video mEpisode;
	private OnThumbnailTappedListener mThumbnailTappedListener;
	
	@InjectView(R.id.heartbeat_episode_detail_view_count)
	TextView mViewCountView;
	
	@InjectView(R.id.heartbeat_episode_detail_episode_title)
	TextView mEpisodeTitleView;
	
	@InjectView(R.id.heartbeat_episode_detail_episode_description)
	TextView mEpisodeDetailView;
	
	@InjectView(R.id.heartbeat_episode_detail_thumbnail)
	ImageView mEpisodeThumbnail;
	
	@InjectView(R.id.heartbeat_episode_detail_play_button)
	View mPlayButton;
	
	@InjectView(R.id.heartbeat_episode_detail_now_playing)
	View mNowPlayingText;
	
	public HeartbeatEpisodeDetailView(Context context) {
		this(context, null);
	}

	public HeartbeatEpisodeDetailView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HeartbeatEpisodeDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Inflates into this layout, and inject needs the children present before it runs.
		LayoutInflater.from(context).inflate(R.layout.heartbeat_episode_detail, this);
		ButterKnife.inject(this);
		
		setOrientation(VERTICAL);
		
	}
	
	@OnClick(R.id.heartbeat_episode_detail_play_button)
	protected void onThumbnailClicked() {
		if (mThumbnailTappedListener != null) {
			mThumbnailTappedListener.onThumbnailTapped(mEpisode);
		}
	}

	public void setEpisode(Video episode) {
		mEpisode = episode;

		// Phrase fills the "count" key of the heartbeat_watching string with the episode's
		// watching-count text.
		mViewCountView.setText(Phrase.from(this, R.string.heartbeat_watching).put("count", episode.getWatchingCountString()).format());
		// A fixed locale keeps the title's upper-casing the same whatever the device language.
		mEpisodeTitleView.setText(episode.getName().toUpperCase(Locale.US));
		mEpisodeDetailView.setText(episode.getDescription());
		
		// The placeholder shows until the image loads; on a reused view, Picasso replaces any
		// earlier request aimed at the same ImageView.
		Picasso.with(getContext()).load(episode.getThumbnailUrl()).placeholder(R.drawable.tile_placeholder).into(mEpisodeThumbnail);
	}
	
	public void setIsPlaying(boolean isPlaying) {
		// Exactly one of the play button and the now-playing label is visible at a time.
		mPlayButton.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
		mNowPlayingText.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
	}

	public void setThumbnailTappedListener(OnThumbnailTappedListener listener) {
		mThumbnailTappedListener = listener;
	}
	
	public interface OnThumbnailTappedListener {
		void onThumbnailTapped(Video episode);
	}

}
