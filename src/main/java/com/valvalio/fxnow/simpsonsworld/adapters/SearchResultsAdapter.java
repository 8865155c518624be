package com.valvalio.fxnow.simpsonsworld.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.data.Collection;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.interfaces.OnSearchExpandListener;
import com.valvalio.fxnow.simpsonsworld.ui.SimpsonsActivity;
import com.valvalio.fxnow.simpsonsworld.ui.widget.CollectionListView;
import com.valvalio.fxnow.simpsonsworld.ui.widget.SimpsonsButtonDrawable;
import com.valvalio.fxnow.simpsonsworld.ui.widget.VideoListView;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.squareup.phrase.Phrase;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter for filling the {@link android.widget.ListView} that shows the search results in this
 * application.
 */
public class SearchResultsAdapter extends BaseAdapter {
    /**
     * Debug constant for identification in logcat statements.
     */
    private static final String TAG = SearchResultsAdapter.class.getSimpleName();

    /**
     * The total number of independent views in the search results.
     */
    private static final int VIEW_COUNT = 3;

    /**
     * An array of the three background colors we use for the list locations.
     */
    private int[] mBackgroundColors;

    /**
     * The position in the search list to which we should bind the list of episode
     * videos.
     */
    private static final int EPISODE_RESULTS_POSITION = 0;

    /**
     * The position in the search list to which we should bind the list of clip
     * videos.
     */
    private static final int CLIPS_RESULTS_POSITION = 1;

    /**
     * The position in the search list to which we should bind the list of collections.
     */
    private static final int PLAYLIST_RESULTS_POSITION = 2;

    /**
     * A reference to the containing context.
     */
    private Context mContext;

    /**
     * A reference to the listener of tile clicks.
     */
    private VideoListView.OnVideoTileClickListener mVideoTileClickListener;

    /**
     * A reference to the listener of collection clicks.
     */
    private CollectionListView.OnCollectionTileClickedListener mCollectionTileClickListener;

    /**
     * A reference to the listener of expanding search queries.
     */
    private OnSearchExpandListener mOnSearchExpandListener;

    /**
     * Flag indicating if episode search results are currently loading.
     */
    private boolean mIsEpisodeSearching;

    /**
     * Flag indicating if clip search results are currently loading.
     */
    private boolean mIsClipsSearching;

    /**
     * Flag indicating if playlist search results are currently loading.
     */
    private boolean mIsPlaylistsSearching;

    /**
     * The list of all episodes that match the current search term.
     */
    private List<Video> mFullEpisodeList;

    /**
     * The list of all clips that match the current search term.
     */
    private List<Video> mFullClipsList;

    /**
     * The list of all collections that match the current search term.
     */
    private List<Collection> mCollectionList;

    /**
     * The list of seasons used as a filter on the episode and clip results.
     */
    private List<Integer> mSeasonFilter;

    /**
     * The list of episodes after the filter has been applied.
     */
    private List<Video> mFilteredEpisodes;

    /**
     * The list of clips after the filter has been applied.
     */
    private List<Video> mFilteredClips;

    /**
     * Default constructor.
     *
     * @param context               The context in which to draw the list items.
     * @param videoTileClickListener A reference to the tile click listener required by the
     *                              tile {@link VideoListView}s in the rows.
     * @param collectionTileClickListener A reference to the collection tile click listener required
     *                                    by the collection {@link CollectionListView}s in the rows.
     * @param expandListener A reference to the listener of search expansion requests.
     */
    public SearchResultsAdapter(Context context,
                                VideoListView.OnVideoTileClickListener videoTileClickListener,
                                CollectionListView.OnCollectionTileClickedListener collectionTileClickListener,
                                OnSearchExpandListener expandListener) {
        // One color per row. setupListItem picks by position modulo the array length, so rows 0, 1
        // and 2 get colors 1, 2 and 3.
        Resources res = context.getResources();
        mBackgroundColors = new int[]{
                res.getColor(R.color.search_list_item_background_1),
                res.getColor(R.color.search_list_item_background_2),
                res.getColor(R.color.search_list_item_background_3)
        };

        mContext = context;
        // These lists are created only here and afterwards only cleared and refilled. The expand
        // click listeners capture these same instances, so a click passes whatever the lists hold
        // at that moment.
        mFullEpisodeList = new ArrayList<>();
        mFullClipsList = new ArrayList<>();
        mCollectionList = new ArrayList<>();
        mSeasonFilter = new ArrayList<>();
        mFilteredEpisodes = new ArrayList<>();
        mFilteredClips = new ArrayList<>();

        mVideoTileClickListener = videoTileClickListener;
        mCollectionTileClickListener = collectionTileClickListener;
        mOnSearchExpandListener = expandListener;
    }

