/*
 * Shows one WatchListItem row per Collection, binding its title, subtitle, videos and colors and
 * attaching play-all and expand handlers that capture that row's collection. Background and
 * play-all button colors cycle through two palettes by row position, so a row's colors depend only
 * on its index; setBackgroundColors swaps both palettes. The handlers cast the context to
 * SimpsonsActivity, so the adapter must be created with that activity.
 */
package com.valvalio.fxnow.simpsonsworld.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.data.Collection;
import com.valvalio.fxnow.simpsonsworld.ui.ExpandedPlaylistActivity;
import com.valvalio.fxnow.simpsonsworld.ui.SimpsonsActivity;
import com.valvalio.fxnow.simpsonsworld.ui.widget.VideoListView;
import com.valvalio.fxnow.simpsonsworld.ui.widget.WatchListItem;
import com.valvalio.fxnow.simpsonsworld.utils.IntentUtils;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.squareup.phrase.Phrase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlaylistsAdapter extends BaseSimpsonsAdapter{

    private Context mContext;
    private List<Collection> mCollections;
    /**
     * The two palettes are indexed by position modulo their length: with five colors, row 7 takes
     * index 7 % 5 = 2. Each array must be non-empty or the modulo divides by zero.
     */
    private int mBackgroundColors[] = null;
    private int mPlayAllColors[] = null;

    public PlaylistsAdapter(Context context) {
        mContext = context;
        mCollections = new ArrayList<Collection>();
        Resources res = mContext.getResources();

        mBackgroundColors = new int[] {
                res.getColor(R.color.watch_tab_playlists_color),
                res.getColor(R.color.simpsons_background_gray),
                res.getColor(R.color.simpsons_background_purple),
                res.getColor(R.color.simpsons_background_blue),
                res.getColor(R.color.simpsons_background_green)
        };

        mPlayAllColors = new int[] {
                res.getColor(R.color.simpsons_button_red),
                res.getColor(R.color.simpsons_button_gray),
                res.getColor(R.color.simpsons_button_purple),
                res.getColor(R.color.simpsons_button_blue),
                res.getColor(R.color.simpsons_button_green)
        };
    }

    /**
     * Copies the given list into the adapter's own; null yields no rows.
     */
    public void setCollections(List<Collection> collections) {
        mCollections.clear();

        if (collections != null) {
            mCollections.addAll(collections);
        }

        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        mCollections.clear();
    }

    public void setBackgroundColors(int[] backgroundColors, int[] playAllColors) {
        // Arrays are kept by reference and take effect on the next bind, since rows already on
        // screen are not refreshed here.
        mBackgroundColors = backgroundColors;
        mPlayAllColors = playAllColors;
    }

    @Override
    public int getCount() {
        return mCollections.size();
    }

    @Override
    public Collection getItem(int position) {
        return mCollections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new WatchListItem(mContext);
        }

        final Collection collection = getItem(position);
        final WatchListItem playlistView = (WatchListItem) convertView;

        // Uppercasing with Locale.US gives the same result whatever the device language.
        playlistView.setTitle(collection.getTitle().toUpperCase(Locale.US));
        playlistView.setSubtitle(getPlaylistSubtitle(mContext, collection));
        playlistView.setVideoList(collection.getVideos());
        playlistView.setCollectionId(collection.getId());
        playlistView.setCollectionName(collection.getTitle());
        playlistView.setBackgroundColor(mBackgroundColors[position % mBackgroundColors.length]);
        // A recycled row may still be scrolled from the collection it showed before, so its scroll
        // position is reset before reuse.
        playlistView.resetScrollState();

        // Both listeners are replaced on every bind, so a recycled row never acts on the
        // collection it showed before.
        playlistView.setOnPlayAllClickedListener(mPlayAllColors[position % mPlayAllColors.length],
                new VideoListView.OnPlayAllClickedListener() {
            @Override
            public void onPlayAllClicked() {
                AnalyticsUtils.trackLink((SimpsonsActivity) mContext, "play all", collection.getTitle());

                // Starts playback at index 0 of the collection's videos.
                IntentUtils.launchPlaylistPlayback(mContext, collection.getVideos(),
                        collection.getId(), 0);
            }
        });

        playlistView.setOnExpandListener(new WatchListItem.OnExpandListener() {
            @Override
            public void onExpand() {
                AnalyticsUtils.trackLink((SimpsonsActivity) mContext, "Expand", collection.getTitle());

                // Passes this row's background and button colors so the expanded view matches the
                // tile it came from.
                ExpandedPlaylistActivity.showExpandedList(mContext, collection,
                        ((SimpsonsActivity)mContext).getLocale(),
                        ((SimpsonsActivity) mContext).getLocaleType(), collection.getTitle(),
                        6,
                        mBackgroundColors[position % mBackgroundColors.length],
                        mPlayAllColors[position % mPlayAllColors.length]);
            }
        });

        playlistView.createPlaylistFromTile();

        return convertView;
    }


    /**
     * Builds the count text from a template with episode_count and video_type keys, then appends
     * the uppercased subtitle when there is one: a subtitle of classics gives the count text
     * followed by - CLASSICS.
     */
    public static CharSequence getPlaylistSubtitle(Context context, Collection collection) {
        CharSequence subtitle = Phrase.from(context, R.string.watch_list_video_count)
                .put("episode_count", collection.getLength())
                .put("video_type", collection.getVideoType(context))
                .format();

        if (!TextUtils.isEmpty(collection.getSubtitle())) {
            subtitle = String.format("%s - %s", subtitle, collection.getSubtitle().toUpperCase(Locale.US));
        }

        return subtitle;
    }
}
