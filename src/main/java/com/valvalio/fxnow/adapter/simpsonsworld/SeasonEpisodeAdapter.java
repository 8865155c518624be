/*
 * Supplies the season-specific parts to AbsSeasonAdapter for rows of a show's seasons. These are a
 * seven-color background and button palette, a subtitle with each season's episode count, each
 * season's episode list, and an expand listener that opens the expanded playlist screen. Every
 * per-row hook casts getItem(position) to Season. isCommentary returns false, so the expand
 * listener always logs its analytics link and passes false to the expanded screen.
 */
package com.valvalio.fxnow.adapter.simpsonsworld;

import android.content.Context;
import android.content.res.Resources;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.loaders.EpisodesLoader.Season;
import com.valvalio.fxnow.ui.simpsonsworld.ExpandedPlaylistActivity;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.widget.simpsonsworld.BrowseListItem;
import com.squareup.phrase.Phrase;

import java.util.List;

public class SeasonEpisodeAdapter extends AbsSeasonAdapter {

    public SeasonEpisodeAdapter(Context context) {
        super(context);
    }

    @SuppressWarnings("FieldCanBeLocal")
    private static final String TAG = SeasonEpisodeAdapter.class.getSimpleName();

    @Override
    protected void initRowColors() {
        Resources res = mContext.getResources();

        mBackgroundColors = new int[7];
        mBackgroundColors[0] = res.getColor(R.color.browse_tab_episodes_color);
        mBackgroundColors[1] = res.getColor(R.color.simpsons_background_purple);
        mBackgroundColors[2] = res.getColor(R.color.simpsons_background_green);
        mBackgroundColors[3] = res.getColor(R.color.simpsons_background_brown);
        mBackgroundColors[4] = res.getColor(R.color.simpsons_background_gray);
        mBackgroundColors[5] = res.getColor(R.color.simpsons_background_salmon);
        mBackgroundColors[6] = res.getColor(R.color.simpsons_background_red);

        mButtonColors = new int[7];
        mButtonColors[0] = res.getColor(R.color.simpsons_button_blue);
        mButtonColors[1] = res.getColor(R.color.simpsons_button_purple);
        mButtonColors[2] = res.getColor(R.color.simpsons_button_green);
        mButtonColors[3] = res.getColor(R.color.simpsons_button_brown);
        mButtonColors[4] = res.getColor(R.color.simpsons_button_gray);
        mButtonColors[5] = res.getColor(R.color.simpsons_button_salmon);
        mButtonColors[6] = res.getColor(R.color.simpsons_button_red);
    }


    protected String getSubtitle(final int position) {
        // toString turns the formatted text into a plain String, which drops any styling spans.
        return getEpisodeSubtitle(mContext, (Season)getItem(position)).toString();
    }

    protected List<Video> getVideoList(int position) {
        Season season = (Season)getItem(position);
        return season.getEpisodes();
    }

    /**
     * The season label comes from the row position, not from the season's data. For example,
     * position 2 is labeled "season 3" in both the analytics link and the expanded screen's title.
     */
    protected BrowseListItem.OnExpandListener getExpandListener(final int position) {
        final Season season = (Season)getItem(position);
        return new BrowseListItem.OnExpandListener() {

            @Override
            public void onExpand() {
                if (!isCommentary()) {
                    AnalyticsUtils.trackLink((SimpsonsActivity)mContext,"Expand", "season " + String.valueOf(position + 1));
                }
                // Passes the row's own background and button colors so the expanded screen matches
                // the row.
                ExpandedPlaylistActivity.showExpandedList(mContext, season, isCommentary(), ((SimpsonsActivity) mContext).getLocale(), ((SimpsonsActivity) mContext).getLocaleType(),
                        "season " + String.valueOf(position + 1), SimpsonsActivity.EXPANDED_PLAYLIST_REQUEST,  mBackgroundColors[position % mBackgroundColors.length], mButtonColors[position % mButtonColors.length]);
            }
        };
    }

    @Override
    protected boolean shouldFormatClips() {
        return false;
    }

    @Override
    protected boolean isCommentary() {
        return false;
    }

    /**
     * The episode count comes from the season, and the video type is always the episode string. It
     * is static so callers can build the subtitle without an adapter.
     */
    public static CharSequence getEpisodeSubtitle(Context context, Season season) {
        return Phrase.from(context, R.string.browse_list_video_count)
                .put("episode_count", season.getEpisodeCount())
                .put("video_type", context.getResources().getString(R.string.browse_list_type_episode))
                .format();
    }
}