    /**
     * Display the loading view for all sections.
     */
    public void showSearchProgress() {
        // All three rows show their spinner until the matching setter clears its own flag. Each
        // section finishes on its own.
        mIsEpisodeSearching = true;
        mIsClipsSearching = true;
        mIsPlaylistsSearching = true;
        notifyDataSetChanged();
    }

    /**
     * Set the total list of episodes that match the current search term.
     *
     * @param fullEpisodeList The list of all episodes that match the current search
     *                        term.
     */
    public void setFullEpisodeList(List<Video> fullEpisodeList) {
        // The caller's contents are copied into the adapter's list rather than kept by reference,
        // and null counts as no results. Only the episode filter is rerun; the clip results are
        // left as they were.
        mFullEpisodeList.clear();
        if (fullEpisodeList != null) {
            mFullEpisodeList.addAll(fullEpisodeList);
        }
        mIsEpisodeSearching = false;
        updateFilters(true, false);
    }

    /**
     * Set the total list of clips that match the current search term.
     *
     * @param fullClipsList The list of all clips that match the current search
     *                      term.
     */
    public void setFullClipsList(List<Video> fullClipsList) {
        // Same as for episodes: null means no results, and only the clip filter is rerun.
        mFullClipsList.clear();
        if (fullClipsList != null) {
            mFullClipsList.addAll(fullClipsList);
        }
        mIsClipsSearching = false;
        updateFilters(false, true);
    }

    /**
     * Set the total list of {@link com.valvalio.fxnow.simpsonsworld.data.Collection}s
     * that match the current search term.
     *
     * @param collectionList The list of all collections that match the current search
     *                       term.
     */
    public void setCollectionList(List<Collection> collectionList) {
        // Collections are never season-filtered, so a redraw is all that is needed.
        mCollectionList.clear();
        if (collectionList != null) {
            mCollectionList.addAll(collectionList);
        }
        mIsPlaylistsSearching = false;
        notifyDataSetChanged();
    }

    /**
     * Set the list of season numbers that should be used as a filter on the results.
     *
     * @param seasonFilter The list of season numbers that are used as a filter.
     */
    public void setSeasonFilter(List<Integer> seasonFilter) {
        // A filter change affects both kinds of video, so both filtered lists are rebuilt.
        mSeasonFilter.clear();
        if (seasonFilter != null) {
            mSeasonFilter.addAll(seasonFilter);
        }

        updateFilters(true, true);
    }

    /**
     * Update the filtered lists of episodes and/or clips.
     *
     * @param filterEpisodes A flag for filtering the episodes.
     * @param filterClips    A flag for filtering the clips.
     */
    private void updateFilters(boolean filterEpisodes, boolean filterClips) {
        if (filterEpisodes) {
            updateFilter(mFullEpisodeList, mFilteredEpisodes);
        }

        if (filterClips) {
            updateFilter(mFullClipsList, mFilteredClips);
        }

        if (filterClips || filterEpisodes) {
            notifyDataSetChanged();
        }
    }

    /**
     * Update a filtered list of {@link Video}s.  This filter is based
     * on the video's season number.
     *
     * @param fullList     The list of all videos.
     * @param filteredList The list of filtered videos.  This is emptied
     *                     out first and then refilled based on matches against the
     *                     season filter.
     */
    private void updateFilter(List<Video> fullList, List<Video> filteredList) {
        // An empty season filter means no filtering, so every video passes. Otherwise the full
        // list's order is kept. For example, filter [3, 5] over videos from seasons 1, 3, 5, 3
        // keeps the 2nd, 3rd and 4th.
        filteredList.clear();
        if (mSeasonFilter.isEmpty()) {
            filteredList.addAll(fullList);
            return;
        }

        for (Video video : fullList) {
            if (mSeasonFilter.contains(video.getSeasonNumber())) {
                filteredList.add(video);
            }
        }
    }

