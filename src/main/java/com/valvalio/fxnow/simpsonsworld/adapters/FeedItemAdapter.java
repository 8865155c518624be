/*
 * Feeds a home-screen list with tiles built from FeedContent items, revealing them twelve at a
 * time. mCurrentPage decides how many items getCount exposes: showNextPage raises it, and
 * resetPage or a data set too short for the current page sets it back to 0, with each change
 * reported to FeedAdapterListener. getView builds or reuses one StandardHomeModule per row, themed
 * by the item's content type, and registers this adapter for tile taps. A tile's call to action is
 * routed by content type to analytics tracking plus video or playlist playback through
 * OnHomePlayItemClickListener, episode browsing, an in-app deep link or an external ACTION_VIEW
 * intent. Several paths cast the context to SimpsonsActivity, so the adapter must be built with
 * that activity.
 */
package com.valvalio.fxnow.simpsonsworld.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valvalio.fxnow.simpsonsworld.data.FeedContent;
import com.valvalio.fxnow.simpsonsworld.ui.SimpsonsActivity;
import com.valvalio.fxnow.simpsonsworld.ui.home.module_styles.HomeModuleThemingFactory;
import com.valvalio.fxnow.simpsonsworld.ui.home.module_styles.ModuleTheming;
import com.valvalio.fxnow.simpsonsworld.ui.widget.StandardHomeModule;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.Lumberjack;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter responsible for displaying the homepage's feed tiles, paged
 * in groups of {@link #NEWSREEL_PAGE_SIZE}.  Each tile has a headline, cta,
 * image, etc.
 */
public class FeedItemAdapter extends BaseAdapter implements StandardHomeModule.OnTileInteractionListener {

    private static final String TAG = FeedItemAdapter.class.getSimpleName();

    /**
     * Items revealed per page; getCount shows (mCurrentPage + 1) times this many, so page 0 shows
     * up to 12 and page 1 up to 24.
     */
    private static final int NEWSREEL_PAGE_SIZE = 12;

    //Our view types
    private static final int TYPE_EXTERNAL = 0;
    private static final int TYPE_FEATURED_CLIP = 1;
    private static final int TYPE_FEATURED_PLAYLIST = 2;
    private static final int TYPE_SHOP = 3;
    private static final int TYPE_TWITTER = 4;
    private static final int TYPE_INSTAGRAM = 5;
    private static final int TYPE_FACEBOOK = 6;
    private static final int TYPE_CROSS_PROMOTION = 7;
    private static final int TYPE_FEATURED_VIDEO = 8;
    private static final int TYPE_FUN_FACT = 9;
    private static final int TYPE_CONTINUE_WATCHING = 10;
    private static final int PROMOTED_VIDEO_CHANNEL = 11;
    private static final int TYPE_FOUR_THREE = 12;
    /**
     * Must exceed every value getItemViewType returns, since the list keeps one recycle bin per
     * type index; the constants above span 0 to 12.
     */
    private static final int TYPE_COUNT = 13;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<FeedContent> mFeedContentList;
    private HomeModuleThemingFactory mHomeModuleThemingFactory;
    private FeedAdapterListener mFeedAdapterListener;
    private OnHomePlayItemClickListener mHomePlayItemClickListener;
    /**
     * Zero-based index of the last revealed page; only showNextPage raises it and
     * resetPageWithNotify sets it back to 0.
     */
    private int mCurrentPage = 0;

    /**
     * Receives the link of video and playlist tiles; calls are skipped when this listener is null
     * or the link is empty.
     */
    public interface OnHomePlayItemClickListener {
        void onPlayVideoClick(String videoId);
        void onPlayPlaylistClick(String playlistId);
    }

    /**
     * Told when the visible page changes and when an episode-browsing tile is tapped; may be null,
     * in which case those events are dropped.
     */
    public interface FeedAdapterListener {
        void onBrowseEpisodes();
        void onNextPage();
        void onResetPage();
    }

    public FeedItemAdapter(Context context, FeedAdapterListener feedAdapterListener,
                           OnHomePlayItemClickListener homePlayItemClickListener) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mFeedContentList = new ArrayList<FeedContent>();
        mHomeModuleThemingFactory = new HomeModuleThemingFactory(context);
        mFeedAdapterListener = feedAdapterListener;
        mHomePlayItemClickListener = homePlayItemClickListener;
    }

    /**
     * Update the data within this adapter.
     *
     * @param data The new data
     */
    public void updateData(List<FeedContent> data) {
        // Copies into the adapter's own list, so later changes to the caller's list object don't
        // alter what is shown; null leaves the feed empty.
        mFeedContentList.clear();

        if (data != null) {
            mFeedContentList.addAll(data);
        }

        //Validate we are still on the same page and that we can still make this jump
        if ((data == null) || mCurrentPage * NEWSREEL_PAGE_SIZE > data.size()) {
            //If we can't stay on this page, jump to 0 and let our listener know what we've done
            resetPageWithNotify(false);
        }

        // The check above resets when the current page would start past the new data: on page 2
        // with 20 items, 2 * 12 = 24 > 20, so the page returns to 0, but on page 1 with 12 items,
        // 12 > 12 is false and the page stays. The reset passes false because this single notify
        // covers it, though onResetPage still fires.
        notifyDataSetChanged();
    }

    public void showNextPage() {
        // No bound check here; getCount caps the visible count at the list size, so a page past
        // the end just shows the whole list.
        mCurrentPage++;
        notifyDataSetChanged();

        if (null != mFeedAdapterListener) {
            mFeedAdapterListener.onNextPage();
        }
    }

    public boolean hasNextPage() {
        // True while items remain hidden: with 30 items, page 0 shows 12 of 30 and returns true,
        // while page 2 shows min(36, 30) = 30 and returns false. An empty feed returns false.
        return (getCount() != mFeedContentList.size());
    }

    public void resetPage() {
        resetPageWithNotify(true);
    }

    /**
     * Shared by resetPage and updateData; the flag lets updateData skip a redundant notify, since
     * it notifies right after.
     */
    private void resetPageWithNotify(boolean shouldNotifyDataChanged) {
        mCurrentPage = 0;

        if (shouldNotifyDataChanged) {
            notifyDataSetChanged();
        }

        if (null != mFeedAdapterListener) {
            mFeedAdapterListener.onResetPage();
        }
    }

    @Override
    public int getCount() {
        //Show every item up to the end of the current page, capped at the number of items we have
        int desiredSize = (mCurrentPage + 1) * NEWSREEL_PAGE_SIZE;
        // Example: page 1 with 20 items gives desiredSize 24, which is cut to 20.
        int actualSize = mFeedContentList.size();

        if (desiredSize > actualSize) {
            desiredSize = mFeedContentList.size();
        }

        return desiredSize;
    }

    @Override
    public FeedContent getItem(int position) {
        return mFeedContentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FeedContent feedContent = getItem(position);
        final FeedContent.FeedContentType type = feedContent.getType();
        StandardHomeModule standardHomeModule;

        // A recycled view is reused only when it was built for the same content type, because its
        // theming is fixed at construction; otherwise a fresh module is created. The cast holds
        // because this adapter only ever returns StandardHomeModule views.
        if (convertView == null || !((StandardHomeModule) convertView).getFeedContentType().equals(type)) {
            final ModuleTheming moduleTheming = mHomeModuleThemingFactory.getThemingForType(type);
            standardHomeModule = new StandardHomeModule(mContext, moduleTheming);
            standardHomeModule.setOnTileInteractionListener(this);
            convertView = standardHomeModule;
        } else {
            standardHomeModule = (StandardHomeModule) convertView;
        }

        // Binding runs for both new and reused modules, so the row always shows the item at this
        // position.
        standardHomeModule.updateData(feedContent);

        return convertView;
    }

    @Override
    public void onCallToActionClicked(FeedContent feedContent) {
        final String link = feedContent.getLink();

        // Content types with no case here, such as PROMOTED_VIDEO_CHANNEL, do nothing on a
        // call-to-action tap.
        switch(feedContent.getType()) {
            case FACTOID:
                if (feedContent.isLinkUrl()) {
                    // Links using the app's custom deep-link scheme are routed inside the app; any
                    // other URL opens in an external viewer.
                    if (link.startsWith("x-fxnow://")) {
                        IntentUtils.startActivityForDeepLink(mContext, Uri.parse(link), false);
                    } else {
                        showExternalLink(link);
                    }
                    break;
                }
                // A factoid whose link is not a URL is handled like a video
            case FEATURED_CLIP:
            case FEATURED_VIDEO:
            case CONTINUE_WATCHING:
            case FEATURED_PLAYLIST:
                // Analytics location string: for example, weight 3 and video type clip give
                // newsreel|position 3|clip. Factoids whose link is not a URL fall through to here
                // and are tracked and played as videos.
                String tile = "newsreel|position " + feedContent.getFeaturedWeight() + "|"
                        + feedContent.getVideoType();

                AnalyticsUtils.trackLink((SimpsonsActivity)mContext, feedContent.getHeadline(), tile);

                // Only playlists take the playlist path; every other type here, including a
                // fallen-through factoid, treats the link as a video id.
                if (feedContent.getType() == FeedContent.FeedContentType.FEATURED_PLAYLIST) {
                    playPlaylist(link);
                } else {
                    playVideo(link);
                }
                break;
            case FOUR_THREE:
                showEpisodes();
                break;
            case SHOP:
            case CROSS_PROMOTION:
            case INSTAGRAM:
                showExternalLink(link);
                break;
            // The three tracked link types differ only in analytics label: the headline for
            // Twitter, the link itself for Facebook and the call-to-action text for external
            // tiles.
            case TWITTER:
                showExternalLink(link, "newsreel|position " + feedContent.getFeaturedWeight()
                        + "|Twitter", feedContent.getHeadline());
                break;
            case FACEBOOK:
                showExternalLink(link, "newsreel|position " + feedContent.getFeaturedWeight()
                        + "|Facebook", link);
                break;
            case EXTERNAL:
                showExternalLink(link, "newsreel|position " + feedContent.getFeaturedWeight()
                        + "|" + feedContent.getHeadline(), feedContent.getCta());
                break;
        }
    }

    private void playVideo(String videoId) {
        // A null or empty id is ignored without feedback.
        if (!TextUtils.isEmpty(videoId)) {
            // bubble up to activity
            if (mHomePlayItemClickListener != null) {
                mHomePlayItemClickListener.onPlayVideoClick(videoId);
            }
        }
    }

    private void playPlaylist(String collectionId) {
        // The home player is destroyed before the listener starts the playlist; a single-video tap
        // leaves it running.
        if (!TextUtils.isEmpty(collectionId)) {
            // tear down the collapsed player
            ((SimpsonsActivity)mContext).destroyHomePlayer();

            // bubble up to activity
            if (mHomePlayItemClickListener != null) {
                mHomePlayItemClickListener.onPlayPlaylistClick(collectionId);
            }
        }
    }

    private void showExternalLink(String url) {
        // The home player is torn down even if no app can open the URL afterwards.
        if (!TextUtils.isEmpty(url)) {
            ((SimpsonsActivity)mContext).destroyHomePlayer();

            Uri data = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(data);

            // When no activity can view the URI, the failure is only logged and the tap has no
            // visible effect.
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Lumberjack.e(TAG, "Unable to handle the provided uri.", e);
            }
        }
    }

    private void showExternalLink(String url, String location, String label) {
        // Tracking runs before the emptiness check in the single-argument overload, so an empty
        // URL is still recorded.
        AnalyticsUtils.trackLink((SimpsonsActivity) mContext, label, location);
        showExternalLink(url);
    }

    private void showEpisodes() {
        if (mFeedAdapterListener != null) {
            mFeedAdapterListener.onBrowseEpisodes();
        }
    }

    @Override
    public int getItemViewType(int position) {
        final int viewType;
        // Reads the full list rather than the paged count; the list only asks about positions
        // below getCount, which stay within it.
        final FeedContent feedContent = mFeedContentList.get(position);

        switch(feedContent.getType()) {
            case FACTOID:
                viewType = TYPE_FUN_FACT;
                break;
            case FEATURED_CLIP:
                viewType = TYPE_FEATURED_CLIP;
                break;
            case FEATURED_PLAYLIST:
                viewType = TYPE_FEATURED_PLAYLIST;
                break;
            case FEATURED_VIDEO:
                viewType = TYPE_FEATURED_VIDEO;
                break;
            case CONTINUE_WATCHING:
                viewType = TYPE_CONTINUE_WATCHING;
                break;
            case SHOP:
                viewType = TYPE_SHOP;
                break;
            case INSTAGRAM:
                viewType = TYPE_INSTAGRAM;
                break;
            case TWITTER:
                viewType = TYPE_TWITTER;
                break;
            case CROSS_PROMOTION:
                viewType = TYPE_CROSS_PROMOTION;
                break;
            case FACEBOOK:
                viewType = TYPE_FACEBOOK;
                break;
            case EXTERNAL:
                viewType = TYPE_EXTERNAL;
                break;
            case PROMOTED_VIDEO_CHANNEL:
                viewType = PROMOTED_VIDEO_CHANNEL;
                break;
            case FOUR_THREE:
                viewType = TYPE_FOUR_THREE;
                break;
            // Any content type without its own case shares the external view type.
            default:
                viewType = TYPE_EXTERNAL;
        }

        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        // Fixed at 13 for the adapter's lifetime.
        return TYPE_COUNT;
    }
}
