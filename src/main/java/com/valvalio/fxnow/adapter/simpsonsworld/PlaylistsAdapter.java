/*
 * Turns a list of collections into BrowseListItem rows, each showing the collection's title, a
 * count subtitle, its video strip, and a background and button color cycled from two five-entry
 * palettes by row position. setCollections copies the caller's list and refreshes the list;
 * getView creates or reuses a BrowseListItem and rebinds every field on each call. It then
 * attaches a play-all listener that starts the collection's first video, and an expand listener
 * that opens the expanded playlist screen in the same colors. Both listeners cast the context to
 * SimpsonsActivity, so the adapter has to be built with that activity.
 */
package com.valvalio.fxnow.adapter.simpsonsworld;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.ui.simpsonsworld.ExpandedPlaylistActivity;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.VodPlaybackBuilder;
import com.valvalio.fxnow.widget.simpsonsworld.BrowseListItem;
import com.valvalio.fxnow.widget.simpsonsworld.VideoListView;
import com.squareup.phrase.Phrase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlaylistsAdapter extends BaseSimpsonsAdapter {

    /**
     * Filled by copying in setCollections, so later changes to the caller's list are not seen
     * until setCollections runs again.
     */
    private List<Collection> mCollections;
    private Context mContext;
    /**
     * Background and play-all palettes share the index position % length. For example, row 7 with
     * five entries uses index 2, which gives a purple background and a purple button.
     */
    private int[] mBackgroundColors = null;
    private int[] mPlayAllColors = null;

    public PlaylistsAdapter(Context context) {
        mContext           = context;
        mCollections       = new ArrayList<Collection>();

        Resources res = mContext.getResources();
        mBackgroundColors = new int[5];
        mBackgroundColors[0] = res.getColor(R.color.browse_tab_playlists_color);
        mBackgroundColors[1] = res.getColor(R.color.simpsons_background_gray);
        mBackgroundColors[2] = res.getColor(R.color.simpsons_background_purple);
        mBackgroundColors[3] = res.getColor(R.color.simpsons_background_blue);
        mBackgroundColors[4] = res.getColor(R.color.simpsons_background_green);

        mPlayAllColors = new int[5];
        mPlayAllColors[0] = res.getColor(R.color.simpsons_button_red);
        mPlayAllColors[1] = res.getColor(R.color.simpsons_button_gray);
        mPlayAllColors[2] = res.getColor(R.color.simpsons_button_purple);
        mPlayAllColors[3] = res.getColor(R.color.simpsons_button_blue);
        mPlayAllColors[4] = res.getColor(R.color.simpsons_button_green);
    }

    public void setCollections(List<Collection> collection) {
        // A null argument leaves the adapter empty, and the list is still notified so the old rows
        // disappear.
        mCollections.clear();
        if (collection != null) {
            mCollections.addAll(collection);
        }
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        // Unlike setCollections, this does not call notifyDataSetChanged, so the caller has to
        // trigger a refresh before the list shows no rows.
        mCollections.clear();
    }

    /**
     * The arrays are stored by reference and must each hold at least one entry, since getView
     * takes position modulo their length. No refresh is triggered, so rows already on screen keep
     * their old colors until they are bound again.
     */
    public void setBackgroundColors(int[] backgroundColors, int[] playAllColors) {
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
        // A recycled view still holds the previous row's data, so every setter below runs on each
        // bind, including resetScrollState.
        if (convertView == null) {
            convertView = new BrowseListItem(mContext);
        }

        final Collection collection = getItem(position);
        BrowseListItem playlistView = (BrowseListItem)convertView;
        // Upper-casing with Locale.US keeps the title text the same on devices with any default
        // locale.
        playlistView.setTitle(collection.getTitle().toUpperCase(Locale.US));
        playlistView.setSubtitle(getPlaylistSubtitle(mContext, collection));
        playlistView.setVideoList(collection.getVideos());
        playlistView.setCollectionId(collection.getId());
        playlistView.setCollectionName(collection.getTitle());
        playlistView.setBackgroundColor(mBackgroundColors[position % mBackgroundColors.length]);
        playlistView.resetScrollState();
        // The play-all button takes the row's button color. When clicked, it plays the
        // collection's first video and passes index 0 with the collection id, so the collection
        // has to contain at least one video by then.
        playlistView.setOnPlayAllClickedListener(mPlayAllColors[position % mPlayAllColors.length], new VideoListView.OnPlayAllClickedListener() {
            @Override
            public void onPlayAllClicked() {
                AnalyticsUtils.trackLink((SimpsonsActivity) mContext, "play all", collection.getTitle());
                Video video = collection.getVideos().get(0);
                VodPlaybackBuilder.playVideo(mContext, video.getGuid())
                        .withUId(video.getUID())
                        .requiresAuth(video.getRequiresAuth())
                        .fromCollection(collection.getId(), 0)
                        .build();
            }
        });
        playlistView.setOnExpandListener(new BrowseListItem.OnExpandListener() {

            @Override
            public void onExpand() {
                AnalyticsUtils.trackLink((SimpsonsActivity)mContext, "Expand", collection.getTitle());
                // Passes the same background and button colors this row shows, so the expanded
                // screen matches the row it was opened from.
                ExpandedPlaylistActivity.showExpandedList(mContext, collection, ((SimpsonsActivity) mContext).getLocale(), ((SimpsonsActivity) mContext).getLocaleType(),
                        collection.getTitle(), SimpsonsActivity.EXPANDED_PLAYLIST_REQUEST, mBackgroundColors[position % mBackgroundColors.length], mPlayAllColors[position % mPlayAllColors.length]);
            }
        });
        playlistView.createPlaylistFromTile();


        return convertView;
    }

    /**
     * Builds the row subtitle from the video-count template, then appends " - " and the
     * upper-cased collection subtitle when one is present. For example, count text X and subtitle
     * "Halloween" give "X - HALLOWEEN". It is static so other code can build the same text without
     * an adapter.
     */
    public static CharSequence getPlaylistSubtitle(Context context, Collection collection) {
        CharSequence subtitle;

        subtitle = Phrase.from(context, R.string.browse_list_video_count)
                .put("episode_count", collection.getLength())
                .put("video_type", collection.getVideoType(context))
                .format();

        if (!TextUtils.isEmpty(collection.getSubtitle())) {
            // String.format turns the formatted CharSequence into a plain String, so any styling
            // spans from Phrase are lost in this branch.
            subtitle = String.format("%s - %s", subtitle, collection.getSubtitle().toUpperCase(Locale.US));
        }

        return subtitle;
    }
}