    /**
     * Retrieve the list of full videos as a single list.
     *
     * @return The full list of videos that match the user's search.  The
     *         clips are at the front of the list and the episodes are listed in
     *         the back.
     */
    public List<Video> getFullVideoList() {
        // A new list is built on each call, clips first and then episodes. Callers may change it
        // without touching the adapter's state.
        List<Video> videoSet = new ArrayList<>(mFullClipsList.size() + mFullEpisodeList.size());
        videoSet.addAll(mFullClipsList);
        videoSet.addAll(mFullEpisodeList);

        return videoSet;
    }

    /**
     * Retrieve the filtered set of videos.  This is based on the season
     * filter applied to both clips and episodes.
     *
     * @return The full list of videos that match the user's search and season
     *         filter.  The clips are at the front of the list and the episodes
     *         are listed in the back.
     */
    public List<Video> getFilteredVideoList() {
        // A new list on each call, holding the filtered clips and then the filtered episodes.
        List<Video> videoSet = new ArrayList<>(mFilteredClips.size() + mFilteredEpisodes.size());
        videoSet.addAll(mFilteredClips);
        videoSet.addAll(mFilteredEpisodes);

        return videoSet;
    }

    @Override
    public int getCount() {
        // There are always three rows whatever the results. An empty section still shows, with a
        // count of zero.
        return VIEW_COUNT;
    }

    @Override
    public Object getItem(int i) {
        // This returns the unfiltered lists, not the filtered ones that the episode and clip rows
        // display.
        if (i == EPISODE_RESULTS_POSITION) {
            return mFullEpisodeList;
        }
        if (i == CLIPS_RESULTS_POSITION) {
            return mFullClipsList;
        }
        if (i == PLAYLIST_RESULTS_POSITION) {
            return mCollectionList;
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Each row has its own view type, so a recycled view only comes back for the same position
        // and its holder always matches that row's layout.
        return VIEW_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The result must stay within 0 to getViewTypeCount() - 1, so adding a row also means
        // raising VIEW_COUNT.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            if (i == EPISODE_RESULTS_POSITION || i == CLIPS_RESULTS_POSITION) {
                // Episodes and clips share one layout with a VideoListView; the playlist row
                // inflates a layout used with a CollectionListView.
                view = (LayoutInflater.from(viewGroup.getContext())).inflate(R.layout.search_list_item, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else if (i == PLAYLIST_RESULTS_POSITION) {
                view = (LayoutInflater.from(viewGroup.getContext())).inflate(R.layout.search_list_item_playlists, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                Lumberjack.e(TAG, String.format("Invalid list position: %d (count = %d)", i, VIEW_COUNT));
            }
        } else {
            // Because the view type equals the position, this holder was built for this same row's
            // layout.
            holder = (ViewHolder) view.getTag();
        }

        setupListItem(view, holder, i);
        return view;
    }

    /**
     * Set up a list item with the appropriate data.
     *
     * @param listItem The item to update.
     * @param holder The holder that houses the item's references.
     * @param position The zero-based position of the item within the list.
     */
    private void setupListItem(View listItem, ViewHolder holder, int position) {
        // The row and its expand button share one color from the same modulo index.
        listItem.setBackgroundColor(mBackgroundColors[position % mBackgroundColors.length]);
        setButtonBackground(holder.expand, mBackgroundColors[position % mBackgroundColors.length]);

        if (position == EPISODE_RESULTS_POSITION) {
            setVideoRowData(listItem, holder, R.string.search_list_item_episodes_title,
                    mFilteredEpisodes, mIsEpisodeSearching);
        } else if (position == CLIPS_RESULTS_POSITION) {
            setVideoRowData(listItem, holder, R.string.search_list_item_clips_title,
                    mFilteredClips, mIsClipsSearching);
        } else if (position == PLAYLIST_RESULTS_POSITION) {
            setupCollectionRowData(listItem, holder, R.string.search_list_item_playlist_title,
                    mCollectionList, mIsPlaylistsSearching);
        } else {
            Lumberjack.e(TAG, String.format("Invalid list position: %d (count = %d)", position, VIEW_COUNT));
        }
    }

    /**
     * Shared logic for setting up one of the episode or clip list item rows
     * in the query results.
     *
     * @param listItem    The list item being updated.
     * @param holder      The holder that houses the item's references.
     * @param titleResId  The resource reference to use for the row's title.
     * @param videos      The list of videos to load into the {@link com.valvalio.fxnow.simpsonsworld.ui.widget.VideoListView}.
     * @param isSearching Flag indicating if a search is currently in progress.
     */
    private void setVideoRowData(View listItem, ViewHolder holder, final int titleResId,
                                 final List<Video> videos, boolean isSearching) {
        holder.title.setText(titleResId);

        // The "count" key must match a {count} placeholder in the string resource. Phrase throws
        // if a put key is absent from the pattern or a placeholder is left without a value.
        holder.resultCount
                .setText(Phrase.from(listItem, R.string.search_list_item_result_count)
                        .put("count", videos.size())
                        .format());

        holder.videoList.setVideoList(videos);
        holder.videoList.setOnVideoTileClickListener(mVideoTileClickListener);

        // The listener is replaced on every bind, so it always captures this row's title and list.
        holder.expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics section comes from the title: any title other than the episodes
                // title is reported as "clips".
                String section = titleResId == R.string.search_list_item_episodes_title
                        ? "episodes"
                        : "clips";
                // This cast requires the constructor's context to be a SimpsonsActivity; with any
                // other context the click throws ClassCastException.
                AnalyticsUtils.trackLink((SimpsonsActivity) mContext, "Expand", section);
                if (mOnSearchExpandListener != null) {
                    mOnSearchExpandListener.onExpandVideos(titleResId, videos);
                }
            }
        });

