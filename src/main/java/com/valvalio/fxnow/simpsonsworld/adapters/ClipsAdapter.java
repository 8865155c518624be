/*
 * Shows featured clips grouped by season as rows, filling the hooks of AbsSeasonAdapter. Each item
 * is a ClipsLoader.Season: the subtitle gives its clip count, the strip holds all of its clips,
 * and expanding a row opens ExpandedPlaylistActivity with that season and the row's colors. Clips
 * are formatted in this adapter.
 */
package com.valvalio.fxnow.simpsonsworld.adapters;

import android.content.Context;
import android.content.res.Resources;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.loaders.ClipsLoader;
import com.valvalio.fxnow.simpsonsworld.ui.ExpandedPlaylistActivity;
import com.valvalio.fxnow.simpsonsworld.ui.SimpsonsActivity;
import com.valvalio.fxnow.simpsonsworld.ui.widget.WatchListItem;
import com.squareup.phrase.Phrase;

import java.util.List;

/**
 * Adapter for clips by season
 */
public class ClipsAdapter extends AbsSeasonAdapter {

    public ClipsAdapter(Context context) {
        super(context);
    }

    @Override
    protected void initRowColors() {
        Resources r = mContext.getResources();
        // The two arrays have seven entries in matching order, so the same position index picks a
        // background and its button color.
        mBackgroundColors = new int[] { r.getColor(R.color.watch_tab_clips_color),
                r.getColor(R.color.simpsons_background_purple),
                r.getColor(R.color.simpsons_background_green),
                r.getColor(R.color.simpsons_background_blue),
                r.getColor(R.color.simpsons_background_red),
                r.getColor(R.color.simpsons_background_gray),
                r.getColor(R.color.simpsons_background_brown) };

        mButtonColors = new int[] { r.getColor(R.color.simpsons_button_salmon),
                r.getColor(R.color.simpsons_button_purple),
                r.getColor(R.color.simpsons_button_green),
                r.getColor(R.color.simpsons_button_blue),
                r.getColor(R.color.simpsons_button_red),
                r.getColor(R.color.simpsons_button_gray),
                r.getColor(R.color.simpsons_button_brown) };

    }


    @Override
    protected String getSubtitle(int position) {
        // Items are cast to ClipsLoader.Season, so setSeasons must receive that type or this
        // throws ClassCastException.
        return getClipSubtitle(mContext, (ClipsLoader.Season)getItem(position));
    }

    @Override
    protected List<Video> getVideoList(int position) {
        ClipsLoader.Season season = (ClipsLoader.Season)getItem(position);
        return season.getAllClips();
    }

    @Override
    protected WatchListItem.OnExpandListener getExpandListener(final int position) {
        final ClipsLoader.Season season = (ClipsLoader.Season)getItem(position);
        // The listener captures the season and position at bind time. mContext must be a
        // SimpsonsActivity, because it is cast to one to read the locale values when the row
        // expands.
        return new WatchListItem.OnExpandListener() {
            @Override
            public void onExpand() {
                // The label uses position plus one, so row 0 is named "season 1". The colors use
                // the same modulo as getView, so the expanded list matches the row it came from.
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
     * Static so the count text can be built from a season without an adapter instance; it fills
     * the clip count and the featured-clip type word into the shared video count string.
     */
    public static String getClipSubtitle(Context c, ClipsLoader.Season season) {
        return Phrase.from(c, R.string.watch_list_video_count)
                .put("episode_count", season.getClipCount())
                .put("video_type", c.getResources().getString(R.string.watch_list_type_featured_clip))
                .format().toString();
    }

    @Override
    protected boolean shouldFormatClips() {
        // getView passes this to every row's WatchListItem.
        return true;
    }

}
