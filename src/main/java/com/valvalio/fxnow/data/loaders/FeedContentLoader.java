/*
 * Builds the home feed list for one Filter by querying feed content rows from the DAO, then, for
 * the VIDEO and EVERYTHING filters, appending a synthetic continue-watching item and checking
 * featured video items against the video table. Featured video items with no backing video are
 * dropped and reported through ExceptionHandler; the rest get a percentage viewed from the saved
 * playhead over the video's duration. The continue-watching item is built in memory from a video
 * guid kept in SharedPreferences and is never stored. The final list is sorted by featured weight,
 * and only the feed content DAO is observed, so only changes there trigger a reload.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.FeedContent;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.dao.FeedContentDao;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.video.state.VideoStateManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.hockeyapp.android.ExceptionHandler;

public class FeedContentLoader extends ObservableAsyncTaskLoader<List<FeedContent>> {
	private static final String TAG = FeedContentLoader.class.getName();

	@SuppressWarnings("unused")
	public enum Filter {
		EVERYTHING,
		VIDEO,
		SOCIAL,
		SHOPPING
	}

	private Filter mFilter;
	private FeedContentDao mFeedContentDao;
	private VideoDao mVideoDao;

	public FeedContentLoader(Context context, Filter filter) {
		super(context);

		// Injection has to run before getDaoSession, because the session field is filled only by
		// injection and would still be null otherwise.
		FXNowApplication.getInstance().getFxComponent().injectFeedContentLoader(this);
		mFeedContentDao = getDaoSession().getFeedContentDao();
		mVideoDao = getDaoSession().getVideoDao();
		mFilter = filter;

		observeDao(mFeedContentDao);
	}

	@Override
	public List<FeedContent> loadInBackground() {
		List<FeedContent> feedContentList;

		// A null filter also lands in the else branch and loads every row, but it then skips the
		// video block below, because it is neither VIDEO nor EVERYTHING.
		if (mFilter == Filter.SHOPPING) {
			feedContentList = loadShoppingFeedItems();
		} else if (mFilter == Filter.SOCIAL) {
			feedContentList = loadSocialFeedItems();
		} else if (mFilter == Filter.VIDEO) {
			feedContentList = loadVideoFeedItems();
		} else {
			// everything
			feedContentList = mFeedContentDao.loadAll();
		}

		if (mFilter == Filter.VIDEO || mFilter == Filter.EVERYTHING) {
			// Continue watching just needs to get added to the list
			FeedContent continueWatchingFeedContent = getContinueWatchingFeedContent();
			if (continueWatchingFeedContent != null) {
				// The item is appended before validation and sorting, so it is ordered with the
				// rest. Only FEATURED_VIDEO items are validated, so this CONTINUE_WATCHING item is
				// never removed here.
				feedContentList.add(continueWatchingFeedContent);
			}

			// Make sure the video that this feed item is backed by exists
			List<FeedContent> invalidItems = new ArrayList<>();
			if (feedContentList != null && !feedContentList.isEmpty()) {
				for (FeedContent feedContent : feedContentList) {
					// don't worry about anything that isn't a video
					if (feedContent.getType() == null || !feedContent.getType().isVideoType()) {
						continue;
					}

					Video video = feedContent.getVideo(mVideoDao);
					// Other video types pass through unchecked; only featured videos are removed
					// when missing or get their percentage refreshed.
					if (FeedContent.FeedContentType.FEATURED_VIDEO.value() == feedContent.getIntType()) {
						if (video == null) {
							invalidItems.add(feedContent);
						} else {
							// Update the percentage viewed for this feed item (if necessary)
							if (video.getDuration() != null) {
								int duration = video.getDuration();
								int currentPlayheadPosition = VideoStateManager.getSavedState(video.getUID());
								// The fraction is playhead over duration, e.g. 300 / 1200 = 0.25;
								// the float cast keeps integer division from truncating it to 0.
								float percentage = (float) currentPlayheadPosition / duration;
								feedContent.setPercentageViewed(percentage);
							} else {
								// there is no duration data for this video, we can't change the percentage viewed
								feedContent.setPercentageViewed(0f);
							}
						}
					}
				}

				// Removal happens in a second loop because removing from the list inside the
				// for-each above would throw ConcurrentModificationException.
				for (FeedContent invalidItem : invalidItems) {
					Lumberjack.w(TAG, "Removing invalid feed item: " + invalidItem.getHeadline());
					feedContentList.remove(invalidItem);

					Throwable throwable = new Throwable("Invalid Simpsons World homepage feed item: Title:" + invalidItem.getHeadline() + " guid:" + invalidItem.getLink());
					// Each removed item is saved as a non-fatal report with its headline and link,
					// so loading carries on without a crash.
					ExceptionHandler.saveException(throwable, Thread.currentThread(), null);
				}
			}
		}

		if (feedContentList != null) {
			// Sorting comes last, so the synthetic item's place depends only on
			// CONTINUE_WATCHING_WEIGHT compared with the stored items' weights.
			Collections.sort(feedContentList, FeedContent.FEATURED_WEIGHT_COMPARATOR);
		}
		return feedContentList;
	}

	private List<FeedContent> loadShoppingFeedItems() {
		QueryBuilder<FeedContent> queryBuilder = mFeedContentDao.queryBuilder();
		queryBuilder.whereOr(FeedContentDao.Properties.IntType.eq(FeedContent.FeedContentType.SHOP.value()),
				FeedContentDao.Properties.IntType.eq(FeedContent.FeedContentType.CROSS_PROMOTION.value()));

		return queryBuilder.list();
	}

	private List<FeedContent> loadSocialFeedItems() {
		QueryBuilder<FeedContent> queryBuilder = mFeedContentDao.queryBuilder();
		queryBuilder.whereOr(FeedContentDao.Properties.IntType.eq(FeedContent.FeedContentType.FACEBOOK.value()),
				FeedContentDao.Properties.IntType.eq(FeedContent.FeedContentType.TWITTER.value()),
				FeedContentDao.Properties.IntType.eq(FeedContent.FeedContentType.INSTAGRAM.value()));

		return queryBuilder.list();
	}

	private List<FeedContent> loadVideoFeedItems() {
		QueryBuilder<FeedContent> queryBuilder = mFeedContentDao.queryBuilder();
		queryBuilder.whereOr(FeedContentDao.Properties.IntType.eq(FeedContent.FeedContentType.CONTINUE_WATCHING.value()),
				FeedContentDao.Properties.IntType.eq(FeedContent.FeedContentType.FEATURED_CLIP.value()),
				FeedContentDao.Properties.IntType.eq(FeedContent.FeedContentType.FEATURED_VIDEO.value()),
				FeedContentDao.Properties.IntType.eq(FeedContent.FeedContentType.FEATURED_PLAYLIST.value()),
				FeedContentDao.Properties.IntType.eq(FeedContent.FeedContentType.FACTOID.value()));
		return queryBuilder.list();
	}

	private FeedContent getContinueWatchingFeedContent() {
		SharedPreferences prefs = getContext().getSharedPreferences("simpsons_world", Context.MODE_PRIVATE);
		// The empty-string default means no recent guid was saved, and the method returns null so
		// no item is added.
		String guid = prefs.getString("most_recent_simpsons_guid", "");

		if (!TextUtils.isEmpty(guid)) {
			Video video = mVideoDao.load(guid);
			if (video != null) {
				return createContinueWatchingFeedContentForVideo(video);
			}
		}

		return null;
	}

	/**
	 * The item is never inserted through the DAO, so it exists only in this load's result.
	 */
	private FeedContent createContinueWatchingFeedContentForVideo(Video video) {
		FeedContent feedContent = new FeedContent();
		String description;
		String formattedDuration = video.getFormattedDuration();
		if (TextUtils.isEmpty(formattedDuration)) {
			description = video.getDescription();
		} else {
			// For example, a formatted duration "22:00" and description "Intro" give "(22:00)
			// Intro"; an empty duration leaves only the description.
			description = String.format("(%s) %s", formattedDuration, video.getDescription());
		}

		feedContent.setCta("");
		feedContent.setDescription(description);
		feedContent.setFeaturedWeight(FeedContent.CONTINUE_WATCHING_WEIGHT);
		feedContent.setHeadline(video.getName());
		feedContent.setImage(video.getThumbnail(UiUtils.getFeedContentImageWidth(getContext())));
		feedContent.setSubHeadline("");
		feedContent.setIntType(FeedContent.FeedContentType.CONTINUE_WATCHING.value());
		// The link carries the video guid, the same key that getContinueWatchingFeedContent used
		// to load the video.
		feedContent.setLink(video.getGuid());

		String uID = video.getUID();
		if (video.getDuration() != null) {
			int duration = video.getDuration();
			int currentPlayheadPosition = VideoStateManager.getSavedState(uID);
			float percentage = (float) currentPlayheadPosition / duration;
			feedContent.setPercentageViewed(percentage);
		} else {
			// no duration data for this video
			feedContent.setPercentageViewed(0f);
		}
		return feedContent;
	}
}
