/*
 * Shows search results for a query as a list with a header for the query and the filters, and
 * refreshes the list as filters change. onSearch clears the adapter and sends four requests
 * through the search client. The episode, clip and collection responses restart loaders, and those
 * loaders post their results to the main-thread handler, which writes them into the adapter. The
 * metadata response sets the counts, fills the header's filter options and then applies any
 * filters passed in the arguments. Filter changes edit the shared mFilters list and request
 * episodes, clips and counts again. Each result callback ignores its data unless the fragment is
 * resumed.
 */
package com.valvalio.fxnow.ui.simpsonsworld.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.Constants;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.simpsonsworld.SearchResultsAdapter;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.api.SearchClient;
import com.valvalio.fxnow.data.api.dtos.SearchMetadataResponse;
import com.valvalio.fxnow.data.api.dtos.SearchResponse;
import com.valvalio.fxnow.data.api.producers.CollectionsProducer;
import com.valvalio.fxnow.data.loaders.CollectionLoader;
import com.valvalio.fxnow.data.loaders.CollectionsLoader;
import com.valvalio.fxnow.data.loaders.VideosLoader;
import com.valvalio.fxnow.interfaces.FirstItemScrolledListener;
import com.valvalio.fxnow.interfaces.OnSearchExpandListener;
import com.valvalio.fxnow.interfaces.OnSearchListener;
import com.valvalio.fxnow.ui.simpsonsworld.BaseSimpsonsFragment;
import com.valvalio.fxnow.ui.simpsonsworld.ExpandedPlaylistActivity;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsActivity;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsShareDialog;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.SimpsonsAnalyticsUtils;
import com.valvalio.fxnow.util.VodPlaybackBuilder;
import com.valvalio.fxnow.widget.simpsonsworld.CollectionListView;
import com.valvalio.fxnow.widget.simpsonsworld.VideoListView;
import com.newrelic.agent.android.NewRelic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFragment extends BaseSimpsonsFragment
    implements OnSearchListener,
        VideoListView.OnVideoTileClickListener,
        CollectionListView.OnCollectionTileClickedListener,
        OnSearchExpandListener,
        OnFilterCheckedListener
{
    private static final String TAG = SearchFragment.class.getSimpleName();

    /**
     * Delegates with null filters, so the arguments carry only the query.
     */
    public static SearchFragment newInstance( String query ) {
        return newInstance( query, null );
    }

    /**
     * Filters are stored only when the list is non-empty, so an empty list leaves the key absent
     * and getParcelableArrayList in onCreateView returns null, which onSearch treats as no pending
     * filters.
     */
    public static SearchFragment newInstance( @NonNull String query, @Nullable ArrayList<FilterObject> filters )
    {
        Bundle args = new Bundle();
        args.putString( BKEY_QUERY, query );
        if ( filters != null && filters.size() > 0 ) {
            args.putParcelableArrayList( BKEY_FILTERS, filters );
        }
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments( args );
        return fragment;
    }

    /**
     * These keys are also used by updateActivitySavedInstanceState when it writes the current
     * query and filters into a bundle.
     */
    public static final String BKEY_QUERY = "query";
    public static final String BKEY_FILTERS = "filters";

    private static final String SEARCH_PAGE_TYPE = "search";

    /**
     * Evaluates to "search:search results page", the page name passed to the page-view tracking in
     * trackSearch.
     */
    private static final String SEARCH_PAGE_NAME = SEARCH_PAGE_TYPE + ":search results page";

    /**
     * Bundle key for the guid list that the search callbacks hand to the episode and clip loaders.
     */
    private static final String GUIDS = "guids";

    /**
     * Bundle key holding a list of collection ids for mCollectionsLoader, and a single id for
     * mCollectionLoader; each loader reads it with the matching getter.
     */
    private static final String COLLECTIONS = "collections";

    /**
     * Assigned by the generated injector in onCreateView and set back to null by its reset.
     */
    @InjectView( R.id.search_fragment_list )
    ListView mListView;

    /**
     * Filled by injectSearchFragment in onCreateView, so no search can run before that call.
     */
    @Inject
    SearchClient mSearchClient;

    @Inject
    CollectionsProducer mCollectionsProducer;

    /**
     * Holds four sections (episodes, clips, their counts, collections), all of which are cleared
     * at the start of every new query.
     */
    private SearchResultsAdapter mAdapter;

    /**
     * Set only by onSearch with a non-empty query; every filter change re-queries with this value.
     */
    private String mQuery;

    /**
     * Final and edited in place: the same list instance goes to every client call and to the
     * expanded list screen, and it is cleared on each new search.
     */
    private final ArrayList<FilterObject> mFilters = new ArrayList<>();

    /**
     * Bound to the main looper; loader restarts and adapter updates are posted through it.
     */
    private Handler mHandler;

    private SearchHeaderView mSearchHeaderView;

    /**
     * Filters from the arguments, held back until the first metadata response of a search and then
     * applied once through addAllFilters.
     */
    private List<FilterObject> mPendingFilters;

    /**
     * Ids from the latest collections response; the collections loader compares its loaded results
     * against this list.
     */
    private ArrayList<String> mCollectionIds;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Names the current interaction for NewRelic monitoring.
        NewRelic.setInteractionName( SearchFragment.class.getSimpleName() );
        mHandler = new Handler( Looper.getMainLooper() );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // Injection must come first because the onSearch call below uses mSearchClient.
        FXNowApplication.getInstance().getFxComponent().injectSearchFragment( this );

        View view = inflater.inflate( R.layout.fragment_simpsons_search, container, false );

        ButterKnife.inject( this, view );
        // The header is created in code for each view and reports query and filter events back to
        // this fragment.
        mSearchHeaderView = new SearchHeaderView( getActivity() );
        mSearchHeaderView.setOnSearchListener( this );
        mSearchHeaderView.setFilterListeners( this );
        // This fragment is passed as all three listeners, so tile clicks, collection clicks and
        // expand requests all come back here.
        mAdapter = new SearchResultsAdapter( getActivity(), this, this, this );
        // The header is added before setAdapter, an order older ListView versions require.
        mListView.addHeaderView( mSearchHeaderView );
        mListView.setAdapter( mAdapter );
        // Lets focusable children inside rows take focus, so tiles within a row can be selected
        // separately.
        mListView.setItemsCanFocus( true );
        mListView.setHeaderDividersEnabled(false);
        mListView.setFooterDividersEnabled( false );

        Bundle args = getArguments();
        if( args != null )
        {
            String query = args.getString( BKEY_QUERY );
            ArrayList<FilterObject> filters = args.getParcelableArrayList( BKEY_FILTERS );
            if( !TextUtils.isEmpty( query ) )
            {
                mSearchHeaderView.setQuery( query );
                // An initial search from the arguments passes false, so link tracking happens only
                // for searches started from the header; the page view is still tracked.
                onSearch( query, filters, false );
            }
        }

        return view;
    }

    /**
     * Writes the current query, which may still be null, and the live filter list into a bundle
     * the caller supplies.
     */
    public void updateActivitySavedInstanceState( Bundle out ) {
        out.putString( BKEY_QUERY, mQuery );
        out.putParcelableArrayList( BKEY_FILTERS, mFilters );
    }

    @Nullable @Override protected AbsListView getBaseAbsList() { return mListView; }

    @Override protected List<FirstItemScrolledListener> getFirstItemScrolledListeners() {
        // This fragment has no first-item scroll listeners
        return new ArrayList<>();
    }

    // The default position puts items under the donut button
    // This changes to account for the list header views
    @Override protected int getMinDonutFloatingPosition() {
        return 1; //only one header
    }

    @Override
    public void onSearch( String query ) {
        // A search started from the header is tracked as a link and starts with no pending
        // filters.
        onSearch( query, null, true );
    }

    private void onSearch( String query, @Nullable List<FilterObject> filters, boolean shouldTrackLink ) {
        Lumberjack.v( TAG, "query called" );

        // A null or empty query only shows a toast and leaves the current results and state
        // unchanged.
        if ( !TextUtils.isEmpty( query ) ) {
            mSearchHeaderView.updateUI();
            mQuery = query;
            mFilters.clear();
            // An empty list becomes null so the metadata callback's null check skips
            // addAllFilters.
            mPendingFilters = ( filters == null || filters.size() <= 0 ) ? null : filters;

            // Clears every section so that results from the previous query disappear before the
            // new responses arrive.
            mAdapter.setFullClipsList( new ArrayList<Video>() );
            mAdapter.setEpisodeCount( 0 );
            mAdapter.setFullEpisodeList( new ArrayList<Video>() );
            mAdapter.setClipCount( 0 );
            mAdapter.setCollectionList( new ArrayList<Collection>() );
            // mFilters was just cleared, so these first requests are unfiltered; pending filters
            // are added once the metadata arrives.
            mSearchClient.getSearchEpisodes( mQuery, mFilters, mSearchEpisodesCallback );
            mSearchClient.getSearchClips( mQuery, mFilters, mSearchClipsCallback );
            // The collections search takes no filters, so later filter changes never reload
            // collections.
            mSearchClient.getSearchCollections( mQuery, mSearchCollectionsCallback );
            // Uses mMetadataCallback, unlike the filter methods, which use mCountCallback; only a
            // new query rebuilds the header's filter options.
            mSearchClient.getMetadata( mQuery, mFilters, mMetadataCallback );

            trackSearch( query );
            if ( shouldTrackLink ) {
                AnalyticsUtils.trackLink( (SimpsonsActivity) getActivity(), query, "search results" );
            }
        } else {
            Toast.makeText( getActivity(), "Please enter something to search by", Toast.LENGTH_SHORT ).show();
        }
    }

    @Override
    public void onVideoSelected( String guid, boolean requiresAuth ) {
        Lumberjack.v( TAG, "video selected "+ guid );
        // Plays the guid directly, with no analytics call, unlike onVideoTileClick.
        VodPlaybackBuilder.playVideo( getActivity(), guid )
                .requiresAuth( requiresAuth )
                .build();
    }

    @Override
    public void onPlaylistSelected( String id ) {
        Bundle args = new Bundle();
        // A single id is stored under COLLECTIONS; mCollectionLoader reads it with getString.
        args.putString( SearchFragment.COLLECTIONS, id );

        synchronized( getLoaderManager() ) {
            // restartLoader with the same id drops any earlier playlist load, so only the most
            // recent selection leads to playback.
            getLoaderManager().restartLoader( 0, args, mCollectionLoader );
        }
    }

    /*
     *  Tracking
     *************/

    private void trackSearch( String query ) {
        HashMap<String, Object> data = new HashMap<>();
        // The search term is sent as extra page-view data under this key.
        data.put( "search.internalSearchTerm", query );
        SimpsonsAnalyticsUtils.trackPageView( SimpsonsAnalyticsUtils.getSimpsonsSection(SEARCH_PAGE_NAME), SEARCH_PAGE_TYPE, data );
    }

    @Override
    public void addFilter( FilterObject filter ) {
        // Season filters are reported as "season " plus the name, for example a name of "5"
        // becomes "season 5"; other types use the name unchanged.
        String linkReportName = filter.getName();
        if( filter.getType().equals( FilterType.SEASON ) )
            linkReportName = "season " + filter.getName();
        AnalyticsUtils.trackLink( (SimpsonsActivity) getActivity(), linkReportName, "filter content" );
        // Appended without a duplicate check; the counts then go to mCountCallback, so the
        // header's filter contents are not rebuilt.
        mFilters.add( filter );

        // Re-Query
        mSearchClient.getSearchEpisodes( mQuery, mFilters, mSearchEpisodesCallback );
        mSearchClient.getSearchClips( mQuery, mFilters, mSearchClipsCallback );
        mSearchClient.getMetadata( mQuery, mFilters, mCountCallback );
        mSearchHeaderView.updateActiveFilters( mFilters );
    }

    /**
     * Same re-query as addFilter but without link tracking; only the metadata callback calls it,
     * once per search.
     */
    private void addAllFilters( List<FilterObject> filters ) {
        mFilters.addAll( filters );

        mSearchClient.getSearchEpisodes( mQuery, mFilters, mSearchEpisodesCallback );
        mSearchClient.getSearchClips( mQuery, mFilters, mSearchClipsCallback );
        mSearchClient.getMetadata( mQuery, mFilters, mCountCallback );
        mSearchHeaderView.updateActiveFilters( mFilters );
    }

    @Override
    public void removeFilter( FilterObject filter ) {

        // update the filter button and the checkboxes if the removed filter is currently selected
        if( filter.isActive() ) {
            mSearchHeaderView.unCheckFilter( filter );
        }

        // Removes the first element equal to the filter, then re-queries with what remains.
        mFilters.remove( filter );
        mSearchClient.getSearchEpisodes( mQuery, mFilters, mSearchEpisodesCallback );
        mSearchClient.getSearchClips( mQuery, mFilters, mSearchClipsCallback );
        mSearchClient.getMetadata( mQuery, mFilters, mCountCallback );
        mSearchHeaderView.updateActiveFilters( mFilters );
    }

    @Override
    public void removeAllFilters(FilterType type) {
        // A null type means the 'All' option, which empties the list.
        if( type == null ) {
            // 'All' selected
            mFilters.clear();
        } else {
            // Walks backwards so that a removal never shifts an element not yet visited; for
            // example [A season, B other, C season] with type season removes C at index 2, keeps
            // B, removes A at index 0, leaving [B].
            for( int i=mFilters.size()-1; i>=0; i-- ) {
                FilterObject f = mFilters.get( i );
                if( f.getType().equals( type ) )
                    mFilters.remove( f );
                if( type.equals( FilterType.SEASON ) )
                    AnalyticsUtils.trackLink( (SimpsonsActivity) getActivity(), "all", "filter content" );
            }
        }

        mSearchClient.getSearchEpisodes( mQuery, mFilters, mSearchEpisodesCallback );
        mSearchClient.getSearchClips( mQuery, mFilters, mSearchClipsCallback );
        mSearchClient.getMetadata( mQuery, mFilters, mCountCallback );

        // update the checkboxes and the active filters
        if(type == null) mSearchHeaderView.unCheckAllFilters();
        mSearchHeaderView.updateActiveFilters( mFilters );
    }

    @Override
    public void onVideoTileClick(Video item) {

        // The section label comes from isClip, and the link name is the tracking info and the
        // video name joined by "|".
        String linkSection = item.isClip()? "clips" : "episodes";
        AnalyticsUtils.trackLink( (SimpsonsActivity) getActivity(), item.getLinkTrackingInfo() + "|" + item.getName(), linkSection );

        VodPlaybackBuilder.playVideo( getActivity(), item.getGuid() )
                .requiresAuth( item.getRequiresAuth() )
                .build();
    }

    @Override
    public void onVideoTileShareClick(Video item) {
        // Opens the share dialog for the tile's guid, passing null as the third argument.
        SimpsonsShareDialog.showShareDialog( getFragmentManager(), item.getGuid(), null );
    }


    /*
     * Callbacks / Callback Handlers
     ********************************/

    private Callback<SearchResponse> mSearchEpisodesCallback = new Callback<SearchResponse>()
    {
        // Retrofit leaves body() null for unsuccessful responses, so those, and any response that
        // arrives while the fragment is not resumed, are dropped.
        @Override public void onResponse( Call<SearchResponse> call, Response<SearchResponse> response )
        {
            if( isResumed() && response.body() != null ) {
                ArrayList<String> resp = response.body().getGuids();

                final Bundle args = new Bundle();
                // The guids go in a bundle under GUIDS; loader id 20 is used only for episodes, so
                // a newer response replaces any episode load still in progress.
                args.putStringArrayList( GUIDS, resp );

                // Loaders are restarted on the main thread; this callback runs on a pool thread.
                mHandler.post( new Runnable() {
                    @Override public void run() {
                    getLoaderManager().restartLoader( 20, args, mEpisodesLoader );
                    }
                } );
            }
        }

        // Failures are only printed; the episode section stays as empty as onSearch left it.
        @Override public void onFailure( Call<SearchResponse> call, Throwable t ) { t.printStackTrace(); }
    };

    private Callback<SearchResponse> mSearchClipsCallback = new Callback<SearchResponse>()
    {
        // Mirrors the episodes callback but uses loader id 21 and mClipsLoader, so the results
        // fill the clips section.
        @Override public void onResponse( Call<SearchResponse> call, Response<SearchResponse> response )
        {
            if( isResumed() && response.body() != null ) {
                ArrayList<String> resp = response.body().getGuids();

                final Bundle args = new Bundle();
                args.putStringArrayList( GUIDS, resp );

                // Loaders are restarted on the main thread; this callback runs on a pool thread.
                mHandler.post( new Runnable() {
                    @Override public void run() {
                    getLoaderManager().restartLoader( 21, args, mClipsLoader );
                    }
                } );
            }
        }

        @Override public void onFailure( Call<SearchResponse> call, Throwable t ) { t.printStackTrace(); }
    };

    private Callback<SearchMetadataResponse> mMetadataCallback = new Callback<SearchMetadataResponse>()
    {
        // Used only for a new query; isResumed is checked when the posted runnable runs, not when
        // the response arrives.
        @Override public void onResponse( Call<SearchMetadataResponse> call, Response<SearchMetadataResponse> response )
        {
            final SearchMetadataResponse resp = response.body();
            if( resp == null ) return;
            mHandler.post( new Runnable() {
                @Override
                public void run() {
                    if( isResumed() ) {
                        Handler handler = new Handler( Looper.getMainLooper() );
                        // The counts go in a second post, so they are applied after the rest of
                        // this runnable has finished.
                        handler.post( new Runnable() {
                            @Override public void run() {
                                mAdapter.setEpisodeCount( resp.getEpisodeCount() );
                                mAdapter.setClipCount( resp.getClipCount() );
                            }
                        } );

                        // The header gets its filter options before the pending filters are
                        // applied, so updateActiveFilters in addAllFilters works on a header that
                        // already has its options.
                        mSearchHeaderView.updateFilterContents( resp );

                        if ( mPendingFilters != null ) {
                            addAllFilters( mPendingFilters );
                            // Cleared after one use; addAllFilters requests counts through
                            // mCountCallback, so this branch cannot run again until the next
                            // onSearch.
                            mPendingFilters = null;
                        }
                    }
                }
            });
        }

        @Override public void onFailure( Call<SearchMetadataResponse> call, Throwable t ) { t.printStackTrace(); }
    };

    private Callback<SearchMetadataResponse> mCountCallback = new Callback<SearchMetadataResponse>()
    {
        // Used after filter changes: it only refreshes the two counts and leaves the header and
        // pending filters untouched.
        @Override public void onResponse( Call<SearchMetadataResponse> call, Response<SearchMetadataResponse> response )
        {
            final SearchMetadataResponse resp = response.body();
            if( resp == null ) return;
            mHandler.post( new Runnable() {
                @Override
                public void run() {
                    if( isResumed() ) {
                        mAdapter.setEpisodeCount( resp.getEpisodeCount() );
                        mAdapter.setClipCount( resp.getClipCount() );
                    }
                }
            });
        }

        @Override public void onFailure( Call<SearchMetadataResponse> call, Throwable t ) { t.printStackTrace(); }
    };

    private Callback<SearchResponse> mSearchCollectionsCallback = new Callback<SearchResponse>() {
        @Override
        public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
            if (isResumed() && response.body() != null) {
                // Overwritten by every response; the collections loader later reads this field to
                // find ids that were not loaded.
                mCollectionIds = response.body().getIds();

                // With null ids no loader starts, and the collection section stays empty from the
                // onSearch reset.
                if (mCollectionIds != null) {
                    final Bundle args = new Bundle();
                    args.putStringArrayList(COLLECTIONS, mCollectionIds);

                    mHandler.post(new Runnable() {
                        @Override public void run() {
                        getLoaderManager().restartLoader(Constants.SEARCH_COLLECTION_LOADER_ID, args,
                                mCollectionsLoader);
                        }
                    });
                }
            }
        }

        @Override
        public void onFailure(Call<SearchResponse> call, Throwable t) {
            t.printStackTrace();
        }
    };

    private LoaderManager.LoaderCallbacks<List<Video>> mEpisodesLoader = new LoaderManager.LoaderCallbacks<List<Video>>()
    {
        @Override public Loader<List<Video>> onCreateLoader( int i, Bundle bundle )
        {
            // The guid list comes from the bundle passed to restartLoader in the episodes
            // callback.
            return new VideosLoader( getActivity(), bundle.getStringArrayList( GUIDS ) );
        }

        @Override public void onLoadFinished( Loader<List<Video>> listLoader, final List<Video> videos )
        {
            // Posts to the main handler and checks isResumed when the post runs, before replacing
            // the episode list.
            mHandler.post( new Runnable() {
                @Override
                public void run() {
                    if( isResumed() )
                        mAdapter.setFullEpisodeList( videos );
                }
            });
        }

        // Nothing to release; the adapter keeps the last list it was given.
        @Override public void onLoaderReset( Loader<List<Video>> listLoader ) { }
    };

    private LoaderManager.LoaderCallbacks<List<Video>> mClipsLoader = new LoaderManager.LoaderCallbacks<List<Video>>()
    {
        @Override public Loader<List<Video>> onCreateLoader( int i, Bundle bundle )
        {
            // Same as the episodes loader; only the callback that restarts it and the adapter
            // section it fills differ.
            return new VideosLoader( getActivity(), bundle.getStringArrayList( GUIDS ) );
        }

        @Override public void onLoadFinished( Loader<List<Video>> listLoader, final List<Video> videos )
        {
            mHandler.post( new Runnable() {
                @Override
                public void run() {
                    if( isResumed() )
                        mAdapter.setFullClipsList( videos );
                }
            });
        }

        @Override public void onLoaderReset( Loader<List<Video>> listLoader ) { }
    };

    private LoaderManager.LoaderCallbacks<List<Collection>> mCollectionsLoader = new LoaderManager.LoaderCallbacks<List<Collection>>() {
        @Override public Loader<List<Collection>> onCreateLoader(int i, Bundle bundle) {
            // Loads the collections whose ids the collections callback put under COLLECTIONS.
            return new CollectionsLoader(getActivity(), bundle.getStringArrayList(COLLECTIONS));
        }

        // Every result id with no loaded collection of the same id is passed to the producer; for
        // example, ids [a, b, c] with loaded [a, c] produce [b]. The adapter then gets the loaded
        // list, even when it is null.
        @Override public void onLoadFinished(Loader<List<Collection>> listLoader, final List<Collection> collections) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isResumed()) {
                        Lumberjack.v(TAG, "collections load finished");
                        if (collections != null) {
                            // Produce the result collections that are not loaded yet
                            List<String> collectionsToProduce = new ArrayList<>();
                            for(String resultCollectionId : mCollectionIds) {
                                boolean shouldProduce = true;
                                for (Collection collection : collections) {
                                    String loadedCollectionId = collection.getId();
                                    if (loadedCollectionId.equals(resultCollectionId)) {
                                        shouldProduce = false;
                                        break;
                                    }
                                }
                                if (shouldProduce) {
                                    collectionsToProduce.add(resultCollectionId);
                                }
                            }
                            if (!collectionsToProduce.isEmpty()) {
                                // Requests the missing collections from the producer, with null as
                                // its second argument.
                                mCollectionsProducer.produce(collectionsToProduce, null);
                            }
                        }
                        mAdapter.setCollectionList( collections );
                    }
                }
            });
        }

        @Override public void onLoaderReset(Loader<List<Collection>> listLoader) { }
    };

    private LoaderManager.LoaderCallbacks<Collection> mCollectionLoader = new LoaderManager.LoaderCallbacks<Collection>() {
        @Override
        public Loader<Collection> onCreateLoader(int i, Bundle bundle) {
            // Loads the one collection whose id onPlaylistSelected stored.
            return new CollectionLoader( getActivity(), bundle.getString(COLLECTIONS) );
        }

        @Override
        public void onLoadFinished( Loader<Collection> listLoader,  Collection collection ) {
            // Runs directly rather than through mHandler; if resumed, it starts playback of the
            // collection's first video at index 0.
            if( isResumed() )
            {
                Lumberjack.v( TAG, "collections load finished" );
                if ( collection != null ) {
                    Video collectionFirstVideo = collection.getVideos().get( 0 );
                    VodPlaybackBuilder.playVideo(getActivity(), collectionFirstVideo.getGuid())
                            .withUId(collectionFirstVideo.getUID())
                            .requiresAuth(collectionFirstVideo.getRequiresAuth())
                            .fromCollection( collection.getId(), 0 )
                            .build();
                }
            }
        }

        // Nothing to release when the loader resets.
        @Override public void onLoaderReset(Loader<Collection> listLoader) {}
    };

    @Override
    public void onCollectionClicked( Collection collection ) {
        // Uses the collection object from the adapter, so no loader is needed; the playback chain
        // is the same one mCollectionLoader builds.
        AnalyticsUtils.trackLink( (SimpsonsActivity) getActivity(), collection.getLinkTrackingName(), "playlists" );
        // Play the first video in the already-loaded collection
        Video collectionFirstVideo = collection.getVideos().get( 0 );
        VodPlaybackBuilder.playVideo(getActivity(), collectionFirstVideo.getGuid())
                .withUId(collectionFirstVideo.getUID())
                .requiresAuth(collectionFirstVideo.getRequiresAuth())
                .fromCollection(collection.getId(), 0)
                .build();
    }

    @Override
    public void onExpandPlaylists( List<Collection> collections ) {
        // A null or empty list shows a toast and opens nothing.
        if( collections == null || collections.size() <= 0 ) {
            Toast.makeText( getActivity(), R.string.search_expand_playlists_nothing_to_show, Toast.LENGTH_LONG ).show();
            return;
        }
        // Opens the expanded list with a null title, the "playlists" section, the
        // expanded-playlist request code and two theme colors.
        ExpandedPlaylistActivity.showExpandedList( getActivity(), collections, null, ((SimpsonsActivity)getActivity()).getLocale(), ((SimpsonsActivity)getActivity()).getLocaleType(),"playlists",SimpsonsActivity.EXPANDED_PLAYLIST_REQUEST, getResources().getColor( R.color.simpsons_primary_yellow ), getResources().getColor( R.color.simpsons_mustard_yellow ), null );
    }

    @Override
    public void onExpandVideos( int titleResId, List<Video> videos, int totalVideoCount ) {
        // A null or empty video list shows a toast and opens nothing.
        if( videos == null || videos.size() <= 0 ) {
            Toast.makeText( getActivity(), R.string.search_expand_nothing_to_show, Toast.LENGTH_LONG ).show();
            return;
        }
        // The section is "episodes" only for the episodes title resource and "clips" for any
        // other; the current query, the live filter list and the total count are passed so the
        // expanded screen can work with the same search.
        ExpandedPlaylistActivity.showExpandedList(getActivity(),
                videos,
                getActivity().getString( titleResId ),
                ((SimpsonsActivity)getActivity()).getLocale(),
                ((SimpsonsActivity)getActivity()).getLocaleType(),
                titleResId == R.string.search_list_item_episodes_title ? "episodes" : "clips",
                SimpsonsActivity.EXPANDED_PLAYLIST_REQUEST,
                getResources().getColor( R.color.simpsons_primary_yellow ),
                getResources().getColor( R.color.simpsons_mustard_yellow ),
                mQuery, mFilters,
                totalVideoCount,
                null);
    }
}
