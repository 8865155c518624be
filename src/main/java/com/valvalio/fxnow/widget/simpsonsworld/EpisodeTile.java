/*
 * A RelativeLayout tile that inflates episode_tile into itself, binds its views into the annotated
 * fields, and fills them from a Video: an upper-cased title, a subtitle, a network logo, and a
 * thumbnail loaded with Picasso at the normal or large size. setShouldFormatClips only affects
 * setVideo calls made after it.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Locale;

public class EpisodeTile extends RelativeLayout {

    @InjectView(R.id.episode_tile_network_icon) ImageView mNetworkLogo;
    @InjectView(R.id.episode_tile_share_icon)   ImageView mShareIconView;
    @InjectView(R.id.episode_tile_thumbnail)    ImageView mThumbnailView;
    @InjectView(R.id.episode_tile_title)        TextView mTitleView;
    @InjectView(R.id.episode_tile_season_episode)TextView mSeasonEpisodeView;

    /**
     * When true, the subtitle is built from the clip templates, with the duration included when
     * there is one, instead of the plain season and episode string.
     */
    private boolean mShouldFormatClips = false;

    public EpisodeTile(Context context) {
        this(context, null);
    }

    public EpisodeTile(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EpisodeTile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.episode_tile, this);
        // Must run after the inflate, since the views it looks up only exist once the layout is
        // added.
        ButterKnife.inject(this);
    }

    public void setShouldFormatClips(boolean shouldFormatClips) {
        mShouldFormatClips = shouldFormatClips;
    }

    public void setVideo(Video episode) {
        setVideo(episode, false);
    }

    public void setVideo(Video episode, boolean isLargeTile) {
        // Locale.US gives the same upper-casing on any device locale.
        mTitleView.setText(episode.getName().toUpperCase(Locale.US));
        mSeasonEpisodeView.setText(getSubtitle(getContext(), episode));
        mNetworkLogo.setImageResource(getNetworkLogoResource(episode.getNetwork()));

        if (isLargeTile) {
            loadThumbnail(episode, R.dimen.episode_tile_width_large, R.dimen.episode_tile_height_large);
        } else {
            loadThumbnail(episode, R.dimen.episode_tile_width, R.dimen.episode_tile_height);
        }
    }

    private void loadThumbnail(Video episode, @DimenRes int widthRes, @DimenRes int heightRes) {
        // Asks for the thumbnail URL at the tile's pixel width, then resizes the image to the
        // width and height dimens and centre-crops it, showing the placeholder until the image
        // loads.
        RequestCreator request = Picasso.with(getContext())
                .load(episode.getThumbnail(getResources().getDimensionPixelSize(widthRes)))
                .resizeDimen(widthRes, heightRes).centerCrop()
                .placeholder(R.drawable.tile_placeholder);

        request.into(mThumbnailView);
    }

    public void setOnShareClickListener(View.OnClickListener listener) {
        mShareIconView.setOnClickListener(listener);
    }

    private String getSubtitle(Context context, Video videoItem) {
        String subtitle;

        if (mShouldFormatClips) {
            String duration = videoItem.getFormattedDuration();

            // An empty duration falls back to the template without it, so no blank duration is
            // shown.
            if (TextUtils.isEmpty(duration)) {
                subtitle = getClipsSeasonEpisodeString(context, videoItem).toString();
            } else {
                subtitle = getClipsSeasonEpisodeDurationString(context, videoItem).toString();
            }
        } else {
            subtitle = videoItem.getSnEpString();
        }

        return subtitle;
    }

    /**
     * Lower-casing makes the match case-insensitive; an empty or unrecognised network gets the FXX
     * logo.
     */
    private int getNetworkLogoResource(String network) {
        int result = R.drawable.logo_fxx_small;

        if (!TextUtils.isEmpty(network)) {
            network = network.toLowerCase();
            if ("fox".equals(network)) {
                result = R.drawable.logo_fox_small;
            } else if ("fxm".equals(network)) {
                result = R.drawable.logo_fxm_small;
            }
        }

        return result;
    }

    /**
     * Fills the clip template with the season and episode string; static so it works without a
     * tile.
     */
    public static CharSequence getClipsSeasonEpisodeString(Context context, Video video) {
        String template = context.getString(R.string.episode_tile_clip_season_episode);
        return String.format(template, video.getSnEpString());
    }

    /**
     * Fills the template in order: the season and episode string first, then the formatted
     * duration.
     */
    public static CharSequence getClipsSeasonEpisodeDurationString(Context context, Video video) {
        String template = context.getString(R.string.episode_tile_clip_season_episode_duration);
        return String.format(template, video.getSnEpString(), video.getFormattedDuration());
    }
}
