/*
 * Shows full episodes grouped by season, filling the hooks of AbsSeasonAdapter with
 * EpisodesLoader.Season data. Each row's subtitle gives the episode count and its strip lists the
 * season's episodes. Expanding a row records an analytics link event and then opens
 * ExpandedPlaylistActivity with the season, the locale and the row's colors. Clips are not
 * formatted here.
 */
package com.valvalio.fxnow.simpsonsworld.adapters;

import android.content.Context;
import android.content.res.Resources;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.loaders.EpisodesLoader;
import com.valvalio.fxnow.simpsonsworld.ui.ExpandedPlaylistActivity;
import com.valvalio.fxnow.simpsonsworld.ui.SimpsonsActivity;
import com.valvalio.fxnow.simpsonsworld.ui.widget.WatchListItem;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.squareup.phrase.Phrase;

import java.util.List;

/**
 * The adapter to display the list of episodes grouped by season
 */
public class EpisodeAdapter extends AbsSeasonAdapter {

    private static final String TAG = EpisodeAdapter.class.getSimpleName();

    public EpisodeAdapter(Context context) {
        super(context);
    }

    @Override
    protected void initRowColors() {
        Resources r = mContext.getResources();
        // The first entry is the episodes tab color; the background and button arrays keep the
        // same length and order, so one index yields a matching pair.
        mBackgroundColors = new int [] {
                r.getColor(R.color.watch_tab_episodes_color),
                r.getColor(R.color.simpsons_background_purple),
                r.getColor(R.color.simpsons_background_green),
                r.getColor(R.color.simpsons_background_brown),
                r.getColor(R.color.simpsons_background_gray),
                r.getColor(R.color.simpsons_background_salmon),
                r.getColor(R.color.simpsons_background_red)};

        mButtonColors = new int [] {
                r.getColor(R.color.simpsons_button_blue),
                r.getColor(R.color.simpsons_button_purple),
                r.getColor(R.color.simpsons_button_green),
                r.getColor(R.color.simpsons_button_brown),
                r.getColor(R.color.simpsons_button_gray),
                r.getColor(R.color.simpsons_button_salmon),
                r.getColor(R.color.simpsons_button_red)};
    }

    @Override
    protected String getSubtitle(int position) {
        // Items must be EpisodesLoader.Season; the CharSequence from getEpisodeSubtitle is turned
        // into a String for the row.
        return getEpisodeSubtitle(mContext, (EpisodesLoader.Season)getItem(position)).toString();
    }

    @Override
    protected List<Video> getVideoList(int position) {
        EpisodesLoader.Season season = (EpisodesLoader.Season)getItem(position);
        return season.getEpisodes();
    }

    @Override
    protected WatchListItem.OnExpandListener getExpandListener(final int position) {
        final EpisodesLoader.Season season = (EpisodesLoader.Season)getItem(position);
        // A new listener is created on each bind, capturing that row's season and position;
        // mContext is cast to SimpsonsActivity, so the adapter must be built with that activity.
        return new WatchListItem.OnExpandListener() {
            @Override
            public void onExpand() {
                // Tracking runs before the launch, and both use "season" plus position + 1, so row
                // 2 is reported and titled as "season 3".
                AnalyticsUtils.trackLink((SimpsonsActivity)mContext, "Expand", "season " + String.valueOf(position + 1));
                ExpandedPlaylistActivity.showExpandedList(mContext, season,
                        ((SimpsonsActivity)mContext).getLocale(),
                        ((SimpsonsActivity)mContext).getLocaleType(),
                        "season " + String.valueOf(position + 1),
                        5,
                        mBackgroundColors[position % mBackgroundColors.length],
                        mButtonColors[position % mButtonColors.length]);
            }
        };
    }

    /**
     * Uses the same video count string as clips but with the episode count and the episode type
     * word, and returns the formatted result as a CharSequence without converting it.
     */
    public static CharSequence getEpisodeSubtitle(Context c, EpisodesLoader.Season season) {
        CharSequence formattedString = Phrase.from(c, R.string.watch_list_video_count)
                .put("episode_count", season.getEpisodeCount())
                .put("video_type", c.getResources().getString(R.string.watch_list_type_episode))
                .format();

        return formattedString;

    }

    @Override
    protected boolean shouldFormatClips() {
        // This is false here and true in ClipsAdapter; getView passes the value to every row.
        return false;
    }

}
