/*
 * Hosts one list that switches among six content tabs, each with its own adapter and loader id,
 * and is registered as the header view's navigation listener. Each on*Clicked callback swaps the
 * extra header view, then calls setupTab: clear the previous adapter, restart this tab's loader,
 * run an optional producer, attach the new adapter. Loader callbacks push results into the
 * matching adapter and, for episodes and clips, into the quick-nav view. While the episodes or
 * clips tab is shown, a scroll listener positions the quick-nav container against the first season
 * tile and syncs its selected season with the scroll. The quick-nav's scroll start and end
 * callbacks set mIsQuickNavScrolling, which pauses that sync during scrolls it drives.
 */
package com.valvalio.fxnow.ui.simpsonsworld.watch;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.fxnow.Constants;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.simpsonsworld.AbsSeasonAdapter;
import com.valvalio.fxnow.adapter.simpsonsworld.BaseSimpsonsAdapter;
import com.valvalio.fxnow.adapter.simpsonsworld.ClipsAdapter;
import com.valvalio.fxnow.adapter.simpsonsworld.CommentarySeasonEpisodeAdapter;
import com.valvalio.fxnow.adapter.simpsonsworld.MostPopularAdapter;
import com.valvalio.fxnow.adapter.simpsonsworld.PlaylistsAdapter;
import com.valvalio.fxnow.adapter.simpsonsworld.SeasonEpisodeAdapter;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.annotations.CommentaryPrefs;
import com.valvalio.fxnow.data.api.producers.BaseFapiProducer;
import com.valvalio.fxnow.data.api.producers.CollectionsProducer;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.data.loaders.ClipsLoader;
import com.valvalio.fxnow.data.loaders.CommentaryEpisodesLoader;
import com.valvalio.fxnow.data.loaders.EpisodesLoader;
import com.valvalio.fxnow.data.loaders.PlaylistsLoader;
import com.valvalio.fxnow.data.loaders.RaritiesLoader;
import com.valvalio.fxnow.interfaces.FirstItemScrolledListener;
import com.valvalio.fxnow.interfaces.OnNavigationSelectedListener;
import com.valvalio.fxnow.service.model.FapiConfig;
import com.valvalio.fxnow.ui.simpsonsworld.BaseSimpsonsFragment;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.SimpsonsAnalyticsUtils;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.widget.simpsonsworld.BrowseHeaderView;
import com.valvalio.fxnow.widget.simpsonsworld.EpisodeQuickNavView;
import com.valvalio.fxnow.widget.simpsonsworld.MostPopularListItem;
import com.valvalio.fxnow.widget.simpsonsworld.MultipleListenerListView;
import com.valvalio.fxnow.widget.simpsonsworld.NavigationFooterView;
import com.valvalio.fxnow.widget.simpsonsworld.ZigZagView;
import com.newrelic.agent.android.NewRelic;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class BrowseFragment extends BaseSimpsonsFragment
        implements OnNavigationSelectedListener, EpisodeQuickNavView.OnSeasonSelectedListener,
        MostPopularListItem.OnFilterSelectedListener {

    /**
     * Each name/type pair is passed to trackPageView when its tab is selected; the name goes
     * through getSimpsonsSection first.
     */
    private static final String PAGE_NAME_EPISODES = "watch:episodes page";
    private static final String PAGE_TYPE_EPISODES = "seasons";

    private static final String PAGE_NAME_COMMENTARY = "watch:audio commentary page";
    private static final String PAGE_TYPE_COMMENTARY = "audio commentary";

    private static final String PAGE_NAME_CLIPS = "watch:clips page";
    private static final String PAGE_TYPE_CLIPS = "clips";

    private static final String PAGE_NAME_PLAYLISTS = "watch:playlists page";
    private static final String PAGE_TYPE_PLAYLISTS = "playlists";

    private static final String PAGE_NAME_RARITIES = "watch:rarities page";
    private static final String PAGE_TYPE_RARITIES = "rarities";

    private static final String PAGE_NAME_POPULAR = "watch:most popular page";
    private static final String PAGE_TYPE_POPULAR = "most popular";

    /**
     * Constants travel through the arguments bundle as their names and come back via Tab.valueOf,
     * so renaming one makes valueOf throw for an older stored name.
     */
    public enum Tab {
        EPISODES,
        COMMENTARY,
        CLIPS,
        PLAYLISTS,
        RARITIES,
        MOST_POPULAR
    }

    ///////////////////////////////////////////////////////////////////////////
    // Logging
    ///////////////////////////////////////////////////////////////////////////
    private static final String TAG = BrowseFragment.class.getSimpleName();

    /**
     * Argument keys written by newInstance and read once in onCreate.
     */
    private static final String EXTRA_SELECTED_TAB = "selectedTab";
    private static final String EXTRA_SELECTED_SEASON = "selectedSeason";

    /**
     * Assigned by the generated injector during ButterKnife.inject in onCreateView.
     */
    @InjectView(R.id.list_view)         MultipleListenerListView mBrowseListView;
    @InjectView(R.id.episode_quick_nav) EpisodeQuickNavView mEpisodeQuickNavView;
    @InjectView(R.id.quick_nav_container) ViewGroup mQuickNavContainer;

    @InjectView(R.id.quick_nav_down_button) View mQuickNavDownButton;

    /**
     * Supplies the commentary banner strings read in initializeEpisodesHeader; injection happens
     * in onCreate, before the view is built.
     */
    @CommentaryPrefs @Inject SharedPreferences mCommentaryPrefs;

    /**
     * Run by setupTab for the episodes tab and, in onFilterSelected, for the most-popular time
     * filters.
     */
    @Inject EpisodeProducer mEpisodeProducer;
    /**
     * Shared by the playlists and rarities tabs; each of them runs it on selection.
     */
    @Inject CollectionsProducer mPlaylistsProducer;

    /**
     * The host activity, checked in onAttach; tab and home clicks are forwarded to it.
     */
    private OnNavigationSelectedListener mHomeNavigationListener;

    /**
     * One adapter per tab; the commentary field holds a CommentarySeasonEpisodeAdapter and the
     * rarities field a recoloured PlaylistsAdapter.
     */
    private SeasonEpisodeAdapter mEpisodeAdapter;
    private SeasonEpisodeAdapter mCommentaryAdapter;
    private ClipsAdapter mClipsAdapter;
    private PlaylistsAdapter mPlaylistsAdapter;
    private PlaylistsAdapter mRaritiesAdapter;
    private MostPopularAdapter mMostPopularAdapter;
    
    private BrowseHeaderView mBrowseHeaderView;
    /**
     * Loader callbacks for the most-popular tab; onFilterSelected changes their filter before
     * restarting the loader.
     */
    private PopularVideoLoaderCallbacks mPopularVideoCallback;
    private ViewGroup mEpisodesHeaderView;
    private ZigZagView mZigZagHeaderView;

    private Tab mCurrentTab;

    private Handler mHandler;

    /**
     * Pixel offset added to the first season tile's top when placing the quick-nav container.
     */
    private int mQuickNavOffset;

    /**
     * True from onSeasonScrollStart to onSeasonScrollEnd; while set, scrolling neither updates the
     * quick-nav season nor detaches its listener.
     */
    private boolean mIsQuickNavScrolling;

    private boolean mIsTablet;

    // This is used by the quickNav to keep track of active adapter
    private BaseSimpsonsAdapter mSelectedTabAdapter;

    private Picasso mPicasso;

    /**
     * Season last requested through the quick-nav or the initial argument.
     */
    private int mSelectedSeason;
    /**
     * Only values above zero trigger a scroll, and the episodes loader resets it to -1 after the
     * first load.
     */
    private int mInitialSeason;//season to scroll to once loaded

    /**
     * Comes from the arguments; EPISODES when the tab key was never written.
     */
    private Tab mInitialTab;//default tab on create view

    private NavigationFooterView mNavigationFooterView;

    /**
     * A null type leaves the tab key out, so onCreate falls back to EPISODES. The season is only
     * used when the episodes loader finishes; newInstance(Tab.CLIPS, 5) stores CLIPS and 5, and
     * the 5 only takes effect once the episodes tab loads.
     */
    public static BrowseFragment newInstance(Tab type, int seasonNumber) {
        BrowseFragment fragment = new BrowseFragment();
        Bundle arguments = new Bundle();
        if (type != null) {
            arguments.putString(EXTRA_SELECTED_TAB, type.toString());
        }
        arguments.putInt(EXTRA_SELECTED_SEASON, seasonNumber);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Assumes arguments exist, as newInstance always sets them; an unknown tab name makes
     * Tab.valueOf throw.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come first, because onCreateView reads mCommentaryPrefs while building
        // the episodes header.
        FXNowApplication.getInstance().getFxComponent()
                .injectBrowseFragment(this);

        NewRelic.setInteractionName(BrowseFragment.class.getSimpleName());

        String type = getArguments().getString(EXTRA_SELECTED_TAB, Tab.EPISODES.toString());
        mInitialTab = Tab.valueOf(type);//default screen defined by arguments

        // -1 marks "no season to scroll to".
        mInitialSeason = getArguments().getInt(EXTRA_SELECTED_SEASON, -1);

        mPicasso = FXNowApplication.getInstance().getPicasso();
    }

    /**
     * Views are bound before initializeList, which adds headers and a footer to mBrowseListView
     * and ends by broadcasting the selected tab.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View watchContent = inflater.inflate(R.layout.fragment_simpsons_browse, container, false);
        ButterKnife.inject(this, watchContent);

        mQuickNavOffset = getResources().getDimensionPixelSize(R.dimen.quick_nav_tile_offset);

        mIsTablet = UiUtils.isTablet(getActivity());

        initializeList();

        mEpisodeQuickNavView.setOnSeasonSelectedListener(this);

        mHandler = new Handler();

        // The down button stays visible only on a tablet in portrait; in every other configuration
        // it is removed from layout.
        boolean showVerticalButtons =
                mIsTablet && UiUtils.isPortrait(getContext());

        if (!showVerticalButtons) {
            mQuickNavDownButton.setVisibility(View.GONE);
        }

        return watchContent;
    }

    /**
     * Failing here is early and loud; every tab callback calls mHomeNavigationListener and would
     * otherwise fail later with a null reference.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnNavigationSelectedListener) {
            mHomeNavigationListener = (OnNavigationSelectedListener) activity;
        } else {
            throw new IllegalArgumentException(
                    String.format("Activity must implement %s!",
                            OnNavigationSelectedListener.class.getName()));
        }
    }

    /**
     * Adapters are created first so the tab they belong to can attach them. The browse header is
     * added first and is never removed, so it stays at list position 0.
     */
    private void initializeList() {
        //adapters
        initializeAdapters();

        //episodes header
        initializeEpisodesHeader();

        //watch header
        initializeWatchHeader();

        //zig-zag header
        mZigZagHeaderView = (ZigZagView) LayoutInflater.from(getActivity())
                .inflate(R.layout.zig_zag_header, mBrowseListView, false);

        //header views
        mBrowseListView.addHeaderView(mBrowseHeaderView);
        // Both extra headers are added now, but each tab's showHeaderView removes both and re-adds
        // one, so the header count drops from 3 to 2 after the first tab is set up.
        mBrowseListView.addHeaderView(mEpisodesHeaderView);
        mBrowseListView.addHeaderView(mZigZagHeaderView);

        //footer views
        mNavigationFooterView = new NavigationFooterView(getActivity());
        // Footer clicks go through selectTab, not straight to the on*Clicked methods, so the
        // header strip stays in step.
        mNavigationFooterView.setOnNavigationSelectedListener(mOnFooterNavigationSelectedListener);
        // The false flag makes the footer row unselectable in the list.
        mBrowseListView.addFooterView(mNavigationFooterView, null, false);

        //broadcast the currently selected tab
        mBrowseHeaderView.broadcastCurrentlySelectedTab();
    }

    /**
     * Marks the initial tab in the header strip and centres it.
     */
    private void initializeWatchHeader() {
        mBrowseHeaderView = new BrowseHeaderView(getActivity());
        switch (mInitialTab) {
            case EPISODES:
                mBrowseHeaderView.selectEpisodeTab();
                break;

            case COMMENTARY:
                mBrowseHeaderView.selectCommentaryTab();
                break;

            case CLIPS:
                mBrowseHeaderView.selectClipsTab();
                break;

            case PLAYLISTS:
                mBrowseHeaderView.selectPlaylistsTab();
                break;

            case RARITIES:
                mBrowseHeaderView.selectRaritiesTab();
                break;

            case MOST_POPULAR:
                mBrowseHeaderView.selectMostPopularTab();
                break;

            default:
                break;
        }
        // Centring here, as selectTab does too, keeps the chosen tab in view on first display.
        mBrowseHeaderView.centerTab(mInitialTab);

        // The listener is registered only after the initial selection; initializeList then calls
        // broadcastCurrentlySelectedTab once the list is assembled.
        mBrowseHeaderView.setOnNavigationSelectedListener(this);
    }

    //
    //update footer logo on resume

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the footer logo is refreshed each time the fragment comes back
        // to the foreground.
        mNavigationFooterView.updateMvpdLogo();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Quick Nav View
    ///////////////////////////////////////////////////////////////////////////

    // This listener is used to position the QuickNavView and update the selected season for the
    // current position. It also hides the quick nav view while the list is above the first
    // season tile.
    private AbsListView.OnScrollListener mQuickNavOnScrollListener = new AbsListView.OnScrollListener() {

        // Last list position used to look up a season; starts as INVALID_POSITION until the first
        // sync.
        private int mFirstVisibleItem = AbsListView.INVALID_POSITION;

        // For a user scroll, the fragment is removed as the quick-nav's season listener while
        // onScroll pushes season updates into it. Idle restores the listener.
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                onFinishScrolling();
            } else if(!mIsQuickNavScrolling){
                //update only if the scroll does not come from a
                // quickNav user interaction
                mEpisodeQuickNavView.setOnSeasonSelectedListener(null);
            }
        }

        // Also re-enables list touches, which onSeasonScrollStart disables.
        private void onFinishScrolling() {
            mEpisodeQuickNavView.setOnSeasonSelectedListener(BrowseFragment.this);
            mBrowseListView.enableTouchEvents();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // Nothing to position without visible items
            if (visibleItemCount == 0) {
                return;
            }

            // Skipped while the quick-nav drives the scroll, and only season adapters can map
            // positions to seasons.
            if (shouldUpdateQuickNavSeason(firstVisibleItem)) {
                if (mSelectedTabAdapter instanceof AbsSeasonAdapter) {
                    mFirstVisibleItem = firstVisibleItem;
                    // Subtracting the header count turns a list position into an adapter position;
                    // with 2 headers, first visible item 5 is adapter position 3.
                    int numHeaderViews = mBrowseListView.getHeaderViewsCount();

                    int season = ((AbsSeasonAdapter) mSelectedTabAdapter).getBestSeasonForPosition(
                            view,
                            mFirstVisibleItem - numHeaderViews
                    );

                    mEpisodeQuickNavView.updateSelectedSeasonPosition(season);
                }
            }

            // Runs for every tab that keeps this listener attached, whether or not the season was
            // synced above.
            positionQuickNav(firstVisibleItem, visibleItemCount);
        }

        // Ignores its argument; the answer depends only on the quick-nav scrolling flag.
        private boolean shouldUpdateQuickNavSeason(int firstVisibleItem) {
            return !mIsQuickNavScrolling;
        }

        // The container is made visible first and then hidden in two cases: the first season tile
        // is in range but has no child view, or the list has not yet reached that tile. With the
        // tile at list position 4 and items 1 to 7 visible, child index 3 is used and the
        // container sits at that child's top plus mQuickNavOffset. Past position 4 the container
        // is pinned at 0.
        private void positionQuickNav(int firstVisibleItem, int visibleItemCount) {
            mQuickNavContainer.setVisibility(View.VISIBLE);

            if (isFirstSeasonVisible(firstVisibleItem, visibleItemCount)) {
                int firstSeasonPosition = getFirstSeasonPosition();
                int viewPosition = firstSeasonPosition - firstVisibleItem;

                // getChildAt counts from the first visible child, hence the subtraction; at the
                // inclusive upper bound the index can run past the last child and return null.
                View topView = mBrowseListView.getChildAt(viewPosition);
                if (topView != null) {
                    mQuickNavContainer.setVisibility(View.VISIBLE);
                    int topPosition = topView.getTop();
                    updateQuickNavPosition(topPosition + mQuickNavOffset);
                } else {
                    mQuickNavContainer.setVisibility(View.INVISIBLE);
                }
            } else {
                // Scrolled below the first season tile, the container sticks to the top of the
                // list.
                if (firstVisibleItem > getFirstSeasonPosition()) {
                    updateQuickNavPosition(0);
                } else {
                    mQuickNavContainer.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Returns 0 for adapters without seasons; otherwise it is season 1's adapter position plus
        // the header count.
        private int getFirstSeasonPosition() {
            int firstSeasonPosition = 0;

            if (mSelectedTabAdapter instanceof AbsSeasonAdapter) {
                int numHeaderViews = mBrowseListView.getHeaderViewsCount();
                firstSeasonPosition =
                        ((AbsSeasonAdapter) mSelectedTabAdapter).getPositionForSeason(1) +
                                numHeaderViews;
            }

            return firstSeasonPosition;
        }

        private boolean isFirstSeasonVisible(int firstVisibleItem, int visibleItemCount) {
            int firstSeasonPosition = getFirstSeasonPosition();
            // firstVisibleItem + visibleItemCount is one past the last visible item, and the bound
            // below includes it.
            int lastItemPosition = firstVisibleItem + visibleItemCount;
            return firstSeasonPosition >= firstVisibleItem
                    && firstSeasonPosition <= lastItemPosition;
        }
    };

    /**
     * Negative offsets are clamped to 0 so the container never slides above the list's top.
     */
    public void updateQuickNavPosition(int position) {
        position = clampQuickNavTranslation(position);
        mQuickNavContainer.setTranslationY(position);
    }

    private int clampQuickNavTranslation(int position) {
        if (position < 0) {
            position = 0;
        }
        return position;
    }

    /**
     * The activity cast needs the host to be a SimpsonsActivity.
     */
    @Override
    public void onSeasonSelected(int seasonNumber) {
        AnalyticsUtils.trackLink((SimpsonsActivity) getActivity(), "season "+seasonNumber, "quick nav");
        mSelectedSeason = seasonNumber;
        scrollToSeason(mSelectedSeason);
    }

    /**
     * Brackets a scroll driven by the quick-nav; list touches stay disabled until
     * onSeasonScrollEnd or the scroll goes idle.
     */
    @Override
    public void onSeasonScrollStart() {
        mIsQuickNavScrolling = true;
        mBrowseListView.disableTouchEvents();
    }

    @Override
    public void onSeasonScrollEnd() {
        mIsQuickNavScrolling = false;
        mBrowseListView.enableTouchEvents();
    }

    /**
     * Does nothing for tabs without seasons or while the adapter is empty.
     */
    private void scrollToSeason(int seasonNumber) {
        if (mSelectedTabAdapter instanceof AbsSeasonAdapter) {
            AbsSeasonAdapter adapter = (AbsSeasonAdapter) mSelectedTabAdapter;

            int adapterSize = adapter.getCount();
            if (adapterSize == 0) {
                return;
            }

            int mNumHeaderViews = mBrowseListView.getHeaderViewsCount();
            int seasonPosition = adapter.getPositionForSeason(seasonNumber) + mNumHeaderViews;
            // Accepts only list positions from 0 up to, but not including, adapter count plus
            // headers.
            if (seasonPosition >= 0 && seasonPosition < (adapterSize + mNumHeaderViews)) {
                // From Lollipop the list jumps so the season sits at the top; older versions
                // smooth-scroll only until the row is visible.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mBrowseListView.setSelectionFromTop(seasonPosition, 0);
                } else {
                    mBrowseListView.smoothScrollToPosition(seasonPosition);
                }
            }
        }
    }

    /**
     * Selects in the quick-nav the season that holds the adapter's last item; it does not scroll
     * the list itself.
     */
    @OnClick(R.id.quick_nav_down_button) public void onQuickNavDownButtonClicked() {
        if (mSelectedTabAdapter instanceof AbsSeasonAdapter) {
            AbsSeasonAdapter adapter = ((AbsSeasonAdapter) mSelectedTabAdapter);
            int adapterSize = adapter.getCount();

            //determine last season tile
            int season = adapter.getBestSeasonForPosition(mBrowseListView, adapterSize - 1);
            mEpisodeQuickNavView.updateSelectedSeasonPosition(season);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //  Adapters
    ///////////////////////////////////////////////////////////////////////////

    private void initializeAdapters() {
        // Episode Adapter
        mEpisodeAdapter = new SeasonEpisodeAdapter(getActivity());

        //audio commentary adapter
        mCommentaryAdapter = new CommentarySeasonEpisodeAdapter(getActivity());

        // Clips
        mClipsAdapter = new ClipsAdapter(getActivity());

        // Collection/Playlist Adapter
        mPlaylistsAdapter = new PlaylistsAdapter(getActivity());
        // Rarities reuse the playlists adapter type, made distinct by the colours set below.
        mRaritiesAdapter = new PlaylistsAdapter(getActivity());

        // Most Popular Adapter
        mMostPopularAdapter = new MostPopularAdapter(getActivity(), this);
        // Created here because it needs the most-popular adapter it fills.
        mPopularVideoCallback = new PopularVideoLoaderCallbacks(getActivity(), mMostPopularAdapter);

        Resources res = getResources();

        // The first array holds the background colours and the second the matching button colours,
        // paired by index across four entries.
        mRaritiesAdapter.setBackgroundColors(
                new int[] {
                        res.getColor(R.color.browse_tab_rarites_color),
                        res.getColor(R.color.simpsons_background_salmon),
                        res.getColor(R.color.simpsons_background_purple),
                        res.getColor(R.color.simpsons_background_brown)
                },
                new int[] {
                        res.getColor(R.color.simpsons_button_green),
                        res.getColor(R.color.simpsons_button_salmon),
                        res.getColor(R.color.simpsons_button_purple),
                        res.getColor(R.color.simpsons_button_brown)
                }
        );
    }

    ///////////////////////////////////////////////////////////////////////////
    //  Episodes Header
    ///////////////////////////////////////////////////////////////////////////

    private void initializeEpisodesHeader() {
        // Inflated with the list as parent only for layout parameters; it is attached later
        // through addHeaderView.
        mEpisodesHeaderView = (ViewGroup) LayoutInflater.from(getActivity())
                .inflate(R.layout.episodes_header_layout, mBrowseListView, false);

        ZigZagView zigZagView = (ZigZagView) mEpisodesHeaderView.findViewById(
                R.id.episodes_header_zig_zag);

        FapiConfig fapiConfig =
                ((FXNowApplication) getActivity().getApplication()).getFapiConfig();

        ViewGroup browseCommentaryBanner =
                (ViewGroup) mEpisodesHeaderView.findViewById(R.id.browse_commentary_banner);

        // The subheader decides on its own whether the banner has content; the header string is
        // not checked, so setText may get null.
        boolean hasCommentaryBanner = !TextUtils.isEmpty(
            mCommentaryPrefs.getString(
                    "commentary_banner_subheader",
                    null
            )
        );

        // The banner needs both the remote config flag and stored subheader text. Otherwise the
        // zig-zag's bottom takes the episodes colour and the banner is removed from layout.
        if (fapiConfig.shouldShowSimpsonsCommentaryWatchBanner() && hasCommentaryBanner) {
            browseCommentaryBanner.setVisibility(View.VISIBLE);

            TextView bannerHeader =
                    (TextView) browseCommentaryBanner.findViewById(R.id.browse_commentary_header);
            bannerHeader.setText(mCommentaryPrefs.getString(
                    "commentary_banner_header", null));

            TextView bannerInfo =
                    (TextView) browseCommentaryBanner.findViewById(R.id.browse_commentary_info);
            bannerInfo.setText(mCommentaryPrefs.getString(
                    "commentary_banner_subheader", null));

            ImageView alJeanImage =
                    (ImageView) browseCommentaryBanner.findViewById(R.id.al_jean_image);

            // The image is loaded only when this layout contains the view.
            if (alJeanImage != null) {
                mPicasso.load(R.drawable.audio_commentary_banner_al_jean)
                        .into(alJeanImage);
            }
        } else {
            zigZagView.setBottomColor(getResources().getColor(R.color.browse_tab_episodes_color));
            browseCommentaryBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the base class the list it works with.
     */
    @Override
    protected AbsListView getBaseAbsList() {
        return mBrowseListView;
    }

    /**
     * Returns a new empty list on every call, so this hook supplies no listeners.
     */
    @Override
    protected List<FirstItemScrolledListener> getFirstItemScrolledListeners() {
        return new ArrayList<>();
    }

    /**
     * The floating position starts after the header rows; before the list is bound it falls back
     * to 0.
     */
    @Override
    protected int getMinDonutFloatingPosition() {
        return mBrowseListView != null ? mBrowseListView.getHeaderViewsCount() : 0;
    }

    ///////////////////////////////////////////////////////////////////////////
    // UI Actions
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Navigation footer callbacks select the matching tab; home and popular
     * are also propagated to the parent activity.
     */
    private OnNavigationSelectedListener mOnFooterNavigationSelectedListener
            = new OnNavigationSelectedListener() {

        @Override
        public void onHomeClicked() {
            mHomeNavigationListener.onHomeClicked();
        }

        @Override
        public void onEpisodesClicked() {
            BrowseFragment.this.selectTab(BrowseFragment.Tab.EPISODES);
        }

        @Override
        public void onCommentaryClicked() {
            BrowseFragment.this.selectTab(BrowseFragment.Tab.COMMENTARY);
        }

        @Override
        public void onClipsClicked() {
            BrowseFragment.this.selectTab(BrowseFragment.Tab.CLIPS);
        }

        @Override
        public void onPlaylistsClicked() {
            BrowseFragment.this.selectTab(BrowseFragment.Tab.PLAYLISTS);
        }

        @Override
        public void onRaritiesClicked() {
            BrowseFragment.this.selectTab(BrowseFragment.Tab.RARITIES);
        }

        @Override
        public void onPopularClicked() {
            // The activity is told first, then the tab is selected locally, unlike the other tab
            // buttons.
            mHomeNavigationListener.onPopularClicked();
            BrowseFragment.this.selectTab(BrowseFragment.Tab.MOST_POPULAR);
        }
    };

    /**
     * Header-strip callbacks: each forwards to the activity, then reconfigures the list for its
     * tab.
     */
    @Override
    public void onHomeClicked() {
        mHomeNavigationListener.onHomeClicked();
    }

    @Override
    public void onEpisodesClicked() {
        mHomeNavigationListener.onEpisodesClicked();
        // Other tabs hide the episodes header with GONE, so it must be made visible again.
        mEpisodesHeaderView.setVisibility(View.VISIBLE);
        showHeaderView(mEpisodesHeaderView);
        // Episodes is one of the tabs that run a producer as well as restarting a loader.
        setupTab(mEpisodeAdapter, mEpisodeProducer, Constants.EPISODES_LOADER_ID, mEpisodesLoaderCallback);
        mQuickNavContainer.setVisibility(View.VISIBLE);
        // Episodes and clips keep the quick-nav scroll listener; the other four tabs remove it.
        mBrowseListView.addOnScrollListener(mQuickNavOnScrollListener);
        // nav footer update
        mNavigationFooterView.setEpisodesButtonStateSelected();
        //analytics
        SimpsonsAnalyticsUtils.trackPageView(
                SimpsonsAnalyticsUtils.getSimpsonsSection(PAGE_NAME_EPISODES),
                PAGE_TYPE_EPISODES
        );
    }

    @Override
    public void onCommentaryClicked() {
        mHomeNavigationListener.onCommentaryClicked();
        mEpisodesHeaderView.setVisibility(View.GONE);
        mZigZagHeaderView.setBottomColor(getResources().getColor(R.color.browse_tab_commentary_color));
        showHeaderView(mZigZagHeaderView);
        // No producer is passed, so only the loader supplies commentary data.
        setupTab(mCommentaryAdapter, null, Constants.COMMENTARY_LOADER_ID, mCommentaryLoaderCallbacks);
        // Commentary uses a season adapter, yet its quick-nav is hidden and scroll tracking
        // removed.
        mQuickNavContainer.setVisibility(View.GONE);
        mBrowseListView.removeOnScrollListener(mQuickNavOnScrollListener);
        mNavigationFooterView.setCommentaryButtonStateSelected();
        //analytics
        SimpsonsAnalyticsUtils.trackPageView(
                SimpsonsAnalyticsUtils.getSimpsonsSection(PAGE_NAME_COMMENTARY),
                PAGE_TYPE_COMMENTARY
        );
    }

    @Override
    public void onClipsClicked() {
        mHomeNavigationListener.onClipsClicked();
        mEpisodesHeaderView.setVisibility(View.GONE);
        mZigZagHeaderView.setBottomColor(getResources().getColor(R.color.browse_tab_clips_color));
        showHeaderView(mZigZagHeaderView);
        setupTab(mClipsAdapter, null, Constants.CLIPS_LOADER_ID, mClipsLoaderCallbacks);
        // Like episodes, clips show the quick-nav and track scrolling.
        mQuickNavContainer.setVisibility(View.VISIBLE);
        mBrowseListView.addOnScrollListener(mQuickNavOnScrollListener);
        mNavigationFooterView.setClipsButtonStateSelected();
        //analytics
        SimpsonsAnalyticsUtils.trackPageView(
                SimpsonsAnalyticsUtils.getSimpsonsSection(PAGE_NAME_CLIPS),
                PAGE_TYPE_CLIPS
        );
    }

    @Override
    public void onPlaylistsClicked() {
        mHomeNavigationListener.onPlaylistsClicked();
        mEpisodesHeaderView.setVisibility(View.GONE);
        mZigZagHeaderView.setBottomColor(getResources().getColor(R.color.browse_tab_playlists_color));
        showHeaderView(mZigZagHeaderView);
        // Playlists and rarities share one producer but use different loader ids and callbacks.
        setupTab(mPlaylistsAdapter, mPlaylistsProducer, Constants.PLAYLISTS_LOADER_ID, mPlaylistsLoaderCallback);
        mQuickNavContainer.setVisibility(View.GONE);
        mBrowseListView.removeOnScrollListener(mQuickNavOnScrollListener);
        mNavigationFooterView.setPlaylistsButtonStateSelected();
        //analytics
        SimpsonsAnalyticsUtils.trackPageView(
                SimpsonsAnalyticsUtils.getSimpsonsSection(PAGE_NAME_PLAYLISTS),
                PAGE_TYPE_PLAYLISTS
        );
    }

    @Override
    public void onRaritiesClicked() {
        mHomeNavigationListener.onRaritiesClicked();
        mEpisodesHeaderView.setVisibility(View.GONE);
        mZigZagHeaderView.setBottomColor(getResources().getColor(R.color.browse_tab_rarites_color));
        showHeaderView(mZigZagHeaderView);
        // Same producer as playlists; the rarities loader and adapter are separate.
        setupTab(mRaritiesAdapter, mPlaylistsProducer, Constants.RARITIES_LOADER_ID, mRaritiesLoaderCallback);
        mQuickNavContainer.setVisibility(View.GONE);
        mBrowseListView.removeOnScrollListener(mQuickNavOnScrollListener);
        mNavigationFooterView.setRaritiesButtonStateSelected();
        //analytics
        SimpsonsAnalyticsUtils.trackPageView(
                SimpsonsAnalyticsUtils.getSimpsonsSection(PAGE_NAME_RARITIES),
                PAGE_TYPE_RARITIES
        );
    }

    @Override
    public void onPopularClicked() {
        mHomeNavigationListener.onPopularClicked();
        mEpisodesHeaderView.setVisibility(View.GONE);
        mZigZagHeaderView.setBottomColor(getResources().getColor(R.color.browse_tab_most_popular_color));
        showHeaderView(mZigZagHeaderView);
        // No producer runs here; most-popular data is produced per filter in onFilterSelected.
        setupTab(mMostPopularAdapter, null, Constants.MOST_POPULAR_LOADER_ID, mPopularVideoCallback);
        mQuickNavContainer.setVisibility(View.GONE);
        mBrowseListView.removeOnScrollListener(mQuickNavOnScrollListener);
        mNavigationFooterView.setPopularButtonStateSelected();
        //analytics
        SimpsonsAnalyticsUtils.trackPageView(
                SimpsonsAnalyticsUtils.getSimpsonsSection(PAGE_NAME_POPULAR),
                PAGE_TYPE_POPULAR
        );
    }

    /**
     * The only loader callbacks that apply the initial season, so a season argument has effect
     * only when the episodes tab loads.
     */
    private LoaderManager.LoaderCallbacks<List<EpisodesLoader.Season>> mEpisodesLoaderCallback
            = new LoaderManager.LoaderCallbacks<List<EpisodesLoader.Season>>() {

        @Override
        public Loader<List<EpisodesLoader.Season>> onCreateLoader(int id, Bundle args) {
            return new EpisodesLoader(getActivity());
        }

        @Override
        public void onLoadFinished(Loader<List<EpisodesLoader.Season>> loader,
                                   List<EpisodesLoader.Season> data) {
            // The quick-nav receives the same season list so its tiles match the rows.
            mEpisodeAdapter.setSeasons(data);
            mEpisodeQuickNavView.setSeasonData(data);

            //scroll to passed season if any
            if (mInitialSeason > 0) {
                // replace with init position at first iteration
                mSelectedSeason = mInitialSeason;
                // Runs only for a first load with a positive season; setting mInitialSeason to -1
                // stops later reloads from jumping again.
                scrollToSeason(mSelectedSeason);

                //do it only once
                mInitialSeason = -1;
            }
        }

        @Override
        public void onLoaderReset(Loader<List<EpisodesLoader.Season>> loader) { }
    };

    private LoaderManager.LoaderCallbacks<List<EpisodesLoader.Season>> mCommentaryLoaderCallbacks
            = new LoaderManager.LoaderCallbacks<List<EpisodesLoader.Season>>() {

        @Override
        public Loader<List<EpisodesLoader.Season>> onCreateLoader(int id, Bundle args) {
            return new CommentaryEpisodesLoader(getActivity());
        }

        @Override
        public void onLoadFinished(Loader<List<EpisodesLoader.Season>> loader,
                                   List<EpisodesLoader.Season> data) {
            // Only the adapter is updated; commentary keeps the quick-nav hidden.
            mCommentaryAdapter.setSeasons(data);
        }

        @Override
        public void onLoaderReset(Loader<List<EpisodesLoader.Season>> loader) {}
    };

    /**
     * Clip seasons feed both the adapter and the quick-nav, as for episodes.
     */
    private LoaderManager.LoaderCallbacks<List<ClipsLoader.Season>> mClipsLoaderCallbacks
            = new LoaderManager.LoaderCallbacks<List<ClipsLoader.Season>>() {

        @Override
        public Loader<List<ClipsLoader.Season>> onCreateLoader(int id, Bundle args) {
            return new ClipsLoader(getActivity());
        }

        @Override
        public void onLoadFinished(Loader<List<ClipsLoader.Season>> loader, List<ClipsLoader.Season> data) {
            mClipsAdapter.setSeasons(data);
            // setSeasonData takes clip seasons as well as episode seasons.
            mEpisodeQuickNavView.setSeasonData(data);
        }

        @Override
        public void onLoaderReset(Loader<List<ClipsLoader.Season>> loader) {}
    };

    // Collections / Playlists / Rarities

    private LoaderManager.LoaderCallbacks<List<Collection>> mPlaylistsLoaderCallback
            = new LoaderManager.LoaderCallbacks<List<Collection>>() {

        @Override
        public Loader<List<Collection>> onCreateLoader(int id, Bundle args) {
            return new PlaylistsLoader(getActivity());
        }

        @Override
        public void onLoadFinished(Loader<List<Collection>> loader, List<Collection> data) {
            mPlaylistsAdapter.setCollections(data);
        }

        @Override
        public void onLoaderReset(Loader<List<Collection>> loader) {}
    };

    /**
     * Differs from the playlists callbacks only in its loader class and target adapter.
     */
    private LoaderManager.LoaderCallbacks<List<Collection>> mRaritiesLoaderCallback
            = new LoaderManager.LoaderCallbacks<List<Collection>>() {

        @Override
        public Loader<List<Collection>> onCreateLoader(int id, Bundle args) {
            return new RaritiesLoader(getActivity());
        }

        @Override
        public void onLoadFinished(Loader<List<Collection>> loader, List<Collection> data) {
            mRaritiesAdapter.setCollections(data);
        }

        @Override
        public void onLoaderReset(Loader<List<Collection>> loader) {}
    };

    ///////////////////////////////////////////////////////////////////////////
    // Popular
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onFilterSelected(MostPopularListItem.Filter selectedFilter) {
        // Each filter updates the loader callbacks and asks the producer for that period's data.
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
                // An unknown filter is logged but still falls through to the loader restart below.
                Lumberjack.e(TAG, "Unhandled filter!");
                break;
        }

        // Restarting with the same id and callbacks reloads using the newly set filter.
        getLoaderManager().restartLoader(Constants.MOST_POPULAR_LOADER_ID, null, mPopularVideoCallback);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Utility
    ///////////////////////////////////////////////////////////////////////////

    private void showHeaderView(View headerView) {
        // Both extra headers are removed before one is added back, so the list always has exactly
        // two headers after a tab switch.
        mBrowseListView.removeHeaderView(mEpisodesHeaderView);
        mBrowseListView.removeHeaderView(mZigZagHeaderView);
        mBrowseListView.addHeaderView(headerView);
    }

    /**
     * Order matters: the old adapter is cleared, the new tab's loader restarts, the producer runs,
     * and only then is the new adapter attached and recorded as selected.
     */
    private void setupTab(BaseSimpsonsAdapter adapter, BaseFapiProducer producer, int loaderId,
                          LoaderManager.LoaderCallbacks<?> loaderCallbacks) {
        // Selecting the current tab again clears its own data before the reload.
        if (mSelectedTabAdapter != null) {
            mSelectedTabAdapter.clearData();
        }

        // restartLoader discards any earlier loader with this id, so results always come from a
        // fresh load.
        getLoaderManager().restartLoader(loaderId, null, loaderCallbacks);
        if (producer != null) {
            producer.produce();
        }

        // Until this line, mSelectedTabAdapter still points at the previous tab's adapter.
        mBrowseListView.setAdapter(adapter);
        mSelectedTabAdapter = adapter;
        // new tab starts scrolled to the top
        ((SimpsonsActivity) getActivity()).onFirstVisibleViewChanged(0);

    }

    /**
     * The switch has no default branch, and a null tab makes the switch throw.
     */
    public void selectTab(Tab tab) {
        switch (tab) {
            case EPISODES:
                mBrowseHeaderView.selectEpisodeTab();
                break;

            case COMMENTARY:
                mBrowseHeaderView.selectCommentaryTab();
                break;

            case CLIPS:
                mBrowseHeaderView.selectClipsTab();
                break;

            case PLAYLISTS:
                mBrowseHeaderView.selectPlaylistsTab();
                break;

            case RARITIES:
                mBrowseHeaderView.selectRaritiesTab();
                break;

            case MOST_POPULAR:
                mBrowseHeaderView.selectMostPopularTab();
                break;
        }
        // After the selection the tab is centred in the header strip and the scroll listeners are
        // reset.
        mBrowseHeaderView.centerTab(tab);
        resetScroll();
    }

    /**
     * Iterates the inherited listener list if it exists; a null list means nothing is reset.
     */
    private void resetScroll() {
        if (mFirstItemScrolledListeners != null) {
            for (FirstItemScrolledListener listener : mFirstItemScrolledListeners) {
                listener.resetScroll();
            }
        }
    }

    /**
     * Reads the selection from the header view, which holds the current tab.
     */
    public BrowseFragment.Tab getCurrentTab() {
        return mBrowseHeaderView.getCurrentlySelectedTab();
    }

}
