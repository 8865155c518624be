/*
 * Shows search results as up to three rows (episodes, clips and playlists), each with a title, a
 * result count, a progress bar, an expand button and a horizontal strip of tiles. Data setters and
 * filter methods update state and call buildList, which rebuilds mDisplayedList from the non-empty
 * categories the current filter allows and notifies the list. getView tells rows apart by
 * comparing each row's list object with the three stored lists. It then fills either the video
 * strip or the collection strip and hides the other one. Expand clicks log an analytics link
 * through a SimpsonsActivity cast of the context, then forward to OnSearchExpandListener.
 */
package com.valvalio.fxnow.adapter.simpsonsworld;

import android.content.Context;
import android.content.res.Resources;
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
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.interfaces.OnSearchExpandListener;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.widget.simpsonsworld.CollectionListView;
import com.valvalio.fxnow.widget.simpsonsworld.SimpsonsButtonDrawable;
import com.valvalio.fxnow.widget.simpsonsworld.VideoListView;
import com.squareup.phrase.Phrase;

import java.util.ArrayList;
import java.util.List;

public class SearchResultsAdapter extends BaseAdapter {

    /**
     * Created once per inflated row and kept on the row through setTag, so a reused row skips the
     * view lookups.
     */
    protected class ViewHolder {
        @InjectView(R.id.search_list_item_title) TextView title;
        @InjectView(R.id.search_list_item_result_count) TextView resultCount;
        @Optional @InjectView(R.id.search_list_item_video_list) VideoListView videoList;
        @Optional @InjectView(R.id.search_list_item_collection_list) CollectionListView collectionList;
        @InjectView(R.id.search_list_item_progress) ProgressBar progress;
        @InjectView(R.id.search_list_item_expand) View expand;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    private static final String TAG = SearchResultsAdapter.class.getSimpleName();

    /**
     * mDisplayedList holds these same list objects rather than copies, and getView and
     * setupListItem rely on that to decide a row's category by identity.
     */
    private List<Video> mFullEpisodeList;
    private List<Video> mFullClipsList;
    private List<Collection> mCollectionList;
    /**
     * Raw-typed because a row's list may hold either Video or Collection elements.
     */
    private List<List> mDisplayedList;
    private VideoListView.OnVideoTileClickListener mVideoTileClickListener;
    private CollectionListView.OnCollectionTileClickedListener mCollectionTileClickListener;
    private OnSearchExpandListener mOnSearchExpandListener;
    private Context mContext;
    private int[] mBackgroundColors;
    /**
     * These counts are set separately from the lists and are shown as the row's result count, so
     * they can differ from the number of tiles in the strip. The playlist row uses its list size
     * instead.
     */
    private int mEpisodeCount;
    private int mClipCount;

    private boolean mShowEpisodes;
    private boolean mShowClips;
    private boolean mShowPlaylists;

    /**
     * When a flag is true, that row shows its progress bar and makes its strip INVISIBLE, which
     * keeps its space. Storing new data for a category clears its flag.
     */
    private boolean mIsClipsSearching;
    private boolean mIsEpisodeSearching;
    private boolean mIsPlaylistsSearching;

    public SearchResultsAdapter(
            Context context,
            VideoListView.OnVideoTileClickListener videoListener,
            CollectionListView.OnCollectionTileClickedListener collectionListener,
            OnSearchExpandListener onSearchExpandListener) {
        Resources resources = context.getResources();
        // Row colors go by row position, not by category. For example, with episodes filtered out,
        // the clips row sits at position 0 and takes the first color.
        mBackgroundColors = new int[3];
        mBackgroundColors[0] = resources.getColor(R.color.search_list_item_background_1);
        mBackgroundColors[1] = resources.getColor(R.color.search_list_item_background_2);
        mBackgroundColors[2] = resources.getColor(R.color.search_list_item_background_3);

        mContext = context;
        mFullEpisodeList = new ArrayList<Video>();
        mFullClipsList = new ArrayList<Video>();
        mCollectionList = new ArrayList<Collection>();
        mDisplayedList = new ArrayList<List>();
        mVideoTileClickListener = videoListener;
        mCollectionTileClickListener = collectionListener;
        mOnSearchExpandListener = onSearchExpandListener;
        mEpisodeCount = 0;
        mClipCount = 0;

        mShowEpisodes = true;
        mShowClips = true;
        mShowPlaylists = true;

    }

