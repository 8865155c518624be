/*
 * Renders one Video as a tile: the constructor inflates the layout and binds its views, then
 * setVideo fills in the title, subtitle, network logo and thumbnail, and the static Phrase helpers
 * build the season/episode subtitle text. A clip-mode flag picks between the plain and clip
 * subtitle formats. Because the subtitle is built inside setVideo, setShouldFormatClips must be
 * called before setVideo to affect it. Share clicks are forwarded to a listener supplied by the
 * caller.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.squareup.phrase.Phrase;
import com.squareup.picasso.Picasso;

import java.util.Locale;

/**
 * View used to display a single episode item
 */
public class EpisodeTile extends RelativeLayout {

    @InjectView(R.id.episode_tile_thumbnail) ImageView mThumbnailView;
    @InjectView(R.id.episode_tile_title) TextView mTitleView;
    @InjectView(R.id.episode_tile_season_episode) TextView mSeasonEpisodeView;
    @InjectView(R.id.episode_tile_network_icon) ImageView mNetworkLogo;
    @InjectView(R.id.episode_tile_share_icon) ImageView mShareIconView;

    /**
     * Read only by getSubtitle; false keeps the plain season/episode format.
     */
    private boolean mShouldFormatClips = false;

    public EpisodeTile(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.episode_tile,
                this);
        // Binding must follow the inflate, since the annotated fields are looked up among the
        // children it just added.
        ButterKnife.inject(this);
    }

    public EpisodeTile(final Context context, final AttributeSet attrs) {
        this(context,attrs,0);
    }

    public EpisodeTile(final Context context) {
        this(context,null);
    }

    public void setShouldFormatClips(boolean shouldFormatClips) {
        mShouldFormatClips = shouldFormatClips;
    }
    
    public void setVideo(final Video episode) {
        // Upper-cased with a fixed locale so the result doesn't vary with the device language.
        mTitleView.setText(episode.getName().toUpperCase(Locale.US));
        mSeasonEpisodeView.setText(getSubtitle(getContext(), episode));
        mNetworkLogo.setImageResource(getNetworkLogoResource(episode.getNetwork()));
        final Picasso picasso = Picasso.with(getContext());
        // Picasso needs the resize before centerCrop; the image is scaled to the tile dimension
        // resources and cropped to fill them, with the placeholder shown until the load finishes.
        picasso.load(episode.getThumbnailUrl())
                .resizeDimen(R.dimen.episode_tile_width, R.dimen.episode_tile_height)
                .centerCrop()
                .placeholder(R.drawable.tile_placeholder)
                .into(mThumbnailView);
    }

    public void setOnShareClickListener(OnClickListener onShareClickListener) {
        mShareIconView.setOnClickListener(onShareClickListener);
    }

    private String getSubtitle(Context context, Video videoItem) {
        String subtitle;
        // In clip mode the duration is added only when the Video supplies a non-empty formatted
        // one; otherwise the clip format without a duration is used.
        if (mShouldFormatClips) {
            String durationString = videoItem.getFormattedDuration();
            if (TextUtils.isEmpty(durationString)) {
                subtitle = getClipsSeasonEpisodeString(context,videoItem).toString();
            } else {
                subtitle = getClipsSeasonEpisodeDurationString(context, videoItem).toString();
            }
        } else {
            subtitle = getSeasonEpisodeString(context,videoItem).toString();
        }
        return subtitle;
    }
    
    /**
     * Maps a network code to a small logo, ignoring case: "FOX" lowers to "fox" and gets the Fox
     * logo, "fxm" gets the FXM logo, and null, empty or any other code such as "fx" falls back to
     * the FXX logo.
     */
    private int getNetworkLogoResource(final String showCode) {
        int networkLogoResource = R.drawable.logo_fxx_small;
        if (! TextUtils.isEmpty(showCode)) {
            final String lowerCode = showCode.toLowerCase();
            if ("fox".equals(lowerCode)) {
                networkLogoResource = R.drawable.logo_fox_small;
            } else if ("fxm".equals(lowerCode)) {
                networkLogoResource = R.drawable.logo_fxm_small;
            }
        }
        return networkLogoResource;
    }

    /**
     * Phrase fills the {season} and {episode} keys of the string resource; the pattern and the put
     * calls have to name the same keys, or Phrase rejects the format.
     */
    public static CharSequence getSeasonEpisodeString(Context context, Video episode) {
        return Phrase.from(context, R.string.episode_tile_season_episode)
                .put("season", episode.getSeasonNumber())
                .put("episode", episode.getEpisode())
                .format();
    }
    public static CharSequence getClipsSeasonEpisodeString(Context context, Video episode) {
        return Phrase.from(context, R.string.episode_tile_clip_season_episode)
                .put("season", episode.getSeasonNumber())
                .put("episode", episode.getEpisode())
                .format().toString();
    }
    public static CharSequence getClipsSeasonEpisodeDurationString(Context context, Video episode) {
        return Phrase.from(context, R.string.episode_tile_clip_season_episode_duration)
                .put("season", episode.getSeasonNumber())
                .put("episode", episode.getEpisode())
                .put("duration", episode.getFormattedDuration())
                .format().toString();
    }
}
