/*
 * Fills season rows of clip videos. It casts each item to `ClipsLoader.Season` to get a clip-count
 * subtitle, the full clip list and an expand action. The expand action opens the expanded playlist
 * screen with the row's colours. Background and button colours come from two seven-entry palettes
 * indexed by row position.
 */
package com.valvalio.fxnow.adapter.simpsonsworld;

import android.content.Context;
import android.content.res.Resources;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.loaders.ClipsLoader;
import com.valvalio.fxnow.ui.simpsonsworld.ExpandedPlaylistActivity;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsActivity;
import com.valvalio.fxnow.widget.simpsonsworld.BrowseListItem;
import com.squareup.phrase.Phrase;

import java.util.List;

public class ClipsAdapter extends AbsSeasonAdapter {

    public ClipsAdapter(Context context) {
        super(context);
    }

    @Override
    protected void initRowColors() {
        Resources res = mContext.getResources();

        // Row Background, Button
        mBackgroundColors = new int[] {
                res.getColor(R.color.browse_tab_clips_color),
                res.getColor(R.color.simpsons_background_purple),
                res.getColor(R.color.simpsons_background_green),
                res.getColor(R.color.simpsons_background_blue),
                res.getColor(R.color.simpsons_background_red),
                res.getColor(R.color.simpsons_background_gray),
                res.getColor(R.color.simpsons_background_brown),
        };

        mButtonColors = new int[] {
                res.getColor(R.color.simpsons_button_salmon),
                res.getColor(R.color.simpsons_button_purple),
                res.getColor(R.color.simpsons_button_green),
                res.getColor(R.color.simpsons_button_blue),
                res.getColor(R.color.simpsons_button_red),
                res.getColor(R.color.simpsons_button_gray),
                res.getColor(R.color.simpsons_button_brown),
        };
    }

    @Override
    protected String getSubtitle(int position) {
        // Every item must be a `ClipsLoader.Season`; any other type throws `ClassCastException`
        // here and in the other overrides.
        final ClipsLoader.Season season = (ClipsLoader.Season) getItem(position);
        return getClipSubtitle(mContext, season);
    }

    @Override
    protected List<Video> getVideoList(int position) {
        final ClipsLoader.Season season = (ClipsLoader.Season) getItem(position);
        return season.getAllClips();
    }

    @Override
    protected BrowseListItem.OnExpandListener getExpandListener(final int position) {
        final ClipsLoader.Season season = (ClipsLoader.Season) getItem(position);
        // The season and position are captured when the listener is built, so a later tap opens
        // the row it was made for.
        return new BrowseListItem.OnExpandListener() {
            @Override
            public void onExpand() {
                // The host context must be the activity class cast here, or the tap throws. The
                // label is 1-based, so position 0 gives "season 1", and the colours use the same
                // modulo pick as the row.
                ExpandedPlaylistActivity.showExpandedList(mContext, season,
                        ((SimpsonsActivity) mContext).getLocale(), ((SimpsonsActivity) mContext).getLocaleType(),
                        "season " + String.valueOf(position + 1), SimpsonsActivity.EXPANDED_PLAYLIST_REQUEST,
                        mBackgroundColors[position % mBackgroundColors.length],
                        mButtonColors[position % mButtonColors.length]);
            }
        };
    }

    @Override
    protected boolean shouldFormatClips() {
        return true;
    }

    @Override
    protected boolean isCommentary() {
        return false;
    }

    /**
     * Static so it can be called without an adapter. It fills `episode_count` with the season's
     * clip count and `video_type` with the featured-clip string.
     */
    public static String getClipSubtitle(Context context, ClipsLoader.Season season) {
        return Phrase.from(context, R.string.browse_list_video_count)
                .put("episode_count", season.getClipCount())
                .put("video_type", context.getResources().getString(R.string.browse_list_type_featured_clip))
                .format().toString();
    }
}