    public void setFullEpisodeList(List<Video> episodeList) {
        // Does nothing, not even a refresh, when the new list is identical by
        // Video.identicalVideoLists. Otherwise it copies into the existing list object, so the
        // reference compared in getView stays the same.
        if (!Video.identicalVideoLists(episodeList, mFullEpisodeList)) {
            mFullEpisodeList.clear();
            for (Video video : episodeList) {
                mFullEpisodeList.add(video);
            }
            mIsEpisodeSearching = false;
            buildList();
        }
    }

    public void setEpisodeCount(int count) {
        // Unlike the list setters, the count setters rebuild and notify even when the value is
        // unchanged.
        mEpisodeCount = count;
        buildList();
    }

    public void setClipCount(int count){
        mClipCount = count;
        buildList();
    }

    public void setFullClipsList(List<Video> clipsList) {
        if (!Video.identicalVideoLists(clipsList, mFullClipsList)) {
            // Unlike the episode setter, this keeps the caller's list object itself. The caller's
            // later edits to it show up on the next bind, and identity checks compare against the
            // new object.
            mFullClipsList = clipsList;
            mIsClipsSearching = false;
            buildList();
        }
    }

    public void setCollectionList(List<Collection> collectionList) {
        if (collectionList == null) {
            // Null is turned into an empty list, so buildList drops the playlist row instead of
            // failing on size().
            collectionList = new ArrayList<>();
        }

        if (!Collection.identicalCollectionLists(mCollectionList, collectionList)) {
            mCollectionList = collectionList;
            mIsPlaylistsSearching = false;
            buildList();
        }
    }

    public void showAll() {
        // Each filter method sets all three flags, so either all categories or exactly one
        // category can be shown.
        mShowEpisodes = true;
        mShowClips = true;
        mShowPlaylists = true;
        buildList();
    }

    public void showEpisodes() {
        mShowEpisodes = true;
        mShowClips = false;
        mShowPlaylists = false;
        buildList();
    }

    public void showClips() {
        mShowEpisodes = false;
        mShowClips = true;
        mShowPlaylists = false;
        buildList();
    }

    public void showPlaylists() {
        mShowEpisodes = false;
        mShowClips = false;
        mShowPlaylists = true;
        buildList();
    }

