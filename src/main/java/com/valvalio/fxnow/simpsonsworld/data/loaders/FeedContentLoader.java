/*
 * Builds the feed for one Filter. SHOPPING, SOCIAL and VIDEO select stored items by type code, and
 * every other value takes all stored items. For VIDEO and EVERYTHING it may add a
 * continue-watching card built on the fly from the most recent playback state. It then asks for
 * each video-type item's video while still on the background thread. Finally the list is sorted by
 * featured weight. Only the feed content DAO is observed, so changes to video data alone do not
 * cause a new load.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.accessenabler.AdobePassManager;
import com.valvalio.fxnow.simpsonsworld.data.FeedContent;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.dao.FeedContentDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoDao;
import com.valvalio.fxnow.video.VideoStateManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Collections;
import java.util.List;

public class FeedContentLoader extends ObservableAsyncTaskLoader<List<FeedContent>> {

    /**
     * Supplies the signed-in user; the continue-watching card is built only when getUser returns
     * one.
     */
    private AdobePassManager mAdobePassManager;
    private Filter mFilter;
    private FeedContentDao mFeedContentDao;
    private VideoDao mVideoDao;

    public FeedContentLoader(Context context, Filter filter) {
        super(context);
        mFeedContentDao = getDaoSession().getFeedContentDao();
        mVideoDao = getDaoSession().getVideoDao();
        mAdobePassManager = AdobePassManager.getInstance(context);
        mFilter = filter;

        observeDao(mFeedContentDao);
    }

    @Override
    public List<FeedContent> loadInBackground() {
        List<FeedContent> feedContentList;

        // A null filter reaches the last branch and loads every item, but unlike EVERYTHING it
        // gets no continue-watching card below.
        if (mFilter == Filter.SHOPPING) {
            feedContentList = loadShoppingFeedItems();
        } else if (mFilter == Filter.SOCIAL) {
            feedContentList = loadSocialFeedItems();
        } else if (mFilter == Filter.VIDEO) {
            feedContentList = loadVideoFeedItems();
        } else {
            feedContentList = mFeedContentDao.loadAll();
        }

        if ((mFilter == Filter.VIDEO) || (mFilter == Filter.EVERYTHING)) {
            // Check for dynamic continue watching cards.
            FeedContent continueWatchingFeedContent = getContinueWatchingFeedContent();
            if (continueWatchingFeedContent != null) {
                // The card is added before sorting, so its position follows from its featured
                // weight of 2, like any stored item.
                feedContentList.add(continueWatchingFeedContent);
            }

            if ((feedContentList != null) && !feedContentList.isEmpty()) {
                // Preload the videos from the DB while on the background thread.
                for (FeedContent feedContent : feedContentList) {
                    if ((feedContent.getType() != null) && feedContent.getType().isVideoType()) {
                        // The return value is ignored; the call is made only for its effect on the
                        // item.
                        feedContent.getVideo(mVideoDao);
                    }
                }
            }
        }

        Collections.sort(feedContentList, FeedContent.FEATURED_WEIGHT_COMPARATOR);
        return feedContentList;
    }

    private List<FeedContent> loadShoppingFeedItems() {
        QueryBuilder<FeedContent> queryBuilder = mFeedContentDao.queryBuilder();

        // The shopping filter is two type codes joined with OR.
        queryBuilder.whereOr(FeedContentDao.Properties.IntType.eq(FeedContent.FeedContentType.SHOP.value()),
                FeedContentDao.Properties.IntType.eq(FeedContent.FeedContentType.CROSS_PROMOTION.value()));

        return queryBuilder.list();
    }

    private List<FeedContent> loadSocialFeedItems() {
        QueryBuilder<FeedContent> queryBuilder = mFeedContentDao.queryBuilder();

        // The social filter is three type codes joined with OR.
        queryBuilder.whereOr(FeedContentDao.Properties.IntType.eq(FeedContent.FeedContentType.FACEBOOK.value()),
                FeedContentDao.Properties.IntType.eq(FeedContent.FeedContentType.TWITTER.value()),
                FeedContentDao.Properties.IntType.eq(FeedContent.FeedContentType.INSTAGRAM.value()));

        return queryBuilder.list();
    }

    private List<FeedContent> loadVideoFeedItems() {
        QueryBuilder<FeedContent> queryBuilder = mFeedContentDao.queryBuilder();

        // Stored continue-watching items are included as well as the one built from playback
        // state.
        queryBuilder.whereOr(FeedContentDao.Properties.IntType.eq(FeedContent.FeedContentType.CONTINUE_WATCHING.value()),
                FeedContentDao.Properties.IntType.eq(FeedContent.FeedContentType.FEATURED_CLIP.value()),
                FeedContentDao.Properties.IntType.eq(FeedContent.FeedContentType.FEATURED_VIDEO.value()),
                FeedContentDao.Properties.IntType.eq(FeedContent.FeedContentType.FEATURED_PLAYLIST.value()),
                FeedContentDao.Properties.IntType.eq(FeedContent.FeedContentType.FACTOID.value()));

        return queryBuilder.list();
    }

    private FeedContent getContinueWatchingFeedContent() {
        FeedContent feedContent = null;

        VideoStateManager.VideoState videoState = VideoStateManager.INSTANCE.getMostRecentVideoState();
        // No card is built unless there is both a recent playback state and a user.
        if ((videoState != null) && (mAdobePassManager.getUser() != null)) {
            String guid = videoState.getGuid();
            Video video = mVideoDao.load(guid);
            // The stored video must exist and its show id must equal the fixed id, ignoring case;
            // otherwise no card is made.
            if ((video != null) && "9aad7da1-093f-40f5-b371-fec4122f0d86".equalsIgnoreCase(video.getShowId())) {
                feedContent = createContinueWatchingFeedContentForVideo(video);
            }
        }

        return feedContent;
    }

    private FeedContent createContinueWatchingFeedContentForVideo(Video video) {
        FeedContent feedContent = new FeedContent();

        // The formatted duration goes in parentheses before the description. A duration string
        // 22:00 and the text Hello give "(22:00) Hello".
        String description = String.format("(%s) %s", video.getFormattedDuration(), video.getDescription());
        String headline = video.getName();

        feedContent.setCta("");
        feedContent.setDescription(description);
        // This weight decides where the card lands when the list is sorted.
        feedContent.setFeaturedWeight(2);
        feedContent.setHeadline(headline);
        feedContent.setImage(video.getThumbnailUrl());
        feedContent.setSubHeadline("");
        feedContent.setIntType(FeedContent.FeedContentType.CONTINUE_WATCHING.value());
        // The link holds the video's guid, the same kind of key that loaded the video.
        feedContent.setLink(video.getGuid());

        return feedContent;
    }

    /**
     * Only VIDEO and EVERYTHING get the continue-watching card and the video preloading.
     */
    public enum Filter {
        EVERYTHING, VIDEO, SOCIAL, SHOPPING
    }
}
