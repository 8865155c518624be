/*
 * Shows one PopularityEpisode as a vertical card with a view count, an uppercased title, a
 * description, a thumbnail and a now-playing marker. The constructor inflates the layout and binds
 * its views before anything else touches them. setEpisode fills every view and remembers the
 * episode, and taps on the touch overlay hand that remembered episode to an optional listener. A
 * tap that comes before any setEpisode call passes null to the listener.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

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
import com.valvalio.fxnow.data.PopularityEpisode;
import com.squareup.phrase.Phrase;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class HeartbeatEpisodeDetailView extends LinearLayout {

    @InjectView(R.id.heartbeat_episode_detail_view_count)
    TextView mViewCountView;
    @InjectView(R.id.heartbeat_episode_detail_episode_title)
    TextView      mEpisodeTitleView;
    @InjectView(R.id.heartbeat_episode_detail_episode_description)
    TextView      mEpisodeDetailView;
    @InjectView(R.id.heartbeat_episode_detail_thumbnail)
    ImageView     mEpisodeThumbnail;
    @InjectView(R.id.heartbeat_episode_detail_play_button)
    View          mPlayButton;
    @InjectView(R.id.heartbeat_episode_detail_now_playing)
    View          mNowPlayingText;
    private OnThumbnailTappedListener mThumbnailTappedListener;
    private PopularityEpisode         mEpisode;

    public HeartbeatEpisodeDetailView(Context context) {
        this(context, null);
    }

    public HeartbeatEpisodeDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so every instance inflates the same layout into itself
     * before binding; binding first would find no views.
     */
    public HeartbeatEpisodeDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.heartbeat_episode_detail, this);
        ButterKnife.inject(this);

        setOrientation(VERTICAL);
    }

    @OnClick(R.id.heartbeat_touch_overlay)
    protected void onThumbnailClicked() {
        // Without a listener, taps are ignored.
        if (mThumbnailTappedListener != null) {
            mThumbnailTappedListener.onThumbnailTapped(mEpisode);
        }
    }

    public void setEpisode(PopularityEpisode episode) {
        mEpisode = episode;

        // Phrase fills the count placeholder in the heartbeat_views string with the episode's
        // watching-count text.
        mViewCountView.setText(Phrase.from(this, R.string.heartbeat_views)
                .put("count", episode.getWatchingCountString())
                .format());

        // A fixed locale keeps uppercasing independent of the device language, which could
        // otherwise change letters such as i.
        mEpisodeTitleView.setText(episode.getTitle().toUpperCase(Locale.US));

        mEpisodeDetailView.setText(episode.getDescription());

        // The thumbnail size is asked for at the image view's current width, which is 0 until
        // layout has run. The placeholder tile shows until the image loads.
        Picasso.with(getContext())
                .load(episode.getThumbnail(mEpisodeThumbnail.getWidth()))
                .placeholder(R.drawable.tile_placeholder)
                .into(mEpisodeThumbnail);
    }

    public void setIsPlaying(boolean isPlaying) {
        if (isPlaying) {
            mNowPlayingText.setVisibility(View.VISIBLE);
        } else {
            // GONE instead of INVISIBLE, so the hidden marker takes no space in the vertical
            // layout.
            mNowPlayingText.setVisibility(GONE);
        }
    }

    public void setThumbnailTappedListener(OnThumbnailTappedListener listener) {
        mThumbnailTappedListener = listener;
    }

    /**
     * Receives the episode last passed to setEpisode whenever the thumbnail overlay is tapped.
     */
    public interface OnThumbnailTappedListener {
        void onThumbnailTapped(PopularityEpisode episode);
    }
}
