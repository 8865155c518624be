/*
 * Runs the search screen. A header view takes the query and a season filter, loaders search
 * episodes, clips and playlists, and a SearchResultsAdapter shows the results. onSearch restarts
 * the episode and clip loaders; each listener stores its list and calls updateCollections. Once
 * both video searches report finished, updateCollections rebuilds the season filter and re-runs
 * the playlist search over the adapter's filtered videos. Changing the season filter re-filters
 * the adapter and repeats the playlist search, and onResume refreshes collections before doing the
 * same.
 */
package com.valvalio.fxnow.simpsonsworld.ui.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.adapters.SearchResultsAdapter;
import com.valvalio.fxnow.simpsonsworld.data.Collection;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.api.producers.BaseFapiProducer;
import com.valvalio.fxnow.simpsonsworld.data.api.producers.CollectionsProducer;
import com.valvalio.fxnow.simpsonsworld.interfaces.DataPlaylistSearchListener;
import com.valvalio.fxnow.simpsonsworld.interfaces.DataSearchListener;
import com.valvalio.fxnow.simpsonsworld.interfaces.FirstItemScrolledListener;
import com.valvalio.fxnow.simpsonsworld.interfaces.OnSearchExpandListener;
import com.valvalio.fxnow.simpsonsworld.interfaces.OnSearchListener;
import com.valvalio.fxnow.simpsonsworld.ui.BaseSimpsonsFragment;
import com.valvalio.fxnow.simpsonsworld.ui.ExpandedPlaylistActivity;
import com.valvalio.fxnow.simpsonsworld.ui.SimpsonsActivity;
import com.valvalio.fxnow.simpsonsworld.ui.SimpsonsShareDialog;
import com.valvalio.fxnow.simpsonsworld.ui.widget.CollectionListView;
import com.valvalio.fxnow.simpsonsworld.ui.widget.VideoListView;
import com.valvalio.fxnow.simpsonsworld.utils.IntentUtils;
import com.valvalio.fxnow.simpsonsworld.utils.SimpsonsAnalyticsUtils;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.Lumberjack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class SearchFragment extends BaseSimpsonsFragment
        implements OnSearchListener, SeasonFilterView.OnSeasonFilterSelectionChangedListener,
        VideoListView.OnVideoTileClickListener, CollectionListView.OnCollectionTileClickedListener,
        OnSearchExpandListener {

    private static final String TAG = SearchFragment.class.getSimpleName();

    private static final String SEARCH_PAGE_TYPE = "search";
    /**
     * Evaluates to "search:search results page", the page name sent with each search page view.
     */
    private static final String SEARCH_PAGE_NAME = SEARCH_PAGE_TYPE.concat(":search results page");

    @InjectView(R.id.search_fragment_list)
    ListView mListView;

    @Inject
    CollectionsProducer mCollectionsProducer;

    /**
     * Created in onCreateView; episodes use loader id 19, clips 20 and playlists 21, so each
     * search can be restarted on its own.
     */
    private SearchVideosLoaderCallbacks mEpisodesLoaderCallbacks;
    private SearchVideosLoaderCallbacks mClipsLoaderCallbacks;
    private SearchCollectionsLoaderCallbacks mCollectionsLoaderCallbacks;
    private SearchHeaderView mSearchHeaderView;
    private SearchResultsAdapter mAdapter;
    /**
     * Seasons the user selected; cleared by each new search and rebuilt in full on every filter
     * change.
     */
    private List<Integer> mIncludedSeasons;

    /**
     * Stores the episode results, then calls updateCollections, which acts only after the clip
     * search has also finished.
     */
    private DataSearchListener mEpisodeSearchListener = new DataSearchListener() {
        @Override
        public void onQueryComplete(List<Video> data) {
            mAdapter.setFullEpisodeList(data);
            updateCollections();
        }
    };

    private DataSearchListener mClipsSearchListener = new DataSearchListener() {
        @Override
        public void onQueryComplete(List<Video> data) {
            mAdapter.setFullClipsList(data);
            updateCollections();
        }
    };

    /**
     * Skips delivery while no adapter exists, that is, before onCreateView has run.
     */
    private DataPlaylistSearchListener mDataPlaylistSearchListener = new DataPlaylistSearchListener() {
        @Override
        public void onQueryComplete(List<Collection> data) {
            if (mAdapter != null) {
                mAdapter.setCollectionList(data);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_simpsons_search, container, false);
        ButterKnife.inject(this, layout);
        mSearchHeaderView = new SearchHeaderView(getActivity());
        mSearchHeaderView.setOnSearchListener(this);
        mSearchHeaderView.setSeasonFilterSelectionChangedListener(this);
        mAdapter = new SearchResultsAdapter(getActivity(), this, this, this);
        // The header scrolls with the results and is added before setAdapter, which older ListView
        // versions require.
        mListView.addHeaderView(mSearchHeaderView);
        mListView.setAdapter(mAdapter);
        mListView.setItemsCanFocus(true);
        mListView.setHeaderDividersEnabled(false);
        mListView.setFooterDividersEnabled(false);

        // Starts empty, so the first season filter built from results marks every season
        // unselected.
        mIncludedSeasons = new ArrayList<>();

        // The two video callbacks differ by their flag and listener: true goes with the episode
        // listener and false with the clips listener.
        mEpisodesLoaderCallbacks = new SearchVideosLoaderCallbacks(getActivity(), true, mEpisodeSearchListener);
        mClipsLoaderCallbacks = new SearchVideosLoaderCallbacks(getActivity(), false, mClipsSearchListener);
        mCollectionsLoaderCallbacks = new SearchCollectionsLoaderCallbacks(getActivity(),
                mDataPlaylistSearchListener);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests collections on every resume and re-runs the playlist search when they arrive; a
        // failure is only logged, and earlier results stay on screen.
        mCollectionsProducer.produce(new BaseFapiProducer.OnResultListener() {
            @Override
            public void onSuccess() {
                updatePlaylistResults();
            }

            @Override
            public void onFailure() {
                Lumberjack.e(TAG, "Collection Producer Failed");
            }
        });
    }

    private void updatePlaylistResults() {
        // Results from the producer or the loaders can arrive after the fragment has paused; the
        // playlist loader is restarted only while the fragment is resumed.
        if (isResumed()) {
            // Uses the season-filtered list, so playlists are matched only against videos in the
            // selected seasons. The query is the one last stored by onSearch, or null before the
            // first search.
            List<Video> videos = mAdapter.getFilteredVideoList();
            mCollectionsLoaderCallbacks.setVideosToSearchOn(videos);
            // Restarting id 21 drops any playlist load still running and starts a new one with the
            // current query and videos.
            getLoaderManager().restartLoader(21,
                    mCollectionsLoaderCallbacks.getArgs(), mCollectionsLoaderCallbacks);
        }
    }

    @Nullable
    @Override
    protected AbsListView getBaseAbsList() {
        return mListView;
    }

    @Override
    protected List<FirstItemScrolledListener> getFirstItemScrolledListeners() {
        // This fragment has no first-item scroll listeners
        return new ArrayList<FirstItemScrolledListener>();
    }

    @Override
    public void onSearch(String query) {
        // A null or empty query only shows a toast; no search starts and the earlier results stay.
        if (TextUtils.isEmpty(query)) {
            Toast.makeText(getActivity(), "Please enter something to search by", Toast.LENGTH_SHORT).show();
        } else {
            // Clears the old season selection before the new loads, so results for the new query
            // are not filtered by seasons picked earlier.
            mSearchHeaderView.resetSeasonFilter();
            mIncludedSeasons.clear();
            mAdapter.showSearchProgress();
            // The query is only stored here; the playlist loader reads it later, when
            // updateCollections restarts it after both video searches finish.
            mCollectionsLoaderCallbacks.setQuery(query);
            performEpisodeSearch(query);
            performClipsSearch(query);
            trackSearch(query);
        }
    }

    private void performEpisodeSearch(String query) {
        Bundle args = mEpisodesLoaderCallbacks.createLoaderArgs(query);
        // Restarting the same id replaces any episode search that is still running with the new
        // query.
        getLoaderManager().restartLoader(19, args,
                mEpisodesLoaderCallbacks);
    }

    private void performClipsSearch(String query) {
        Bundle args = mClipsLoaderCallbacks.createLoaderArgs(query);
        getLoaderManager().restartLoader(20, args,
                mClipsLoaderCallbacks);
    }

    private void trackSearch(String query) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("search.internalSearchTerm", query);
        SimpsonsAnalyticsUtils.trackPageView(SimpsonsAnalyticsUtils.getSimpsonsSection(SEARCH_PAGE_NAME), SEARCH_PAGE_TYPE,
                getActivity(), data);
    }

    /**
     * Maps each season in the results to whether it is selected, skipping repeats through
     * indexOfKey. For example, seasons 3, 3 and 5 with mIncludedSeasons [5] give {3:false,
     * 5:true}. Selected seasons missing from the new results leave the header but stay in
     * mIncludedSeasons.
     */
    private void updateSeasonFilter(List<Video> videoList) {
        SparseBooleanArray newActiveSeasons = new SparseBooleanArray();
        for (Video video : videoList) {
            int seasonNumber = video.getSeasonNumber();
            if (newActiveSeasons.indexOfKey(seasonNumber) < 0) {
                newActiveSeasons.put(seasonNumber, mIncludedSeasons.contains(seasonNumber));
            }
        }
        mSearchHeaderView.setSeasonFilterActiveSeasons(newActiveSeasons);
    }

    @Override
    public void onSeasonFilterSelectionChanged(SparseBooleanArray selectionState) {
        mIncludedSeasons.clear();
        for (int i = 0; i < selectionState.size(); ++i) {
            int key = selectionState.keyAt(i);
            if (selectionState.get(key)) {
                mIncludedSeasons.add(key);
            }
        }

        mAdapter.setSeasonFilter(mIncludedSeasons);
        updatePlaylistResults();
    }

    @Override
    public void onVideoTileClick(Video video) {
        // Any type other than exactly "clip" is tracked as episodes.
        String videoType = (video.getType().equals("clip")) ? "clips"
                : "episodes";
        // The link name joins the tracking info and the video name with "|"; the host activity
        // must be a SimpsonsActivity, or the cast throws ClassCastException.
        AnalyticsUtils.trackLink((SimpsonsActivity) getActivity(),
                video.getLinkTrackingInfo() + "|" + video.getName(), videoType);
        IntentUtils.launchVideoPlayback(getActivity(), video.getGuid());
    }

    @Override
    public void onVideoTileShareClick(Video video) {
        SimpsonsShareDialog.showShareDialog(getFragmentManager(), video.getGuid(), null);
    }

    @Override
    public void onCollectionClicked(Collection collection) {
        //Track
        AnalyticsUtils.trackLink((SimpsonsActivity) getActivity(), collection.getLinkTrackingName(), "playlists");
        // Playback starts at index 0 of the collection's videos.
        IntentUtils.launchPlaylistPlayback(getActivity(), collection.getVideos(), collection.getId(), 0);
    }

    @Override
    public void onExpandPlaylists(List<Collection> list) {
        // A null or empty list shows a toast instead of opening the expanded list; playlists use
        // request code 9.
        if (list != null && list.size() > 0) {
            ExpandedPlaylistActivity.showExpandedList(getActivity(), list, ((SimpsonsActivity) getActivity()).getLocale(),
                ((SimpsonsActivity) getActivity()).getLocaleType(),
                "playlists", 9,
                getResources().getColor(R.color.simpsons_primary_yellow),
                getResources().getColor(R.color.simpsons_mustard_yellow));
        } else {
            Toast.makeText(getActivity(), R.string.search_expand_playlists_nothing_to_show, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onExpandVideos(int titleResId, List<Video> videos) {
        if (videos != null && videos.size() > 0) {
            // The episodes title gives request code 7 and the "episodes" label; any other title
            // gives 8 and "clips".
            int requestCode = (titleResId == R.string.search_list_item_episodes_title)
                    ? 7 : 8;
            ExpandedPlaylistActivity.showExpandedList(getActivity(), videos, titleResId,
                ((SimpsonsActivity) getActivity()).getLocale(),
                ((SimpsonsActivity) getActivity()).getLocaleType(),
                (titleResId == R.string.search_list_item_episodes_title) ? "episodes" :
                "clips", requestCode,
                getResources().getColor(R.color.simpsons_bright_yellow),
                getResources().getColor(R.color.simpsons_mustard_yellow));
        } else {
            Toast.makeText(getActivity(), R.string.search_expand_nothing_to_show, Toast.LENGTH_LONG).show();
        }
    }

    private void updateCollections() {
        // The first video listener to finish returns without doing anything, and the second one
        // rebuilds the season filter and runs the playlist search. This way playlists are always
        // matched against both episode and clip results.
        boolean isEpisodeSearchFinished = mEpisodesLoaderCallbacks.isSearchFinished();
        boolean isClipSearchFinished = mClipsLoaderCallbacks.isSearchFinished();
        if (isEpisodeSearchFinished && isClipSearchFinished) {
            updateSeasonFilter(mAdapter.getFullVideoList());
            updatePlaylistResults();
        }
    }
}