        // INVISIBLE rather than GONE keeps the list's space, so the row keeps its height while the
        // spinner shows.
        holder.progress.setVisibility(isSearching ? View.VISIBLE : View.GONE);
        holder.videoList.setVisibility(isSearching ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Set up the row for displaying the collection data.  Unlike the
     * behavior for the video data, we do not have the complexity of needing
     * to account for season filters.
     *
     * @param listItem    The base of the collection list item view.
     * @param holder      The holder that houses the item's references.
     * @param titleResId  The resource reference to use for the row's title.
     * @param collections The collections to display, if any.
     * @param isSearching Flag indicating if a search is currently in progress.
     */
    private void setupCollectionRowData(View listItem, ViewHolder holder,
                                        final int titleResId, final List<Collection> collections,
                                        boolean isSearching) {
        holder.title.setText(titleResId);

        holder.resultCount.setText(Phrase.from(listItem, R.string.search_list_item_result_count)
                .put("count", collections.size())
                .format());

        holder.collectionList.setCollections(collections);
        holder.collectionList.setOnCollectionTileClickedListener(mCollectionTileClickListener);
        holder.expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.trackLink((SimpsonsActivity) mContext, "Expand", "playlists");
                if (mOnSearchExpandListener != null) {
                    // This passes the adapter's own collection list, the same instance bound to
                    // this row as collections.
                    mOnSearchExpandListener.onExpandPlaylists(mCollectionList);
                }
            }
        });

        holder.progress.setVisibility(isSearching ? View.VISIBLE : View.GONE);
        holder.collectionList.setVisibility(isSearching ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Set the background drawable for a button.
     *
     * @param button The view representing the button to style.
     * @param color  The color to use when tinting the button's drawable.
     */
    private void setButtonBackground(View button, int color) {
        SimpsonsButtonDrawable drawable =
                new SimpsonsButtonDrawable(button.getContext(), color);

        // View.setBackground exists only from API 16 (Jelly Bean), so older devices need the
        // deprecated call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            button.setBackgroundDrawable(drawable);
        } else {
            button.setBackground(drawable);
        }
    }

    /**
     * A holder for the references within a list item view.
     */
    protected class ViewHolder {
        @InjectView(R.id.search_list_item_title) TextView title;
        @InjectView(R.id.search_list_item_result_count) TextView resultCount;
        /**
         * Both lists are optional because a row uses only one of them. Episode and clip rows use
         * videoList and the playlist row uses collectionList; a list whose id is missing from the
         * layout stays null.
         */
        @InjectView(R.id.search_list_item_video_list) @Optional VideoListView videoList;
        @InjectView(R.id.search_list_item_collection_list) @Optional CollectionListView collectionList;
        @InjectView(R.id.search_list_item_progress) ProgressBar progress;
        @InjectView(R.id.search_list_item_expand) View expand;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
