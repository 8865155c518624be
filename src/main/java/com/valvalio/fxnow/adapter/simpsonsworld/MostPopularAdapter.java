/*
 * Feeds a list whose first row is a most-popular panel and whose other rows stand for playlist
 * videos. Position 0 maps to the panel and position n to playlist n - 1, so getCount adds one. The
 * panel shows the current most-popular videos, passes filter choices to the listener given to the
 * constructor, and takes its background from a colour table loaded from resources.
 */
package com.valvalio.fxnow.adapter.simpsonsworld;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.widget.simpsonsworld.MostPopularListItem;
import com.valvalio.fxnow.widget.simpsonsworld.MultipleListenerListView;

import java.util.ArrayList;
import java.util.List;

public class MostPopularAdapter extends BaseSimpsonsAdapter
        implements MostPopularListItem.OnFilterSelectedListener {
    private static final int VIEW_TYPE_MOST_POPULAR = 0;
    private static final int VIEW_TYPE_PLAYLIST = 1;
    private static final int VIEW_TYPE_COUNT = 2;

    private Context mContext;
    private List<Video> mFilteredMostPopularVideos;
    private List<Video> mPlaylists;
    private MostPopularListItem.OnFilterSelectedListener mOnFilterSelectedListener;
    private static int[] sBackgroundColors = null;
    private static int[] sPlayAllColors = null;

    public MostPopularAdapter(Context context,
                              MostPopularListItem.OnFilterSelectedListener onFilterSelectedListener) {
        mContext = context;
        mPlaylists = new ArrayList<Video>();
        mOnFilterSelectedListener = onFilterSelectedListener;
        mFilteredMostPopularVideos = new ArrayList<Video>();

        // The colours are read only on the first construction, from that context's resources.
        // Later instances reuse the static four-entry arrays.
        if (sBackgroundColors == null || sPlayAllColors == null) {
            Resources res = mContext.getResources();

            sBackgroundColors = new int[] {
                    res.getColor(R.color.browse_tab_most_popular_color),
                    res.getColor(R.color.simpsons_background_blue),
                    res.getColor(R.color.simpsons_background_gray),
                    res.getColor(R.color.simpsons_background_green)
            };

            sPlayAllColors = new int[] {
                    res.getColor(R.color.simpsons_button_purple),
                    res.getColor(R.color.simpsons_button_blue),
                    res.getColor(R.color.simpsons_button_gray),
                    res.getColor(R.color.simpsons_button_green)
            };
        }
    }

    /**
     * Replaces the playlist rows. A null argument leaves none, so only the panel row remains.
     */
    public void setPlaylists(List<Video> videos) {
        mPlaylists.clear();

        if (videos != null) {
            mPlaylists.addAll(videos);
        }

        notifyDataSetChanged();
    }

    public void setMostPopularData(List<Video> videos) {
        mFilteredMostPopularVideos.clear();
        if (videos != null) {
            mFilteredMostPopularVideos.addAll(videos);
        }
        notifyDataSetChanged();
    }

    /**
     * Forwards filter choices from the panel. With a null listener they are dropped.
     */
    @Override
    public void onFilterSelected(MostPopularListItem.Filter selectedFilter) {
        if (mOnFilterSelectedListener != null) {
            mOnFilterSelectedListener.onFilterSelected(selectedFilter);
        }
    }

    /**
     * Clears only the playlist rows. The most-popular videos stay, and no change is notified.
     */
    @Override
    public void clearData() {
        mPlaylists.clear();
    }

    @Override
    public int getCount() {
        // +1 to account for the Most Popular view.
        return mPlaylists.size() + 1;
    }

    @Override
    public Video getItem(int position) {
        // Position 0 has no Video. Playlist rows are offset by one, so position 3 returns
        // mPlaylists.get(2).
        return getItemViewType(position) == VIEW_TYPE_MOST_POPULAR ? null :
                mPlaylists.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_MOST_POPULAR : VIEW_TYPE_PLAYLIST;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View returnView = null;

        if (getItemViewType(position) == VIEW_TYPE_MOST_POPULAR) {
            // A recycled view here is already a MostPopularListItem, because ListView only passes
            // back views of the same item type.
            if (convertView != null) {
                returnView = convertView;
            } else {
                MostPopularListItem mostPopularListItem = new MostPopularListItem(mContext);
                // The adapter registers itself so that filter choices reach onFilterSelected.
                mostPopularListItem.setOnFilterSelectedListenerAndBroadcast(this);
                returnView = mostPopularListItem;
            }

            MostPopularListItem mostPopularListItem = (MostPopularListItem) returnView;
            mostPopularListItem.setVideoData(mFilteredMostPopularVideos);

            // The colour index is the position modulo the table length, so position 0 gives index
            // 0, the first colour.
            mostPopularListItem.setBackgroundColor(
                    sBackgroundColors[position % sBackgroundColors.length]);

            // With no playlists the panel stretches to the space the list reports as remaining.
            // Otherwise the minimum height is reset to 0 so a recycled panel does not keep an
            // earlier stretch.
            if (mPlaylists.isEmpty() && (parent instanceof MultipleListenerListView)) {
                int minHeight = ((MultipleListenerListView)parent).getRemainingViewSpace();
                returnView.setMinimumHeight(minHeight);
            } else {
                returnView.setMinimumHeight(0);
            }
        }
        return returnView;
    }
}
