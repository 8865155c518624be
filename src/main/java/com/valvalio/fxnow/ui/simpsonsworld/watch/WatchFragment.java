/*
 * Shows the watch screen as one list whose adapter, headers and quick-nav overlay change with the
 * selected tab. onCreate reads the initial tab, and onCreateView binds views, builds the adapters,
 * headers and footer, and starts the tune-in loader. Tab clicks from the header and footer reach
 * the OnNavigationSelectedListener methods, each calling setupTab to swap adapter, restart that
 * tab's loader and optionally trigger a producer. Loader callbacks push results into the matching
 * adapter and, for season tabs, into the quick nav. mQuickNavOnScrollListener moves and highlights
 * the quick nav from list scrolls, onSeasonSelected scrolls the list, and mIsQuickNavScrolling
 * keeps the two directions apart.
 */
package com.valvalio.fxnow.ui.simpsonsworld.watch;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.simpsonsworld.AbsSeasonAdapter;
import com.valvalio.fxnow.adapter.simpsonsworld.BaseSimpsonsAdapter;
import com.valvalio.fxnow.adapter.simpsonsworld.ClipsAdapter;
import com.valvalio.fxnow.adapter.simpsonsworld.MostPopularAdapter;
import com.valvalio.fxnow.adapter.simpsonsworld.PlaylistsAdapter;
import com.valvalio.fxnow.adapter.simpsonsworld.SeasonEpisodeAdapter;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.TuneIn;
import com.valvalio.fxnow.data.api.producers.BaseFapiProducer;
import com.valvalio.fxnow.data.api.producers.CollectionsProducer;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.data.api.producers.TuneInProducer;
import com.valvalio.fxnow.data.loaders.ClipsLoader;
import com.valvalio.fxnow.data.loaders.EpisodesLoader;
import com.valvalio.fxnow.data.loaders.PlaylistsLoader;
import com.valvalio.fxnow.data.loaders.RaritiesLoader;
import com.valvalio.fxnow.data.loaders.TuneInLoader;
import com.valvalio.fxnow.interfaces.FirstItemScrolledListener;
import com.valvalio.fxnow.interfaces.OnNavigationSelectedListener;
import com.valvalio.fxnow.service.model.FapiConfig;
import com.valvalio.fxnow.ui.simpsonsworld.BaseSimpsonsFragment;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.SimpsonsAnalyticsUtils;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.widget.simpsonsworld.EpisodeQuickNavView;
import com.valvalio.fxnow.widget.simpsonsworld.MostPopularListItem;
import com.valvalio.fxnow.widget.simpsonsworld.MultipleListenerListView;
import com.valvalio.fxnow.widget.simpsonsworld.NavigationFooterView;
import com.valvalio.fxnow.widget.simpsonsworld.TuneInView;
import com.valvalio.fxnow.widget.simpsonsworld.WatchHeaderView;
import com.valvalio.fxnow.widget.simpsonsworld.ZigZagView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class WatchFragment extends BaseSimpsonsFragment implements OnNavigationSelectedListener,
        EpisodeQuickNavView.OnSeasonSelectedListener, MostPopularListItem.OnFilterSelectedListener {

    /**
     * Used only as the log tag for an unhandled most-popular filter.
     */
    private static final String TAG = WatchFragment.class.getSimpleName();

    /**
     * Argument key holding the Tab constant name; written by newInstance and read in onCreate,
     * which falls back to EPISODES when it is absent.
     */
    private static final String EXTRA_SELECTED_TAB = "selectedTab";

    /**
     * Each page name is sent together with the matching page type below to SimpsonsAnalyticsUtils
     * by one tab handler, one pair per Tab.
     */
    private static final String PAGE_NAME_EPISODES = "watch:episodes page";
    private static final String PAGE_NAME_CLIPS = "watch:clips page";
    private static final String PAGE_NAME_PLAYLISTS = "watch:playlists page";
    private static final String PAGE_NAME_RARITIES = "watch:rarities page";
    private static final String PAGE_NAME_POPULAR = "watch:most popular page";

    private static final String PAGE_TYPE_EPISODES = "seasons";
    private static final String PAGE_TYPE_CLIPS = "clips";
    private static final String PAGE_TYPE_PLAYLISTS = "playlists";
    private static final String PAGE_TYPE_RARITIES = "rarities";
    private static final String PAGE_TYPE_POPULAR = "most popular";

    /**
     * The four view fields are bound by ButterKnife.inject in onCreateView and are null before
     * that.
     */
    @InjectView(R.id.list_view)
    MultipleListenerListView mWatchListView;
    @InjectView(R.id.episode_quick_nav)
    EpisodeQuickNavView mEpisodeQuickNavView;
    @InjectView(R.id.quick_nav_container)
    ViewGroup mQuickNavContainer;
    @InjectView(R.id.quick_nav_down_button)
    View mQuickNavDownButton;
    /**
     * Set by the Dagger inject adapter. mEpisodeProducer feeds the episodes tab and the
     * most-popular filters; mPlaylistsProducer is shared by the playlists and rarities tabs.
     */
    @Inject
    EpisodeProducer mEpisodeProducer;
    @Inject
    CollectionsProducer mPlaylistsProducer;
    @Inject
    TuneInProducer mTuneInProducer;

    /**
     * Built in code rather than bound. The watch header stays in the list for good, while the
     * tune-in header (episodes tab) and the zig-zag header (other tabs) are swapped by
     * showHeaderView.
     */
    private WatchHeaderView mWatchHeaderView;
    private ZigZagView mZigZagHeaderView;
    private ViewGroup mTuneInHeaderView;
    private NavigationFooterView mNavigationFooterView;

    /**
     * Two slots inside the tune-in header, filled with the first and second entries from the
     * tune-in loader.
     */
    private TuneInView mFirstTuneInView;
    private TuneInView mSecondTuneInView;

    /**
     * The host activity, checked in onAttach; most navigation events are forwarded to it before
     * the fragment updates itself.
     */
    private OnNavigationSelectedListener mHomeNavigationListener;

    private MostPopularAdapter mMostPopularAdapter;
    private PopularVideoLoaderCallbacks mPopularVideoCallback;
    private SeasonEpisodeAdapter mEpisodeAdapter;
    private ClipsAdapter mClipsAdapter;
    private PlaylistsAdapter mPlaylistsAdapter;
    private PlaylistsAdapter mRaritiesAdapter;

    /**
     * Adapter currently set on the list, null until the first setupTab. Scroll and quick-nav code
     * checks whether it is an AbsSeasonAdapter, which decides whether season positions apply at
     * all.
     */
    private BaseSimpsonsAdapter mSelectedTabAdapter;

    /**
     * Pixel offset added to the first season row's top when positioning the quick nav.
     */
    private int mQuickNavOffset;
    /**
     * Last season picked in the quick nav.
     */
    private int mSelectedSeason;
    /**
     * True between onSeasonScrollStart and onSeasonScrollEnd, i.e. while the quick nav rather than
     * the user drives the list.
     */
    private boolean mIsQuickNavScrolling;

    /**
     * Tab parsed from the arguments in onCreate; read only when the watch header is built.
     */
    private Tab mInitialTab;
    private Picasso mPicasso;

    private boolean mIsTablet;

    private Handler mHandler;

    /**
     * Scroll listener for when the Quick Nav view is visible.
     * Keeps the Quick Nav season selection and position in sync with the list.
     */
    private AbsListView.OnScrollListener mQuickNavOnScrollListener = new AbsListView.OnScrollListener() {

        // Last first-visible position used for a season lookup; -1 until the first update.
        private int mFirstVisibleItem = -1;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Idle means any scroll, by touch or by the quick nav, has ended, so season callbacks
            // and list touches are both turned back on.
            if(scrollState == SCROLL_STATE_IDLE) {
                onFinishScrolling();
            } else if(!mIsQuickNavScrolling) {
                // Stop listening to scroll changes, user is actively scrolling
                mEpisodeQuickNavView.setOnSeasonSelectedListener(null);
            }
        }

        private void onFinishScrolling() {
            // Enable quick nav
            mEpisodeQuickNavView.setOnSeasonSelectedListener(WatchFragment.this);
            // Has scroll finished before quick nav was done? If so, enable touch events
            mWatchListView.enableTouchEvents();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // No rows are laid out, for example before the adapter has data, so there is no
            // position to read.
            if(visibleItemCount != 0) {
                // The season highlight follows the list only while the user, not the quick nav,
                // drives the scroll, and only on season-based tabs.
                if(shouldUpdateQuickNavSeason(firstVisibleItem)
                        && mSelectedTabAdapter instanceof AbsSeasonAdapter) {
                    mFirstVisibleItem = firstVisibleItem;
                    final int numHeaderViews = mWatchListView.getHeaderViewsCount();
                    // List positions count header views and adapter positions do not; with 2
                    // headers and firstVisibleItem 5 the adapter is asked about position 3. While
                    // headers are still on screen the value passed is negative.
                    int season = ((AbsSeasonAdapter) mSelectedTabAdapter).getBestSeasonForPosition(view, mFirstVisibleItem - numHeaderViews);
                    mEpisodeQuickNavView.updateSelectedSeasonPosition(season);
                }
                // Runs on every scroll, including quick-nav-driven ones, so the overlay keeps
                // tracking the list either way.
                positionQuickNav(firstVisibleItem, visibleItemCount);
            }
        }

        private boolean shouldUpdateQuickNavSeason(int firstVisibleItem) {
            //Ignore button scrolling
            return !mIsQuickNavScrolling;
        }

        // While the first season row is on screen, the overlay follows that row's top plus
        // mQuickNavOffset and scrolls with the content; once that row is scrolled past, it sticks
        // at translation 0. Example: first season at list position 3, firstVisibleItem 1, so child
        // index 2; its top 120 plus offset 16 gives translation 136.
        private void positionQuickNav(int firstVisibleItem, int visibleItemCount) {
            mQuickNavContainer.setVisibility(View.VISIBLE);
            if(isFirstSeasonVisible(firstVisibleItem, visibleItemCount)) {
                int firstSeasonPosition = getFirstSeasonPosition();
                int viewPosition = firstSeasonPosition - firstVisibleItem;

                final View topView = mWatchListView.getChildAt(viewPosition);
                // The inclusive bound in isFirstSeasonVisible can point one past the attached
                // children, where getChildAt finds nothing; the overlay is then hidden rather than
                // left at a stale offset.
                if (topView != null) {
                    mQuickNavContainer.setVisibility(View.VISIBLE);
                    int top = topView.getTop();
                    updateQuickNavPosition(mQuickNavOffset + top);
                } else {
                    mQuickNavContainer.setVisibility(View.INVISIBLE);
                }

            } else {
                updateQuickNavPosition(0);
            }
        }

        // List position of season 1's first row, its adapter position plus the current header
        // count; 0 for adapters without seasons.
        private int getFirstSeasonPosition() {
            int firstViewPosition;
            if (mSelectedTabAdapter instanceof AbsSeasonAdapter) {
                final int numHeaderViews = mWatchListView.getHeaderViewsCount();
                firstViewPosition = ((AbsSeasonAdapter) mSelectedTabAdapter).getPositionForSeason(1)
                        + numHeaderViews;
            } else {
                firstViewPosition = 0;
            }
            return firstViewPosition;
        }

        private boolean isFirstSeasonVisible(int firstVisibleItem, int visibleItemCount) {
            final int firstSeasonPosition = getFirstSeasonPosition();

            final int lastItemPosition = firstVisibleItem + visibleItemCount;
            // The upper bound is one past the last visible row and is inclusive; with
            // firstVisibleItem 2 and visibleItemCount 5, positions 2 through 7 count as visible.
            return firstSeasonPosition >= firstVisibleItem
                    && firstSeasonPosition <= lastItemPosition;
        }
    };

    /**
     * Wrapper listener for footer navigation that selects the tab in the header and resets the scroll
     */
    private OnNavigationSelectedListener mOnFooterNavigationSelectedListener = new OnNavigationSelectedListener() {
        @Override
        public void onHomeClicked() {
            mHomeNavigationListener.onHomeClicked();
        }

        @Override
        public void onEpisodesClicked() {
            mWatchHeaderView.selectEpisodeTab();
            resetScroll();
        }

        @Override
        public void onClipsClicked() {
            mWatchHeaderView.selectClipsTab();
            resetScroll();
        }

        @Override
        public void onPlaylistsClicked() {
            mWatchHeaderView.selectPlaylistsTab();
            resetScroll();
        }

        @Override
        public void onRaritiesClicked() {
            mWatchHeaderView.selectRaritiesTab();
            resetScroll();
        }

        // Unlike the other footer buttons, this one also notifies the activity before selecting
        // the header tab.
        @Override
        public void onPopularClicked() {
            mHomeNavigationListener.onPopularClicked();
            mWatchHeaderView.selectMostPopularTab();
            resetScroll();
        }

        // mFirstItemScrolledListeners belongs to the base fragment and may be null; each listener
        // present is told to reset its scroll.
        private void resetScroll() {
            if (mFirstItemScrolledListeners != null) {
                for (FirstItemScrolledListener listener : mFirstItemScrolledListeners) {
                    listener.resetScroll();
                }
            }
        }
    };

    /**
     * Loader callbacks that handle populating and managing the data for the different tab types.
     */
    private LoaderManager.LoaderCallbacks<List<EpisodesLoader.Season>> mEpisodesLoaderCallback =
            new LoaderManager.LoaderCallbacks<List<EpisodesLoader.Season>>() {

        @Override
        public Loader<List<EpisodesLoader.Season>> onCreateLoader(int id, Bundle args) {
            return new EpisodesLoader(getActivity());
        }

        @Override
        public void onLoadFinished(Loader<List<EpisodesLoader.Season>> loader, List<EpisodesLoader.Season> data) {

            // The adapter and the quick nav receive the same season list, so both work from the
            // same seasons.
            mEpisodeAdapter.setSeasons(data);
            mEpisodeQuickNavView.setSeasonData(data);
        }

        // Nothing is released here; the adapter keeps its last data until setupTab clears it on
        // the next tab switch.
        @Override
        public void onLoaderReset(Loader<List<EpisodesLoader.Season>> loader) {

        }
    };

    private LoaderManager.LoaderCallbacks<List<ClipsLoader.Season>> mClipsLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<List<ClipsLoader.Season>>() {
        @Override
        public Loader<List<ClipsLoader.Season>> onCreateLoader(final int id, final Bundle args) {
            return new ClipsLoader(getActivity());
        }

        @Override
        public void onLoadFinished(final Loader<List<ClipsLoader.Season>> loader, final List<ClipsLoader.Season> data) {

            // The clips tab also shows the quick nav, so it receives the clip seasons just as
            // episodes do.
            mClipsAdapter.setSeasons(data);
            mEpisodeQuickNavView.setSeasonData(data);
        }

        @Override
        public void onLoaderReset(final Loader<List<ClipsLoader.Season>> loader) {

        }
    };

    private LoaderManager.LoaderCallbacks<List<Collection>> mPlaylistsLoaderCallback =
            new LoaderManager.LoaderCallbacks<List<Collection>>() {
        @Override
        public Loader<List<Collection>> onCreateLoader(final int id, final Bundle args) {
            return new PlaylistsLoader(getActivity());
        }

        @Override
        public void onLoadFinished(final Loader<List<Collection>> loader, final List<Collection> data) {
            // No quick-nav data here; the playlists tab hides the quick nav.
            mPlaylistsAdapter.setCollections(data);
        }

        @Override
        public void onLoaderReset(final Loader<List<Collection>> loader) {

        }
    };

    private LoaderManager.LoaderCallbacks<List<Collection>> mRaritiesLoaderCallback =
            new LoaderManager.LoaderCallbacks<List<Collection>>() {
        @Override
        public Loader<List<Collection>> onCreateLoader(final int id, final Bundle args) {
            return new RaritiesLoader(getActivity());
        }

        @Override
        public void onLoadFinished(final Loader<List<Collection>> loader, final List<Collection> data) {
            // A separate PlaylistsAdapter instance from the playlists tab, given its own colours
            // in initializeAdapters.
            mRaritiesAdapter.setCollections(data);
        }

        @Override
        public void onLoaderReset(final Loader<List<Collection>> loader) {

        }
    };

    private LoaderManager.LoaderCallbacks<List<TuneIn>> mTuneInLoaderCallback = new LoaderManager.LoaderCallbacks<List<TuneIn>>() {
        @Override
        public Loader<List<TuneIn>> onCreateLoader(final int id, final Bundle args) {
            return new TuneInLoader(getActivity());
        }

        @Override
        public void onLoadFinished(final Loader<List<TuneIn>> loader, final List<TuneIn> data) {
            // Lists shorter than two are handled: 0 entries leave both views untouched, 1 fills
            // only the first, and entries past the second are ignored.
            if (data.size() >= 1) {
                mFirstTuneInView.setData(data.get(0));
            }
            if (data.size() >= 2) {
                mSecondTuneInView.setData(data.get(1));
            }
        }

        @Override
        public void onLoaderReset(final Loader<List<TuneIn>> loader) {

        }
    };

    //*********************************************************************************************
    // Builder
    //*********************************************************************************************

    public static WatchFragment newInstance(final Tab tab) {
        // A null tab stores nothing, so onCreate falls back to EPISODES. The tab is stored via
        // toString, which for this enum is the constant name that Tab.valueOf expects.
        final WatchFragment fragment = new WatchFragment();
        final Bundle args = new Bundle();

        if (tab != null) {
            args.putString(EXTRA_SELECTED_TAB, tab.toString());
        }
        fragment.setArguments(args);
        return fragment;
    }

    //*********************************************************************************************
    // Fragment Lifecycle
    //*********************************************************************************************

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null, as newInstance guarantees; a stored name that is not a
        // Tab constant makes valueOf throw IllegalArgumentException.
        final String enumName = getArguments().getString(EXTRA_SELECTED_TAB, Tab.EPISODES.toString());
        mInitialTab = Tab.valueOf(enumName);

        // Fetched here because initializeTuneIn, run from onCreateView, uses it to load the banner
        // image.
        mPicasso = FXNowApplication.getInstance().getPicasso();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simpsons_watch, container, false);
        // Binds the four view fields and the down-button click; everything after this line depends
        // on them.
        ButterKnife.inject(this, view);

        mQuickNavOffset = getResources().getDimensionPixelSize(R.dimen.quick_nav_tile_offset);

        mIsTablet = UiUtils.isTablet(getActivity());

        // Builds adapters, headers and footer, and also starts the tune-in loader and producer, so
        // mTuneInProducer must already be injected.
        initializeList();

        // Season callbacks start enabled; the scroll listener later detaches and reattaches them.
        mEpisodeQuickNavView.setOnSeasonSelectedListener(this);

        mHandler = new Handler();

        // The down button is kept only on tablets.
        if(!mIsTablet) {
            mQuickNavDownButton.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails early, since every tab handler and onHomeClicked call the activity through
        // mHomeNavigationListener.
        if (!(activity instanceof OnNavigationSelectedListener)) {
            throw new IllegalArgumentException(String.format("Activity must implement %s!",
                    OnNavigationSelectedListener.class.getName()));
        }

        mHomeNavigationListener = (OnNavigationSelectedListener) activity;
    }

    //*********************************************************************************************
    // List Initialization
    //*********************************************************************************************

    private void initializeList() {
        // Adapters are created first and the tune-in views second, so both exist before the
        // headers are added and the header announces its tab.
        initializeAdapters();
        initializeTuneIn();

        initializeWatchHeader();
        mZigZagHeaderView = (ZigZagView) LayoutInflater.from(getActivity())
                .inflate(R.layout.zig_zag_header, mWatchListView, false);
        // Header order is watch header, tune-in, zig-zag; showHeaderView later removes the last
        // two and appends one, so the watch header stays first.
        mWatchListView.addHeaderView(mWatchHeaderView);
        mWatchListView.addHeaderView(mTuneInHeaderView);
        mWatchListView.addHeaderView(mZigZagHeaderView);

        mNavigationFooterView = new NavigationFooterView(getActivity());
        mNavigationFooterView.setOnNavigationSelectedListener(mOnFooterNavigationSelectedListener);
        // The footer is added as non-selectable and routes its buttons through
        // mOnFooterNavigationSelectedListener.
        mWatchListView.addFooterView(mNavigationFooterView, null, false);

        // Runs last, once the header's listener (this fragment), the headers and the footer are
        // all in place.
        mWatchHeaderView.broadcastCurrentlySelectedTab();
    }

    private void initializeWatchHeader() {
        mWatchHeaderView = new WatchHeaderView(getActivity());
        // Every Tab constant has a case, so the header always starts with the tab from the
        // arguments.
        switch (mInitialTab) {
            case EPISODES:
                mWatchHeaderView.selectEpisodeTab();
                break;
            case CLIPS:
                mWatchHeaderView.selectClipsTab();
                break;
            case PLAYLISTS:
                mWatchHeaderView.selectPlaylistsTab();
                break;
            case RARITIES:
                mWatchHeaderView.selectRaritiesTab();
                break;
            case MOST_POPULAR:
                mWatchHeaderView.selectMostPopularTab();
                break;
        }
        // Set after the initial selection; the header reports tab choices to this fragment's
        // OnNavigationSelectedListener methods.
        mWatchHeaderView.setOnNavigationSelectedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the footer logo every time the fragment returns to the foreground.
        mNavigationFooterView.updateMvpdLogo();
    }

    //*********************************************************************************************
    // Scroll to season Helper Methods
    //*********************************************************************************************

    public void updateQuickNavPosition(final int position) {
        final int translation = clampQuickNavTranslation(position);
        mQuickNavContainer.setTranslationY(translation);
    }

    /**
     * Negative positions become 0 so the overlay never moves above its laid-out top; -30 gives 0
     * and 136 stays 136. There is no upper bound.
     */
    private int clampQuickNavTranslation(final int position) {
        int clampedValue = position;
        if(clampedValue < 0) {
            clampedValue = 0;
        }
        return clampedValue;
    }

    //*********************************************************************************************
    // Quick NAV Event Handlers
    //*********************************************************************************************

    @Override
    public void onSeasonSelected(final int seasonNumber) {
        // The host must be a SimpsonsActivity or the cast throws ClassCastException; the tracked
        // label reads, for example, season 4.
        AnalyticsUtils.trackLink(((SimpsonsActivity) getActivity()), "season "
                + seasonNumber, "quick nav");
        mSelectedSeason = seasonNumber;
        scrollToSeason(mSelectedSeason);
    }

    @Override
    public void onSeasonScrollStart() {
        // Do not listen for scroll changes, user is actively scrolling
        mIsQuickNavScrolling = true;
        // Do not listen for click events, user is actively scrolling
        mWatchListView.disableTouchEvents();
    }

    @Override
    public void onSeasonScrollEnd() {
        // Listen for scroll changes again, user is idle
        mIsQuickNavScrolling = false;
        // Allow for click events again, Quick Nav has finished scrolling
        mWatchListView.enableTouchEvents();
    }


    /**
     * Only season tabs can scroll by season, and an empty adapter is skipped.
     */
    private void scrollToSeason(final int seasonNumber) {
        if (mSelectedTabAdapter instanceof AbsSeasonAdapter) {
            AbsSeasonAdapter adapter =
                    (AbsSeasonAdapter) mSelectedTabAdapter;
            final int adapterSize = adapter.getCount();
            if (adapterSize != 0) {
                // Add the header views since ListView#setSelection(int) doesn't take header into
                // consideration
                final int mNumHeaderViews = mWatchListView.getHeaderViewsCount();
                // Example: season 4 starting at adapter position 10 with 2 headers gives list
                // position 12, accepted with 40 adapter rows since 12 < 42. A negative result is
                // rejected.
                final int seasonPosition =
                        adapter.getPositionForSeason(seasonNumber) + mNumHeaderViews;
                if (seasonPosition >= 0 && seasonPosition < adapterSize + mNumHeaderViews) {
                    // From Lollipop on, the list jumps straight to the row with it at the top;
                    // older versions animate with smoothScrollToPosition, which only brings the
                    // row into view.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mWatchListView.setSelectionFromTop(seasonPosition, 0);
                    } else {
                        mWatchListView.smoothScrollToPosition(seasonPosition);
                    }
                }
            }
        }
    }

    //*********************************************************************************************
    // OnClick Handlers
    //*********************************************************************************************

    @OnClick(R.id.quick_nav_down_button)
    public void onQuickNavDownButtonClicked() {
        // Picks the season of the last adapter row and updates only the quick-nav highlight; the
        // list itself is not scrolled here, and non-season tabs are ignored.
        if (mSelectedTabAdapter instanceof AbsSeasonAdapter) {
            final AbsSeasonAdapter adapter =
                    (AbsSeasonAdapter) mSelectedTabAdapter;
            final int adapterSize = adapter.getCount();
            int season = adapter.getBestSeasonForPosition(mWatchListView, adapterSize-1);
            mEpisodeQuickNavView.updateSelectedSeasonPosition(season);
        }
    }

    //*********************************************************************************************
    // Adapter and TuneIn Initialization
    //*********************************************************************************************

    private void initializeAdapters() {
        // One adapter per tab, kept for the fragment's lifetime; setupTab clears and swaps them
        // rather than recreating them.
        mEpisodeAdapter = new SeasonEpisodeAdapter(getActivity());
        mClipsAdapter = new ClipsAdapter(getActivity());
        mPlaylistsAdapter = new PlaylistsAdapter(getActivity());
        mRaritiesAdapter = new PlaylistsAdapter(getActivity());
        // Receives this fragment, which implements MostPopularListItem.OnFilterSelectedListener.
        mMostPopularAdapter = new MostPopularAdapter(getActivity(), this);

        // Callbacks for the most-popular loader, tied to that adapter and shared by
        // onPopularClicked and onFilterSelected.
        mPopularVideoCallback = new PopularVideoLoaderCallbacks(getActivity(), mMostPopularAdapter);

        Resources res = getResources();
        // Only the rarities adapter gets custom colours: one array of four background colours and
        // one of four button colours.
        mRaritiesAdapter.setBackgroundColors(new int[] {
            res.getColor(R.color.watch_tab_rarites_color),
            res.getColor(R.color.simpsons_background_salmon),
            res.getColor(R.color.simpsons_background_purple),
            res.getColor(R.color.simpsons_background_brown)
        }, new int[] {
            res.getColor(R.color.simpsons_button_green),
            res.getColor(R.color.simpsons_button_salmon),
            res.getColor(R.color.simpsons_button_purple),
            res.getColor(R.color.simpsons_button_brown)
        });
    }

    private void initializeTuneIn() {
        // Inflated with the list as parent for layout params but not attached; initializeList adds
        // it as a header.
        mTuneInHeaderView = (ViewGroup) LayoutInflater.from(getActivity())
                .inflate(R.layout.tune_in_header_layout, mWatchListView, false);
        mFirstTuneInView = (TuneInView) mTuneInHeaderView.findViewById(R.id.first_tune_in);
        mSecondTuneInView = (TuneInView) mTuneInHeaderView.findViewById(R.id.second_tune_in);

        // The application must be an FXNowApplication; its config decides whether the banner is
        // shown.
        FapiConfig fapiConfig
                = ((FXNowApplication) getActivity().getApplication()).getFapiConfig();
        ViewGroup banner = (ViewGroup) mTuneInHeaderView.findViewById(R.id.watch_four_three_banner);
        if(fapiConfig.check4x3WatchBannerShow()) {
            banner.setVisibility(View.VISIBLE);

            //Set Available Seasons Info
            TextView available = (TextView)
                    mTuneInHeaderView.findViewById(R.id.available_seasons);
            // The layout text carries an XX placeholder replaced by the highest available season
            // from the config; for example, Seasons 1-XX with 27 becomes Seasons 1-27. Every
            // occurrence is replaced.
            final String origText = available.getText().toString();
            final String highestSeason = fapiConfig.getMaxSeasonAvailable();
            final String toReplace = "XX";
            final String updatedText = origText.replace(toReplace, highestSeason);
            available.setText(updatedText);

            //Load Mr. Watch Image
            ImageView mrWatchImage = (ImageView) banner.findViewById(R.id.mr_watch_image);
            // The image view may be missing from the banner, in which case loading is skipped.
            if(mrWatchImage != null) {
                mPicasso.load(R.drawable.mr_watch).into(mrWatchImage);
            }
        } else {
            banner.setVisibility(View.GONE);
        }

        // Loader id 5 is used only for tune-in, apart from the tab ids 0 to 4, and initLoader
        // reuses an existing loader for that id; the producer is triggered afterwards.
        getLoaderManager().initLoader(5, null, mTuneInLoaderCallback);
        mTuneInProducer.produce();
    }

    //*********************************************************************************************
    // BaseSimpsonFragment Overrides
    //*********************************************************************************************

    @Override
    protected AbsListView getBaseAbsList() {
        return mWatchListView;
    }

    @Override
    protected List<FirstItemScrolledListener> getFirstItemScrolledListeners() {
        // A new empty list on every call, so this fragment contributes no listeners of its own.
        return new ArrayList<FirstItemScrolledListener>();
    }

    @Override
    public void onHomeClicked() {
        mHomeNavigationListener.onHomeClicked();
    }

    //*********************************************************************************************
    // Tab Navigation Handlers
    //*********************************************************************************************

    @Override
    public void onEpisodesClicked() {
        // Episodes is the only tab that shows the tune-in header; it uses loader 0 with the
        // episode producer and turns the quick nav on along with its scroll listener.
        mHomeNavigationListener.onEpisodesClicked();
        mTuneInHeaderView.setVisibility(View.VISIBLE);
        showHeaderView(mTuneInHeaderView);
        setupTab(mEpisodeAdapter, mEpisodeProducer, 0, mEpisodesLoaderCallback);
        mQuickNavContainer.setVisibility(View.VISIBLE);
        mWatchListView.addOnScrollListener(mQuickNavOnScrollListener);

        mNavigationFooterView.setEpisodesButtonStateSelected();
        SimpsonsAnalyticsUtils.trackPageView(SimpsonsAnalyticsUtils.getSimpsonsSection
                (PAGE_NAME_EPISODES), PAGE_TYPE_EPISODES, getActivity());
    }

    @Override
    public void onClipsClicked() {
        mHomeNavigationListener.onClipsClicked();
        mTuneInHeaderView.setVisibility(View.GONE);
        mZigZagHeaderView.setBottomColor(getResources().getColor(R.color.watch_tab_clips_color));
        showHeaderView(mZigZagHeaderView);
        // Clips use loader 1 with no producer; the quick nav stays on, as for episodes.
        setupTab(mClipsAdapter,null, 1, mClipsLoaderCallbacks);
        mQuickNavContainer.setVisibility(View.VISIBLE);
        mWatchListView.addOnScrollListener(mQuickNavOnScrollListener);

        mNavigationFooterView.setClipsButtonStateSelected();
        SimpsonsAnalyticsUtils.trackPageView(SimpsonsAnalyticsUtils.getSimpsonsSection
                (PAGE_NAME_CLIPS), PAGE_TYPE_CLIPS, getActivity());
    }

    @Override
    public void onPlaylistsClicked() {
        mHomeNavigationListener.onPlaylistsClicked();
        mTuneInHeaderView.setVisibility(View.GONE);
        mZigZagHeaderView.setBottomColor(getResources().getColor(R.color.watch_tab_playlists_color));
        showHeaderView(mZigZagHeaderView);
        // Playlists and rarities share mPlaylistsProducer but use loaders 2 and 3 with separate
        // callbacks and adapters.
        setupTab(mPlaylistsAdapter, mPlaylistsProducer,
                2, mPlaylistsLoaderCallback);
        // No seasons here, so the overlay is hidden and its scroll listener removed; otherwise
        // positionQuickNav would make it visible again.
        mQuickNavContainer.setVisibility(View.GONE);
        mWatchListView.removeOnScrollListener(mQuickNavOnScrollListener);

        mNavigationFooterView.setPlaylistsButtonStateSelected();
        SimpsonsAnalyticsUtils.trackPageView(SimpsonsAnalyticsUtils.getSimpsonsSection
                (PAGE_NAME_PLAYLISTS), PAGE_TYPE_PLAYLISTS, getActivity());
    }

    @Override
    public void onRaritiesClicked() {
        mHomeNavigationListener.onRaritiesClicked();
        mTuneInHeaderView.setVisibility(View.GONE);
        mZigZagHeaderView.setBottomColor(getResources().getColor(R.color.watch_tab_rarites_color));
        showHeaderView(mZigZagHeaderView);
        setupTab(mRaritiesAdapter, mPlaylistsProducer,
                3, mRaritiesLoaderCallback);
        mQuickNavContainer.setVisibility(View.GONE);
        mWatchListView.removeOnScrollListener(mQuickNavOnScrollListener);

        mNavigationFooterView.setRaritiesButtonStateSelected();
        SimpsonsAnalyticsUtils.trackPageView(SimpsonsAnalyticsUtils.getSimpsonsSection
                (PAGE_NAME_RARITIES), PAGE_TYPE_RARITIES, getActivity());
    }

    @Override
    public void onPopularClicked() {
        mHomeNavigationListener.onPopularClicked();
        mTuneInHeaderView.setVisibility(View.GONE);
        mZigZagHeaderView.setBottomColor(getResources().getColor(R.color.watch_tab_most_popular_color));
        showHeaderView(mZigZagHeaderView);
        // Loader 4 with mPopularVideoCallback and no producer; onFilterSelected restarts the same
        // loader id.
        setupTab(mMostPopularAdapter, null,
                4, mPopularVideoCallback);
        mQuickNavContainer.setVisibility(View.GONE);
        mWatchListView.removeOnScrollListener(mQuickNavOnScrollListener);

        mNavigationFooterView.setPopularButtonStateSelected();
        SimpsonsAnalyticsUtils.trackPageView(SimpsonsAnalyticsUtils.getSimpsonsSection
                (PAGE_NAME_POPULAR), PAGE_TYPE_POPULAR, getActivity());
    }

    @Override
    public void onFilterSelected(final MostPopularListItem.Filter selectedFilter) {
        // Each filter first sets the callback's period, then has the episode producer fetch that
        // period; loader 4 is restarted afterwards so the new filter takes effect.
        switch (selectedFilter) {
            case TODAY:
                mPopularVideoCallback.filterByDay();
                mEpisodeProducer.produceMostPopularDataForDay();
                break;
            case THIS_MONTH:
                mPopularVideoCallback.filterByMonth();
                mEpisodeProducer.produceMostPopularDataForMonth();
                break;
            case THIS_YEAR:
                mPopularVideoCallback.filterByYear();
                mEpisodeProducer.produceMostPopularDataForYear();
                break;
            default:
                // An unknown filter is only logged; loader 4 is still restarted with the previous
                // filter.
                Lumberjack.e(TAG, "Unhandled filter!");
        }
        getLoaderManager().restartLoader(4, null, mPopularVideoCallback);
    }

    //*********************************************************************************************
    // Tab Helper Methods
    //*********************************************************************************************

    private void showHeaderView(final View headerView) {
        // Both swappable headers are removed, which does nothing for one that is absent, and the
        // chosen one is appended after the watch header.
        mWatchListView.removeHeaderView(mTuneInHeaderView);
        mWatchListView.removeHeaderView(mZigZagHeaderView);
        mWatchListView.addHeaderView(headerView);
    }

    private void setupTab(final BaseSimpsonsAdapter adapter, BaseFapiProducer producer, final int loaderId,
                          final LoaderManager.LoaderCallbacks<?> loaderCallbacks) {
        // The previous tab's data is cleared before the swap; the adapter object itself is kept
        // for reuse.
        if (mSelectedTabAdapter != null) {
            mSelectedTabAdapter.clearData();
        }
        // restartLoader discards any earlier load for this id, so each tab switch loads again.
        getLoaderManager().restartLoader(loaderId, null, loaderCallbacks);
        // No producer is triggered for clips and most popular.
        if(producer != null) {
            producer.produce();
        }
        mWatchListView.setAdapter(adapter);
        mSelectedTabAdapter = adapter;
    }

    //*********************************************************************************************
    // Class Types
    //*********************************************************************************************

    public enum Tab {
        /**
         * Constant names are stored in the fragment arguments and parsed by Tab.valueOf, so
         * renaming one changes which stored strings can be read back.
         */
        EPISODES, CLIPS, PLAYLISTS, RARITIES, MOST_POPULAR
    }
}