    /**
     * Rows always come in the order episodes, clips, playlists, and empty categories are skipped.
     * For example, showAll with no episodes, 5 clips and 2 playlists gives two rows: clips at 0
     * and playlists at 1.
     */
    private void buildList() {
        mDisplayedList.clear();
        if (mShowEpisodes && mFullEpisodeList.size() != 0) {
            mDisplayedList.add(mFullEpisodeList);
        }
        if (mShowClips && mFullClipsList.size() != 0) {
            mDisplayedList.add(mFullClipsList);
        }
        if (mShowPlaylists && mCollectionList.size() != 0) {
            mDisplayedList.add(mCollectionList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDisplayedList.size();
    }

    /**
     * Each row gets its own view type, so a recycled view only returns to the same position.
     * The count is fixed at the three categories, since ListView reads it only when attached.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Valid because there are never more rows than the three categories.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return mDisplayedList.get(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The list check runs only when a row is inflated; a reused row takes its holder from the
        // tag. Because the view type equals the position, a reused row comes from the same
        // position.
        if (convertView == null) {

            List list = (List)getItem(position);
            if (list == mFullEpisodeList || list == mFullClipsList || list == mCollectionList) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                // Logs the position and the row count when the row's list is none of the three
                // stored lists.
                Lumberjack.e(TAG, String.format("Invalid list position: %d (count = %d)", position, mDisplayedList.size()));
            }

        }  else {
            holder = (ViewHolder) convertView.getTag();
        }


        setupListItem(convertView, holder, position);
        return convertView;
    }

    private void setupListItem(View listItem, ViewHolder holder, int position) {

            // The row background and the expand button's drawable both use the position's color.
            // For example, position 1 takes the second search color.
            listItem.setBackgroundColor(mBackgroundColors[position % mBackgroundColors.length]);
            setButtonBackground(holder.expand, mBackgroundColors[position % mBackgroundColors.length]);

            List dataList = (List)getItem(position);
            // buildList already leaves out empty lists, so this size check only matters if a list
            // is emptied after the last rebuild.
            if (dataList != null && dataList.size() > 0) {
                if (dataList == mFullEpisodeList) {
                    setVideoRowData(listItem, holder, R.string.search_list_item_episodes_title, mEpisodeCount, mFullEpisodeList, mIsEpisodeSearching);
                } else if (dataList == mFullClipsList) {
                    setVideoRowData(listItem, holder, R.string.search_list_item_clips_title, mClipCount, mFullClipsList, mIsClipsSearching);
                } else if (dataList.equals(mCollectionList)) {
                    setupCollectionRowData(listItem, holder, R.string.search_list_item_playlist_title, mCollectionList, mIsPlaylistsSearching);
                } else {
                    Lumberjack.e(TAG, String.format("Invalid list position: %d (count = %d)", position, mDisplayedList.size()));
                }
            }
        }

    /**
     * Fills a row for episodes or clips. It empties and hides the collection strip so that a
     * holder last used for playlists shows none of them, and it hooks the shared tile listener
     * onto the video strip. The last parameter is the category's loading flag.
     */
    private void setVideoRowData(View listItem, final ViewHolder holder, final int titleResId, final int count, final List<Video> videos, boolean idLoading) {
        holder.title.setText(titleResId);
        holder.resultCount.setText(Phrase.from(listItem, R.string.search_list_item_result_count)
                .put("count", count)
                .format());
        holder.videoList.setVideoList(videos);
        holder.videoList.setVisibility(View.VISIBLE);

        holder.collectionList.setCollections(new ArrayList<Collection>());
        holder.collectionList.setVisibility(View.GONE);

        holder.videoList.setOnVideoTileClickListener(mVideoTileClickListener);
        // A new click listener replaces the old one on each bind. It captures this row's
        // titleResId, videos and count, and maps the title resource to the analytics label
        // "episodes" or "clips".
        holder.expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = (titleResId == R.string.search_list_item_episodes_title)
                        ? "episodes"
                        : "clips";
                AnalyticsUtils.trackLink((SimpsonsActivity) mContext, "Expand", title);
                if (mOnSearchExpandListener != null) {
                    mOnSearchExpandListener.onExpandVideos(titleResId, videos, count);
                }
            }
        });

        holder.progress.setVisibility(idLoading ? View.VISIBLE : View.GONE);
        // This runs after the VISIBLE set above, so the loading flag decides the strip's final
        // visibility.
        holder.videoList.setVisibility(idLoading ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Fills the playlist row the same way as setVideoRowData, but the count is the collection
     * list's size and the video strip is emptied and hidden.
     */
    private void setupCollectionRowData(View listItem, final ViewHolder holder, final int titleResId, final List<Collection> collections, boolean isLoading) {
        holder.title.setText(titleResId);
        holder.resultCount.setText(Phrase.from(listItem, R.string.search_list_item_result_count)
                .put("count", collections.size())
                .format());
        holder.collectionList.setCollections(collections);
        holder.collectionList.setVisibility(View.VISIBLE);

        holder.videoList.setVideoList(new ArrayList<Video>());
        holder.videoList.setVisibility(View.GONE);

        holder.collectionList.setOnCollectionTileClickedListener(mCollectionTileClickListener);
        holder.expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.trackLink((SimpsonsActivity) mContext, "Expand", "playlists");
                if (mOnSearchExpandListener != null) {
                    // Reads the mCollectionList field at click time rather than the collections
                    // captured at bind time. If setCollectionList has replaced the list since
                    // then, the newer list is sent.
                    mOnSearchExpandListener.onExpandPlaylists(mCollectionList);
                }
            }
        });

        holder.progress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        holder.collectionList.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
    }

    private void setButtonBackground(View view, int color) {
        // Creates a new drawable on every bind, tinted with the row color.
        SimpsonsButtonDrawable background = new SimpsonsButtonDrawable(view.getContext(), color);
        view.setBackground(background);
    }
}
