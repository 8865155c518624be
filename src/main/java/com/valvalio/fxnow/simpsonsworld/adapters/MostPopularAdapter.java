/*
 * Drives a list whose first row is a MostPopularListItem header showing the filtered most-popular
 * videos, followed by one row for each entry in mPlaylists. Filter choices made in the header come
 * back to this adapter and are passed on to the listener given at construction. The two color
 * palettes are static: the first instance loads them from resources and every later instance
 * shares them.
 */
package com.valvalio.fxnow.simpsonsworld.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.ui.widget.MostPopularListItem;
import com.valvalio.fxnow.simpsonsworld.ui.widget.MultipleListenerListView;

import java.util.ArrayList;
import java.util.List;

public class MostPopularAdapter extends BaseSimpsonsAdapter implements MostPopularListItem.OnFilterSelectedListener {

    private static final int VIEW_TYPE_MOST_POPULAR = 0;
    private static final int VIEW_TYPE_PLAYLIST = 1;
    private static final int VIEW_TYPE_COUNT = 2;

    /**
     * Indexed by row position modulo its length; the header at position 0 always takes the first
     * entry.
     */
    private static int sBackgroundColors[] = null;
    private static int sPlayAllColors[] = null;

    private Context mContext;
    private List<Video> mPlaylists;
    private MostPopularListItem.OnFilterSelectedListener mOnFilterSelectedListener;
    /**
     * Filled by setMostPopularData with a copy of the caller's list and handed whole to the header
     * on each bind.
     */
    private List<Video> mFilteredMostPopularVideos;

    public MostPopularAdapter(Context context, MostPopularListItem.OnFilterSelectedListener onFilterSelectedListener) {
        mContext = context;
        mPlaylists = new ArrayList<Video>();
        mOnFilterSelectedListener = onFilterSelectedListener;
        mFilteredMostPopularVideos = new ArrayList<Video>();

        // Resources are read only while a palette is still unset, so later instances reuse the
        // arrays already loaded.
        if (sBackgroundColors == null || sPlayAllColors == null) {
            Resources res = mContext.getResources();

            sBackgroundColors = new int[] {
                    res.getColor(R.color.watch_tab_most_popular_color),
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

    public void setPlaylists(List<Video> playlists) {
        mPlaylists.clear();

        if (playlists != null) {
            mPlaylists.addAll(playlists);
        }

        notifyDataSetChanged();
    }

    public void setMostPopularData(List<Video> data) {
        mFilteredMostPopularVideos.clear();

        if (data != null) {
            mFilteredMostPopularVideos.addAll(data);
        }

        notifyDataSetChanged();
    }

    @Override
    public void onFilterSelected(MostPopularListItem.Filter selectedFilter) {
        // Relays the header's choice outward; it is dropped when no listener was given.
        if (mOnFilterSelectedListener != null) {
            mOnFilterSelectedListener.onFilterSelected(selectedFilter);
        }
    }

    @Override
    public void clearData() {
        mPlaylists.clear();
    }

    @Override
    public int getCount() {
        return mPlaylists.size() + 1; //Always display one for the Most Popular header
    }

    @Override
    public Video getItem(int position) {
        // Position 0 has no playlist and yields null; position n maps to playlist n - 1, so
        // position 3 returns mPlaylists.get(2).
        return getItemViewType(position) == VIEW_TYPE_MOST_POPULAR ? null : mPlaylists.get(position - 1);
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
        final View view;
        final int viewType = getItemViewType(position);

        if (viewType == VIEW_TYPE_MOST_POPULAR) {
            MostPopularListItem mostPopularListItem;

            // Any recycled view is taken as a header; this holds because views are recycled per
            // view type and position 0 is the only header row.
            if (convertView != null) {
                view = convertView;
            } else {
                mostPopularListItem = new MostPopularListItem(mContext);
                mostPopularListItem.setOnFilterSelectedListenerAndBroadcast(this);
                view = mostPopularListItem;
            }

            mostPopularListItem = (MostPopularListItem) view;
            mostPopularListItem.setVideoData(mFilteredMostPopularVideos);
            mostPopularListItem.setBackgroundColor(sBackgroundColors[position % sBackgroundColors.length]);

            //adjust the height
            if (mPlaylists.isEmpty() && parent instanceof MultipleListenerListView) {
                // The header is stretched to fill the space left in the list only when there are
                // no playlists and the parent is a MultipleListenerListView.
                final int minHeight = ((MultipleListenerListView)parent).getRemainingViewSpace();
                view.setMinimumHeight(minHeight);
            } else {
                // Cleared on every other bind so a recycled header does not keep a stretched
                // height from an earlier bind.
                view.setMinimumHeight(0);
            }

        } else {
            view = null;
        }

        return view;
    }
}
