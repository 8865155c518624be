/*
 * Drives the paged home feed grid: a RecyclerView adapter whose first three rows are fixed headers
 * (video header or cast banner, the popularity heartbeat graph, the home header), whose last row
 * is a footer, and whose rows in between show feed items one page at a time. getItemViewType maps
 * each position to a header, footer or feed-content type, onCreateViewHolder builds the matching
 * view, and onBindViewHolder hands header and footer views to FeedAdapterListener and feeds item
 * data to StandardHomeModule. Tapping a season in the graph, or closing it, stores a pending row
 * height and rebinds row 1, which runs a hand-built expand or collapse animation while
 * mIsHeartbeatAnimating holds off graph updates. Tile call-to-action clicks are routed to
 * playback, deep links, external apps or episode browsing.
 */
package com.valvalio.fxnow.adapter.simpsonsworld;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.Constants;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.FeedContent;
import com.valvalio.fxnow.data.PopularitySeason;
import com.valvalio.fxnow.data.TuneIn;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsActivity;
import com.valvalio.fxnow.ui.simpsonsworld.home.module_styles.HomeModuleThemingFactory;
import com.valvalio.fxnow.ui.simpsonsworld.home.module_styles.ModuleTheming;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.widget.simpsonsworld.CastBanner;
import com.valvalio.fxnow.widget.simpsonsworld.HeartbeatLayout;
import com.valvalio.fxnow.widget.simpsonsworld.HeartbeatSeasonView;
import com.valvalio.fxnow.widget.simpsonsworld.HomeFooterView;
import com.valvalio.fxnow.widget.simpsonsworld.HomeHeaderView;
import com.valvalio.fxnow.widget.simpsonsworld.ListenableHorizontalScrollView;
import com.valvalio.fxnow.widget.simpsonsworld.StandardHomeModule;
import com.valvalio.fxnow.widget.simpsonsworld.aspect_views.PassthroughAspectRatioViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FeedItemAdapter extends RecyclerView.Adapter<FeedItemAdapter.ModuleViewHolder>
        implements StandardHomeModule.OnTileInteractionListener, HeartbeatLayout.OnSeasonTappedListener,
        HeartbeatSeasonView.OnSeasonClosedListener {

    /**
     * Receives each header and footer view every time its row is bound, so the host can wire it up
     * again; onBrowseEpisodes is sent for FOUR_THREE calls to action.
     */
    public interface FeedAdapterListener {
        void onInitVideoHeader(PassthroughAspectRatioViewGroup aspectRatioHeader);
        void onInitCastHeader(CastBanner banner);
        void onInitHomeHeader(HomeHeaderView view);
        void onInitHomeFooter(HomeFooterView view);
        void onInitHeartbeatHeader(HeartbeatLayout heartbeatLayout, HeartbeatSeasonView seasonView);
        void onBrowseEpisodes();
    }
    /**
     * Playback requests from feed tiles; the adapter sends only non-empty IDs and skips the call
     * when no listener was given.
     */
    public interface OnHomePlayItemClickListener {
        void onPlayVideoClick(String videoGuid);
        void onPlayPlaylistClick(String collectionId);
    }

    private static final String TAG = FeedItemAdapter.class.getSimpleName();

    /**
     * Rows 0 to 2 are headers, so feed item i sits at position i + 3, and the footer always takes
     * the last position.
     */
    private static final int HEADER_COUNT = 3;
    private static final int FOOTER_COUNT = 1;
    private static final int HEADER_FOOTER_COUNT = HEADER_COUNT + FOOTER_COUNT;
    private static final int HEADER_ADAPTER_POSITION = 2;
    private static final int POPULARITY_GRAPH_ADAPTER_POSITION = 1;

    /**
     * Scales every duration in the expand and collapse sequences; 1 keeps the base 300 ms and 200
     * ms timings.
     */
    private static final int ANIM_MULT = 1;

    /**
     * Zero-based index of the last page shown; getItemCount shows pages 0 through mCurrentPage.
     */
    private int mCurrentPage = 0;

    //region view types
    private static final int VIDEO_HEADER_VIEW_TYPE = 100;
    /**
     * These fixed view types must differ from every FeedContentType value, since feed rows use the
     * type's own value and onCreateViewHolder would build a header view for a clashing one.
     */
    private static final int CASTING_HEADER_VIEW_TYPE = 101;
    private static final int POPULARITY_GRAPH_VIEW_TYPE = 102;
    private static final int HOME_HEADER_VIEW_TYPE = 103;
    private static final int HOME_FOOTER_VIEW_TYPE = 104;
    //endregion

    private boolean mIsCasting;
    /**
     * True from the start of an expand or collapse until its last step; while set, binds leave the
     * graph's seasons as they are.
     */
    private boolean mIsHeartbeatAnimating;

    /**
     * Starts as the default dimension and is replaced in expandHeartbeatSeason by the graph's
     * measured height, which collapse later restores.
     */
    private int mCollapsedHeartbeatHeight;
    private int mExpandedHeartbeatHeight;
    private final int mNegativeHomeGridSpacing;

    private Context mContext;
    private List<FeedContent> mFeedContentList;
    private List<PopularitySeason> mSeasons;
    private List<TuneIn> mTuneIns;
    private HomeModuleThemingFactory mHomeModuleThemingFactory;
    private FeedAdapterListener mFeedAdapterListener;
    private OnHomePlayItemClickListener mHomePlayItemClickListener;

    /**
     * Latest holders built for the home header and heartbeat rows; the animations and
     * setCurrentlyPlaying act on them directly, and both stay null until those rows are first
     * created.
     */
    private ModuleViewHolder mHomeHeaderViewHolder;
    private HeartbeatViewHolder mHeartbeatViewHolder;
    private Video mCurrentVideo;
    /**
     * Height for the next bind of the heartbeat row: equal to mExpandedHeartbeatHeight means
     * expand, any other value means collapse, null means leave the row alone.
     */
    private Integer mPendingHeartbeatHeight;

    private final AccelerateInterpolator mAccelInterpolator;
    private final DecelerateInterpolator mDecelInterpolator;

    //region constructors
    public FeedItemAdapter(Context context, FeedAdapterListener feedAdapterListener,
                           OnHomePlayItemClickListener playListener) {
        mContext = context;
        mFeedContentList = new ArrayList<>();
        mHomeModuleThemingFactory = new HomeModuleThemingFactory(context);
        mFeedAdapterListener = feedAdapterListener;
        mHomePlayItemClickListener = playListener;
        Resources res = mContext.getResources();
        mNegativeHomeGridSpacing = res.getDimensionPixelOffset(R.dimen.negative_home_grid_spacing);
        mCollapsedHeartbeatHeight = res.getDimensionPixelSize(R.dimen.heartbeat_height_default);
        mExpandedHeartbeatHeight = res.getDimensionPixelSize(R.dimen.heartbeat_expanded_height);
        mAccelInterpolator = new AccelerateInterpolator();
        mDecelInterpolator = new DecelerateInterpolator();
    }
    //endregion

    //region manage data
    public void updateData(List<FeedContent> data) {
        // The caller's items are added to the adapter's own list, so later changes to the caller's
        // list are not seen; null empties the feed.
        mFeedContentList.clear();
        if (data != null) {
            mFeedContentList.addAll(data);
        }

        // pages hold 12 feed items each
        if (data == null || mCurrentPage * Constants.HOME_FEED_LOCAL_PAGE_SIZE > data.size()) {
            // Paging restarts at page 0 when the current page begins past the end of the new data,
            // for example page 3 with page size P and fewer than 3P items. Only the footer is
            // refreshed here because the full notify below follows anyway.
            resetPageWithNotify(false);
        }
        notifyDataSetChanged();
    }

    public void setCurrentlyPlaying(Video video) {
        // Kept so later binds of the heartbeat row can mark the playing video again.
        mCurrentVideo = video;
        if (mHeartbeatViewHolder != null) {
            mHeartbeatViewHolder.heartbeat.setCurrentlyPlaying(video);
            PopularitySeason shownSeason = mHeartbeatViewHolder.season.getPopularitySeason();
            if (shownSeason != null) {
                int shownSeasonInt = shownSeason.getNumber();
                // The season view marks an episode only when it shows the playing video's season;
                // with season 5 shown and season 7 playing the value is -1, which clears the mark.
                // video must be non-null on this path.
                int playingEpisode = shownSeasonInt == video.getSeasonNumber() ? video.getEpisode() : -1;
                mHeartbeatViewHolder.season.setPlayingEpisode(playingEpisode);
            }
        }
    }

    public void dismissHeartbeatPopup() {
        // Does nothing until the heartbeat row has been created.
        if (mHeartbeatViewHolder != null) {
            mHeartbeatViewHolder.heartbeat.dismissPopup();
        }
    }
    //endregion

    //region page management
    public void showNextPage() {
        // No upper bound here: getItemCount caps the rows at the list size, and hasNextPage turns
        // false once every item is shown.
        ++mCurrentPage;
        notifyDataSetChanged();
    }

    /**
     * True while paging hides some items. With a page size of 10, page 0 and 25 items,
     * getItemCount is 14 and 14 - 4 = 10 differs from 25, so there is a next page; at page 2 the
     * count is 29 and 29 - 4 = 25 matches, so there is none.
     */
    public boolean hasNextPage() {
        // the total size includes headers and footers
        return getItemCount() - HEADER_FOOTER_COUNT != mFeedContentList.size();
    }

    public void resetPage() {
        resetPageWithNotify(true);
    }

    /**
     * With false only the footer row is rebound, so its load-more state follows the reset page.
     */
    private void resetPageWithNotify(boolean shouldNotifyDataChanged) {
        mCurrentPage = 0;
        if (shouldNotifyDataChanged) {
            notifyDataSetChanged();
        } else {
            updateHomeFooterView();
        }
    }

    public void updateHomeFooterView() {
        // The footer is always the last row, so its position moves whenever the item count
        // changes.
        notifyItemChanged(getItemCount() - 1);
    }

    private void updateHomeHeaderView() {
        notifyItemChanged(HEADER_ADAPTER_POSITION);
    }

    public void setPopularitySeasons(List<PopularitySeason> seasons) {
        mSeasons = seasons;
        // Rebinds only the graph row; the list is kept as given.
        notifyItemChanged(POPULARITY_GRAPH_ADAPTER_POSITION);
    }

    public void setTuneIns(List<TuneIn> tuneIns) {
        mTuneIns = tuneIns;
        updateHomeHeaderView();
    }

    public void setIsCasting(boolean isCasting) {
        if (mIsCasting != isCasting) {
            mIsCasting = isCasting;
            // On the rebind getItemViewType returns the other row 0 type, so the video header and
            // cast banner swap.
            notifyItemChanged(0);
        }
    }

    @Override
    public int getItemCount() {
        // Shows pages 0 to mCurrentPage but never more items than exist, plus the four fixed rows.
        // With a page size of 10, page 1 and 15 items, desired is 24 and actual 19, so 19 rows.
        int desiredContentSize = (mCurrentPage + 1) * Constants.HOME_FEED_LOCAL_PAGE_SIZE + HEADER_FOOTER_COUNT;
        int actualContentSize = mFeedContentList.size() + HEADER_FOOTER_COUNT;
        return desiredContentSize > actualContentSize ? actualContentSize : desiredContentSize;
    }
    //endregion

    @Override
    public ModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ModuleViewHolder holder;
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case VIDEO_HEADER_VIEW_TYPE:
                PassthroughAspectRatioViewGroup videoHeader = (PassthroughAspectRatioViewGroup) inflater
                        .inflate(R.layout.video_player_header, parent, false);
                holder = new ModuleViewHolder(videoHeader);
                break;
            case CASTING_HEADER_VIEW_TYPE:
                CastBanner castBanner = new CastBanner(context);
                holder = new ModuleViewHolder(castBanner);
                break;
            case POPULARITY_GRAPH_VIEW_TYPE:
                View popularityGraphLayout = inflater
                        .inflate(R.layout.home_heartbeat_layout, parent, false);
                // The adapter keeps this holder, listens for season taps on the graph and for the
                // season view closing, and lets the scroll container report scroll changes to the
                // season view.
                mHeartbeatViewHolder = new HeartbeatViewHolder(popularityGraphLayout);
                mHeartbeatViewHolder.heartbeat.setOnSeasonTappedListener(this);
                HeartbeatSeasonView season = mHeartbeatViewHolder.season;
                season.setOnCloseListener(this);
                // The season view is put in its expanded state here; the adapter then shows and
                // hides it through its container's visibility and alpha.
                season.setExpanded(true, false);
                int deviceWidth = UiUtils.getDeviceWidth(mContext);
                // At least the device's width, so it fills the screen inside the horizontal scroll
                // container.
                season.setMinimumWidth(deviceWidth);
                mHeartbeatViewHolder.seasonContainer.setScrollChangedListener(season);
                holder = mHeartbeatViewHolder;
                break;
            case HOME_HEADER_VIEW_TYPE:
                // Kept so the heartbeat animations can slide the header that sits below the graph.
                mHomeHeaderViewHolder = new ModuleViewHolder(new HomeHeaderView(context));
                holder = mHomeHeaderViewHolder;
                break;
            case HOME_FOOTER_VIEW_TYPE:
                HomeFooterView homeFooterView = new HomeFooterView(context);
                holder = new ModuleViewHolder(homeFooterView);
                break;
            // Any other view type is a FeedContentType value from getItemViewType; it selects the
            // module's theming, and the adapter listens to every tile's calls to action.
            default:
                FeedContent.FeedContentType type = FeedContent.FeedContentType.fromValue(viewType);
                ModuleTheming moduleTheming = mHomeModuleThemingFactory.getThemingForType(type);
                StandardHomeModule standardHomeModule = new StandardHomeModule(mContext, moduleTheming);
                standardHomeModule.setOnTileInteractionListener(this);
                holder = new ModuleViewHolder(standardHomeModule);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ModuleViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Header and footer views get negative side margins to span the grid spacing.
        if (viewType == VIDEO_HEADER_VIEW_TYPE || viewType == HOME_HEADER_VIEW_TYPE ||
                viewType == POPULARITY_GRAPH_VIEW_TYPE || viewType == HOME_FOOTER_VIEW_TYPE ||
                viewType == CASTING_HEADER_VIEW_TYPE) {
            StaggeredGridLayoutManager.LayoutParams layoutParams;
            if (holder.itemView.getLayoutParams() != null) {
                // The cast assumes the RecyclerView uses a StaggeredGridLayoutManager.
                layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView
                        .getLayoutParams();
            } else {
                layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.leftMargin = layoutParams.rightMargin = mNegativeHomeGridSpacing;
            // Full span so these headers always on own line
            layoutParams.setFullSpan(true);
            // A height stored by onSeasonTapped or onSeasonClosed is applied on this bind; the
            // Integer is unboxed for the comparison. Clearing it keeps later rebinds of the row
            // from starting the animation again.
            if (mPendingHeartbeatHeight != null && viewType == POPULARITY_GRAPH_VIEW_TYPE) {
                if (mPendingHeartbeatHeight == mExpandedHeartbeatHeight) {
                    expandHeartbeatSeason(layoutParams);
                } else {
                    collapseHeartbeatSeason(layoutParams);
                }
                mPendingHeartbeatHeight = null;
            }
            // Set after the expand or collapse call, so an expanded height written into the params
            // takes effect in the layout pass that expandHeartbeatSeason waits for.
            holder.itemView.setLayoutParams(layoutParams);
        }
        switch (viewType) {
            case VIDEO_HEADER_VIEW_TYPE:
                PassthroughAspectRatioViewGroup videoHeader = (PassthroughAspectRatioViewGroup) holder.itemView;
                mFeedAdapterListener.onInitVideoHeader(videoHeader);
                break;
            case CASTING_HEADER_VIEW_TYPE:
                CastBanner castBanner = (CastBanner) holder.itemView;
                // notify the listener of the newly bound view
                mFeedAdapterListener.onInitCastHeader(castBanner);
                // make sure the image is showing
                castBanner.showImage();
                break;
            case POPULARITY_GRAPH_VIEW_TYPE:
                HeartbeatViewHolder heartbeatHolder = (HeartbeatViewHolder) holder;
                mFeedAdapterListener.onInitHeartbeatHeader(heartbeatHolder.heartbeat, heartbeatHolder.season);
                // While an expand or collapse runs, the graph keeps its current seasons instead of
                // being refreshed mid-animation.
                if (!mIsHeartbeatAnimating) {
                    heartbeatHolder.heartbeat.setPopularitySeasons(mSeasons);
                }
                if (mCurrentVideo != null) {
                    heartbeatHolder.heartbeat.setCurrentlyPlaying(mCurrentVideo);
                }
                // The spinner shows while there are no seasons, null or empty, and hides once any
                // exist.
                if (mSeasons == null || mSeasons.size() == 0) {
                    heartbeatHolder.loadingIndicator.setVisibility(View.VISIBLE);
                } else {
                    heartbeatHolder.loadingIndicator.setVisibility(View.GONE);
                }
                break;
            case HOME_HEADER_VIEW_TYPE:
                HomeHeaderView homeHeaderView = (HomeHeaderView) holder.itemView;
                mFeedAdapterListener.onInitHomeHeader(homeHeaderView);
                // Null tune-ins leave the header's current ones in place.
                if (mTuneIns != null) {
                    homeHeaderView.setTuneIns(mTuneIns);
                }
                break;
            case HOME_FOOTER_VIEW_TYPE:
                HomeFooterView homeFooterView = (HomeFooterView) holder.itemView;
                mFeedAdapterListener.onInitHomeFooter(homeFooterView);
                homeFooterView.selectHomeLink();
                homeFooterView.updateMvpdLogo();
                // Don't want to show loading indicator if we don't have additional pages so hide it
                // right now
                if (hasNextPage()) {
                    homeFooterView.showLoadMore();
                } else {
                    homeFooterView.hideLoadMore();
                }
                break;
            default:
                StandardHomeModule moduleView = (StandardHomeModule) holder.itemView;
                // Feed rows are offset by the three header rows, so position 3 shows item 0.
                FeedContent feedContent = mFeedContentList.get(position - HEADER_COUNT);
                moduleView.updateData(feedContent);
                break;
        }
    }

    @Override
    public void onSeasonTapped(int childViewIndex) {
        // childViewIndex must be a valid index into mSeasons, which must already be set.
        PopularitySeason season = mSeasons.get(childViewIndex);
        mHeartbeatViewHolder.season.setPopularitySeason(season);
        // Marks the playing episode only when the tapped season is the current video's season; -1
        // means no episode is marked.
        if (mCurrentVideo == null || season.getNumber() != mCurrentVideo.getSeasonNumber()) {
            mHeartbeatViewHolder.season.setPlayingEpisode(-1);
        } else {
            mHeartbeatViewHolder.season.setPlayingEpisode(mCurrentVideo.getEpisode());
        }
        // The graph scrolls to the tapped season later, and the pending expanded height makes the
        // rebind of row 1 run expandHeartbeatSeason.
        mHeartbeatViewHolder.heartbeat.setPendingScrollTo(childViewIndex);
        mPendingHeartbeatHeight = mExpandedHeartbeatHeight;
        notifyItemChanged(POPULARITY_GRAPH_ADAPTER_POSITION);
    }

    /**
     * Grows the heartbeat row to the expanded height, then, once the new layout is done, swaps the
     * graph for the season strip. It only writes the height into the params; the caller must apply
     * them to the row.
     */
    public void expandHeartbeatSeason(final StaggeredGridLayoutManager.LayoutParams layoutParams) {
        layoutParams.height = mExpandedHeartbeatHeight;
        mIsHeartbeatAnimating = true;
        mHeartbeatViewHolder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on its first call, so the sequence runs once per expand.
                        UiUtils.removeOnGobalLayoutListener(mHeartbeatViewHolder.itemView
                                .getViewTreeObserver(), this);
                        final HeartbeatLayout heartbeat = mHeartbeatViewHolder.heartbeat;
                        final HorizontalScrollView seasonContainer = mHeartbeatViewHolder.seasonContainer;
                        // Records the graph's height in this pass as the height to return to on
                        // collapse.
                        mCollapsedHeartbeatHeight = mHeartbeatViewHolder.heartbeat.getHeight();
                        // The graph fades out over 300 ms and then leaves layout.
                        heartbeat.animate().alpha(0).setDuration(300 * ANIM_MULT)
                                .setInterpolator(mAccelInterpolator)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        heartbeat.setVisibility(View.GONE);
                                    }
                                });
                        // The strip starts at its left edge and fully transparent so it can fade
                        // in.
                        seasonContainer.setVisibility(View.VISIBLE);
                        seasonContainer.scrollTo(0, 0);
                        seasonContainer.setAlpha(0);
                        if (mHomeHeaderViewHolder != null) {
                            // The row grew by this much and pushed the header down; offsetting the
                            // header up by the same amount keeps it in place, and animating back
                            // to 0 slides it down. With heights of 400 and 150 the header starts
                            // 250 px up.
                            float positionChange = mExpandedHeartbeatHeight - mCollapsedHeartbeatHeight;
                            mHomeHeaderViewHolder.itemView.setTranslationY(-positionChange);
                            mHomeHeaderViewHolder.itemView.animate().translationY(0)
                                    .setInterpolator(mAccelInterpolator).setDuration(300 * ANIM_MULT)
                                    .withEndAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The strip fades in over 200 ms only after the header
                                            // has settled, and its end clears the animating flag
                                            // and asks the season view for a new layout.
                                            seasonContainer.animate().alpha(1)
                                                    .setInterpolator(mDecelInterpolator)
                                                    .setDuration(200 * ANIM_MULT)
                                                    .withEndAction(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            mIsHeartbeatAnimating = false;
                                                            mHeartbeatViewHolder.season.requestLayout();
                                                        }
                                                    });
                                        }
                                    });
                        } else {
                            // Without a header, a 300 ms start delay keeps the fade-in after the
                            // graph's fade-out.
                            seasonContainer.animate().alpha(1)
                                    .setInterpolator(mDecelInterpolator).setStartDelay(300 * ANIM_MULT)
                                    .setDuration(200 * ANIM_MULT)
                                    .withEndAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            mIsHeartbeatAnimating = false;
                                            mHeartbeatViewHolder.season.requestLayout();
                                        }
                                    });
                        }
                    }
                });
    }

    @Override
    public void onSeasonClosed(HeartbeatSeasonView seasonView) {
        // Any height other than the expanded one makes the next bind collapse the row.
        mPendingHeartbeatHeight = mCollapsedHeartbeatHeight;
        mHeartbeatViewHolder.seasonContainer.setScrollingEnabled(true);
        notifyItemChanged(POPULARITY_GRAPH_ADAPTER_POSITION);
    }

    // we do our own animation for smooth open/close interaction :)
    @Override
    public boolean shouldAnimateSelf() {
        return false;
    }

    /**
     * Reverses expand: fades the season strip out, slides the home header up by the height
     * difference, then shrinks the row and clears the header's offset once that layout is done.
     * Unlike expand, the collapsed height is written to the params inside the sequence, after the
     * header has moved.
     */
    private void collapseHeartbeatSeason(final StaggeredGridLayoutManager.LayoutParams layoutParams) {
        mIsHeartbeatAnimating = true;
        final HeartbeatLayout heartbeat = mHeartbeatViewHolder.heartbeat;
        final HeartbeatSeasonView season = mHeartbeatViewHolder.season;
        final HorizontalScrollView seasonContainer = mHeartbeatViewHolder.seasonContainer;
        seasonContainer.animate().alpha(0).setDuration(300 * ANIM_MULT).setInterpolator(mAccelInterpolator)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The season's popup is dismissed before its strip leaves layout.
                        season.dismissPopup();
                        seasonContainer.setVisibility(View.GONE);
                        float positionChange = mExpandedHeartbeatHeight - mCollapsedHeartbeatHeight;
                        // The smaller height is applied only after the slide, so the header,
                        // already offset upward, lands where the shorter row places it; a 250 px
                        // offset matches a row 250 px shorter.
                        Runnable shrinkRow = new Runnable() {
                                    @Override
                                    public void run() {
                                        layoutParams.height = mCollapsedHeartbeatHeight;
                                        mHeartbeatViewHolder.itemView.setLayoutParams(layoutParams);
                                        mHeartbeatViewHolder.itemView.getViewTreeObserver()
                                                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                                    @Override
                                                    public void onGlobalLayout() {
                                                        UiUtils.removeOnGobalLayoutListener(
                                                                mHeartbeatViewHolder.itemView.getViewTreeObserver(),
                                                                this);
                                                        // Once the shorter row is laid out, the header no
                                                        // longer needs its offset.
                                                        if (mHomeHeaderViewHolder != null) {
                                                            mHomeHeaderViewHolder.itemView.setTranslationY(0);
                                                        }
                                                        mIsHeartbeatAnimating = false;
                                                    }
                                                });
                                    }
                                };
                        if (mHomeHeaderViewHolder != null) {
                            mHomeHeaderViewHolder.itemView.animate().translationY(-positionChange)
                                    .setInterpolator(mDecelInterpolator).setDuration(300 * ANIM_MULT)
                                    .withEndAction(shrinkRow);
                        } else {
                            // Without a header the row shrinks at once.
                            shrinkRow.run();
                        }
                        // The graph fades back in over 200 ms while the header slides.
                        heartbeat.animate().alpha(1).setInterpolator(mDecelInterpolator)
                                .setDuration(200 * ANIM_MULT);
                    }
                });
        // These run right away, before the strip's fade-out ends: the graph returns to layout but
        // stays transparent until its fade-in.
        heartbeat.setVisibility(View.VISIBLE);
        heartbeat.setAlpha(0);
    }

    @Override
    public void onCallToActionClicked(FeedContent feedContent) {
        String link = feedContent.getLink();
        // Types with no case do nothing. The casts to SimpsonsActivity require the adapter's
        // context to be that activity.
        switch (feedContent.getType()) {
            case FACTOID:
                if (feedContent.isLinkUrl()) {
                    // Links in the app's own x-fxnow scheme open in-app through the deep-link
                    // handler; other URL factoids open externally.
                    if (link.startsWith("x-fxnow://")) {
                        IntentUtils.startActivityForDeepLink(mContext, Uri.parse(link), false);
                        break;
                    }
                    showExternalLink(link);
                    break;
                }
            case FEATURED_CLIP:
            case FEATURED_VIDEO:
            case CONTINUE_WATCHING:
            case FEATURED_PLAYLIST:
                // Analytics labels follow "newsreel|position <featured weight>|<detail>", here
                // with the video type as the detail.
                AnalyticsUtils.trackLink((SimpsonsActivity) mContext, feedContent.getHeadline(),
                        "newsreel|position " + feedContent.getFeaturedWeight() + "|"
                        + feedContent.getVideoType());
                // Playlists pass the link as a collection ID; the other cases pass it as a video
                // GUID.
                if (feedContent.getType() == FeedContent.FeedContentType.FEATURED_PLAYLIST) {
                    playPlaylist(link);
                } else {
                    playVideo(link);
                }
                break;
            case EXTERNAL:
                // Tracks with the call-to-action text, then falls through to open the link like
                // the cases below.
                AnalyticsUtils.trackLink((SimpsonsActivity) mContext, feedContent.getCta(),
                        "newsreel|position " + feedContent.getFeaturedWeight() + "|"
                        + feedContent.getHeadline());
            case CROSS_PROMOTION:
            case SHOP:
            case INSTAGRAM:
                showExternalLink(link);
                break;
            case TWITTER:
                AnalyticsUtils.trackLink((SimpsonsActivity) mContext, feedContent.getHeadline(),
                        "newsreel|position " + feedContent.getFeaturedWeight() + "|Twitter");
                showExternalLink(link);
                break;
            case FACEBOOK:
                // Facebook tracks with the link itself rather than the headline.
                AnalyticsUtils.trackLink((SimpsonsActivity) mContext, link,
                        "newsreel|position " + feedContent.getFeaturedWeight() + "|Facebook");
                showExternalLink(link);
                break;
            case FOUR_THREE:
                showEpisodes();
                break;
        }
    }

    private void playVideo(String guid) {
        // Null or empty GUIDs are ignored, as is a click with no listener.
        if (!TextUtils.isEmpty(guid) && mHomePlayItemClickListener != null) {
            mHomePlayItemClickListener.onPlayVideoClick(guid);
        }
    }

    private void playPlaylist(String playlistId) {
        // The home player is destroyed before the playlist request, even when no listener is set.
        if (!TextUtils.isEmpty(playlistId)) {
            ((SimpsonsActivity) mContext).destroyHomePlayer();
            if (mHomePlayItemClickListener != null) {
                mHomePlayItemClickListener.onPlayPlaylistClick(playlistId);
            }
        }
    }

    private void showExternalLink(String link) {
        if (!TextUtils.isEmpty(link)) {
            ((SimpsonsActivity) mContext).destroyHomePlayer();
            // Opens the link in whatever app handles ACTION_VIEW for it; the home player is
            // destroyed first.
            Uri uri = Uri.parse(link);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // A link that no installed app can handle is only logged.
                Lumberjack.e(TAG, "Unable to handle the provided uri.", e);
            }
        }
    }

    private void showEpisodes() {
        if (mFeedAdapterListener != null) {
            mFeedAdapterListener.onBrowseEpisodes();
        }
    }

    //region view types
    @Override
    public int getItemViewType(int position) {
        int itemViewType;
        // Fixed positions are checked before the footer, so with an empty feed rows 0 to 2 are
        // headers and row 3 is the footer.
        if (position == 0) {
            if (mIsCasting) {
                itemViewType = CASTING_HEADER_VIEW_TYPE;
            } else {
                itemViewType = VIDEO_HEADER_VIEW_TYPE;
            }
        } else if (position == POPULARITY_GRAPH_ADAPTER_POSITION) {
            itemViewType = POPULARITY_GRAPH_VIEW_TYPE;
        } else if (position == HEADER_ADAPTER_POSITION) {
            itemViewType = HOME_HEADER_VIEW_TYPE;
        } else if (position == getItemCount() - 1) {
            itemViewType = HOME_FOOTER_VIEW_TYPE;
        } else {
            // Removes the header and footer view types from affecting position.
            FeedContent feedContent = mFeedContentList.get(position - HEADER_COUNT);
            itemViewType = feedContent.getType().value();
        }
        return itemViewType;
    }
    //endregion

    //region view holders
    static class ModuleViewHolder extends RecyclerView.ViewHolder {
        public ModuleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the heartbeat row's views, filled by ButterKnife from the inflated layout, which must
     * contain all four IDs.
     */
    static class HeartbeatViewHolder extends ModuleViewHolder {
        @InjectView(R.id.home_heartbeat_layout)
        HeartbeatLayout heartbeat;
        @InjectView(R.id.home_expanded_heartbeat_season_container)
        ListenableHorizontalScrollView seasonContainer;
        @InjectView(R.id.home_expanded_heartbeat_season)
        HeartbeatSeasonView season;
        @InjectView(R.id.heartbeat_loading_indicator)
        ProgressBar loadingIndicator;

        public HeartbeatViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
    //endregion view holders
}
