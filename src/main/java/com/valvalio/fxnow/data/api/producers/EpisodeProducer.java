/*
 * Fetches video lists from the remote API client and writes them into the local database through
 * the DAO session. Each public produce method sends one request with a callback.
 * createResponseCallback parses the body with a new VideoResponseParser. The delete-wrapped
 * callbacks first remove the stored rows the response replaces, then parse inside the same runInTx
 * block. createSingleVideoResponseCallback skips parsing when newData finds a 304 whose videos are
 * all stored, and reports an empty list separately. VideoResponseParser upserts shows, seasons,
 * videos, long descriptions and guest stars in one transaction and raises the max-season
 * preference.
 */
package com.valvalio.fxnow.data.api.producers;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valvalio.fxnow.Constants;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.GuestStar;
import com.valvalio.fxnow.data.LongDescription;
import com.valvalio.fxnow.data.Season;
import com.valvalio.fxnow.data.Show;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.VideoGuestStarRelation;
import com.valvalio.fxnow.data.annotations.MaxSeason;
import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.api.dtos.VideoDTO;
import com.valvalio.fxnow.data.api.dtos.VideoResponse;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.GuestStarDao;
import com.valvalio.fxnow.data.dao.LongDescriptionDao;
import com.valvalio.fxnow.data.dao.SeasonDao;
import com.valvalio.fxnow.data.dao.ShowDao;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.data.dao.VideoGuestStarRelationDao;
import com.valvalio.fxnow.util.Lumberjack;
import com.inkapplications.preferences.IntPreference;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Utility for producing video data in to the database using the {@link SimpsonsFapiClient} and
 * {@link DaoSession}.
 */
public class EpisodeProducer extends BaseFapiProducer {
	/**
	 * Log tag used by both the producer and the nested parser.
	 */
	private static final String TAG = EpisodeProducer.class.getSimpleName();

	private final IntPreference mMaxSeason;

	@Inject
	public EpisodeProducer(DaoSession daoSession, SimpsonsFapiClient simpsonsFapiClient, @MaxSeason IntPreference maxSeasonPref) {
		super(daoSession, simpsonsFapiClient);
		mMaxSeason = maxSeasonPref;
	}

	@Override
	public void produce() {
		// The default refresh covers only the season currently held in the max-season preference.
		produceLatestSeasonEpisodes();
	}

	public void produceVideoForShowGuid(final String showGuid) {
		// Once the response parses, the show id is used as the delete key, so the response
		// replaces the show's stored videos. For the fixed show id tested in
		// createDeleteWrappedCallback, nothing is deleted and rows are only upserted.
		getFapiClient().getShowVideosById(showGuid, createDeleteWrappedCallback(showGuid, null));
	}

	public void produceVideoForShowCode(final String showCode) {
		// Only upserts: stored videos of the show that are missing from the response stay in the
		// database.
		getFapiClient().getShowVideosByCode(showCode, createResponseCallback(null));
	}

	public void produceVideoForGuid(String videoGuid, OnSingleVideoResultListener listener) {
		// With the single-video callback, a 304 whose videos are already stored skips parsing, and
		// an empty list reaches onEmptyResult.
		getFapiClient().getVideoByGuid(videoGuid, createSingleVideoResponseCallback(listener));
	}

	public void produceSingleVideo(String guid) {
		getFapiClient().getSingleVideo(guid, createResponseCallback(null));
	}

	public void produceSingleVideo(String guid, OnResultListener listener) {
		getFapiClient().getSingleVideo(guid, createResponseCallback(listener));
	}

	public void produceSingleVideo(Long freeWheelId, @Nullable OnResultListener listener) {
		getFapiClient().getSingleVideo(freeWheelId, createResponseCallback(listener));
	}

	/**
	 * A null literal listener resolves to this overload rather than the OnResultListener one,
	 * since OnSingleVideoResultListener is the more specific type.
	 */
	public void produceSingleVideo(String guid, OnSingleVideoResultListener listener) {
		getFapiClient().getSingleVideo(guid, createSingleVideoResponseCallback(listener));
	}

	public void produceSingleVideo(Long freeWheelId, OnSingleVideoResultListener listener) {
		getFapiClient().getSingleVideo(freeWheelId, createSingleVideoResponseCallback(listener));
	}

	public void produceSingleVideo(String showId, int seasonNumber, int episodeNumber, OnSingleVideoResultListener listener) {
		getFapiClient().getSingleVideo(showId, seasonNumber, episodeNumber, createSingleVideoResponseCallback(listener));
	}

	public void produceSingleVideoByUId(String uId, OnSingleVideoResultListener listener) {
		getFapiClient().getSingleVideoByUId(uId, createSingleVideoResponseCallback(listener));
	}

	public void produceClipsForEpisode(int seasonNumber, int episodeNumber) {
		getFapiClient().getAllClipsForEpisode(seasonNumber, episodeNumber, createResponseCallback(null));
	}

	public void produceMostPopularDataForYear() {
		// The same limit constant caps the year, month and day requests.
		getFapiClient().getMostPopularVideosForYear(Constants.MOST_POPULAR_DATA_LIMIT, createResponseCallback(null));
	}

	public void produceMostPopularDataForMonth() {
		getFapiClient().getMostPopularVideosForMonth(Constants.MOST_POPULAR_DATA_LIMIT, createResponseCallback(null));
	}

	public void produceMostPopularDataForDay() {
		getFapiClient().getMostPopularVideosForDay(Constants.MOST_POPULAR_DATA_LIMIT, createResponseCallback(null));
	}

	public void produceLatestSeasonEpisodes() {
		if (mMaxSeason == null) {
			Lumberjack.e(TAG, "Cannot produce latest season episodes: max season has not been set");
		} else {
			// Requests whatever season the preference holds, which is the highest season the
			// parser has recorded.
			produceEpisodesForSeason(mMaxSeason.get(), null);
		}
	}

	public void produceEpisodesForSeason(int seasonNumber, OnResultListener listener) {
		// true selects full episodes, so only that season's stored episodes are deleted before the
		// parse, and its clips are left alone.
		getFapiClient().getAllEpisodesBySeason(seasonNumber, createDeleteWrappedCallback(seasonNumber, true, listener));
	}

	public void produceClipsForSeason(int seasonNumber, OnResultListener listener) {
		// false selects clips, so only that season's stored clips are deleted and its episodes
		// stay.
		getFapiClient().getAllClipsBySeason(seasonNumber, createDeleteWrappedCallback(seasonNumber, false, listener));
	}

	/**
	 * Deletes by show id only after hasParsableVideos passes, so a failed, null or mixed-show
	 * response never clears stored rows.
	 */
	private Callback<VideoResponse> createDeleteWrappedCallback(final String showId, final OnResultListener listener) {
		final Callback<VideoResponse> videoResponseCallback = createResponseCallback(listener);

		return new Callback<VideoResponse>() {
			@Override
			public void onResponse(final Call<VideoResponse> call, final Response<VideoResponse> response) {
				if (!hasParsableVideos(response.body())) {
					// Nothing is deleted when there is nothing to replace it with.
					videoResponseCallback.onResponse(call, response);
					return;
				}
				// The delete and the parse of the new rows run in one transaction block.
				getDaoSession().runInTx(new Runnable() {
					@Override
					public void run() {
						// Rows of the fixed show id are never deleted here; only the season
						// overload below deletes them, by season and type.
						if (!"9aad7da1-093f-40f5-b371-fec4122f0d86".equals(showId)) {
							// The clause is built from VideoDao's column name, and the show id
							// goes in as a bind argument.
							String deleteStatement = String.format("%s = ?", VideoDao.Properties.ShowId.columnName);
							int deleted = getDaoSession().getDatabase().delete("video", deleteStatement, new String[] {
								showId
							});
							Lumberjack.d(TAG, String.format("Deleted %d videos", deleted));
						}
						videoResponseCallback.onResponse(call, response);
					}
				});
			}

			@Override
			public void onFailure(Call<VideoResponse> call, Throwable t) {
				// On a network failure nothing is deleted; the failure passes straight to the
				// inner callback.
				videoResponseCallback.onFailure(call, t);
			}
		};
	}

	/**
	 * Deletes only rows of the fixed show id that match the season and the full-episode flag.
	 * Example: season 5 with isFullEpisode false deletes the stored clips of season 5 and keeps
	 * its episodes.
	 */
	private Callback<VideoResponse> createDeleteWrappedCallback(final int seasonNumber, final boolean isFullEpisode, final OnResultListener listener) {
		final Callback<VideoResponse> videoResponseCallback = createResponseCallback(listener);

		return new Callback<VideoResponse>() {
			@Override
			public void onResponse(final Call<VideoResponse> call, final Response<VideoResponse> response) {
				if (!hasParsableVideos(response.body())) {
					videoResponseCallback.onResponse(call, response);
					return;
				}
				getDaoSession().runInTx(new Runnable() {
					@Override
					public void run() {
						final String deleteStatement = String.format("%s = ? AND %s = ? AND %s = ?",
							VideoDao.Properties.IsFulEpisode.columnName,
							VideoDao.Properties.SeasonNumber.columnName,
							VideoDao.Properties.ShowId.columnName);
						// The flag column is matched as "1" or "0", the integer form in which the
						// boolean is stored.
						String isFullNumStr = isFullEpisode ? "1" : "0";

						// Runs before the parse, so re-fetched rows are inserted fresh instead of
						// mixing with rows that are no longer on the server.
						final int deleted = getDaoSession().getDatabase().delete(
							"video",
							deleteStatement,
							new String[] {
								isFullNumStr,
								String.valueOf(seasonNumber),
								"9aad7da1-093f-40f5-b371-fec4122f0d86"
							});
						Lumberjack.d(TAG, String.format("Deleted %d %s for season %d",
							deleted, isFullEpisode ? "episodes" : "clips", seasonNumber));
						videoResponseCallback.onResponse(call, response);
					}
				});
			}

			@Override
			public void onFailure(Call<VideoResponse> call, Throwable t) {
				videoResponseCallback.onFailure(call, t);
			}
		};
	}

	/**
	 * True when the response has a video list whose videos all share one show, as the parser
	 * requires.
	 */
	private static boolean hasParsableVideos(VideoResponse videoResponse) {
		// An empty video list passes, because the loop never runs, so an empty response still
		// triggers the delete, and the parser then returns STATUS_EMPTY.
		if (videoResponse == null || videoResponse.videos == null) {
			return false;
		}
		String showId = null;
		for (VideoDTO dtoVideo : videoResponse.videos) {
			if (dtoVideo == null) {
				return false;
			}
			if (showId == null) {
				// A null show_id on the first video leaves showId null, so the next video sets it.
				// A null id followed by a non-null one still passes, just as the parser accepts
				// it.
				showId = dtoVideo.show_id;
			} else if (!showId.equals(dtoVideo.show_id)) {
				return false;
			}
		}
		return true;
	}

	private Callback<VideoResponse> createResponseCallback(final OnResultListener listener) {
		return new Callback<VideoResponse>() {
			@Override
			public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
				// A new parser is made for each response, because the parser keeps per-run
				// guest-star state in fields that are never cleared.
				VideoResponseParser responseParser = new VideoResponseParser(getDaoSession());
				int result = responseParser.parse(response.body());

				// STATUS_EMPTY counts as success here; only the single-video callback tells it
				// apart.
				if (result == STATUS_FAILURE) {
					notifyFailure(listener);
				} else {
					notifySuccess(listener);
				}
			}

			@Override
			public void onFailure(Call<VideoResponse> call, Throwable t) {
				Lumberjack.e(TAG, "Failed to produce", t);
				notifyFailure(listener);
			}
		};
	}

	private Callback<VideoResponse> createSingleVideoResponseCallback(final OnSingleVideoResultListener listener) {
		return new Callback<VideoResponse>() {
			@Override
			public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
				final VideoResponse videoResponse = response.body();
				// Parsing is skipped only for an unchanged 304; any other status, including an
				// error code, is parsed.
				if (newData(videoResponse, response)) {
					VideoResponseParser responseParser = new VideoResponseParser(getDaoSession());
					int result = responseParser.parse(videoResponse);

					if (result == STATUS_SUCCESS) {
						notifySuccess(listener);
					} else if (result == STATUS_EMPTY) {
						notifyEmptyResult(listener);
					} else {
						notifyFailure(listener);
					}
				} else {
					// Unchanged data is reported as success without touching the database.
					notifySuccess(listener);
				}
			}

			@Override
			public void onFailure(Call<VideoResponse> call, Throwable t) {
				Lumberjack.e(TAG, "Failed to produce", t);
				notifyFailure(listener);
			}

			// onEmptyResult exists only on this listener type, so it is posted here on the UI
			// thread, and only when a listener was given.
			private void notifyEmptyResult(final OnSingleVideoResultListener onResultListener) {
				if (onResultListener != null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							onResultListener.onEmptyResult();
						}
					});
				}
			}
		};
	}

	/**
	 * Returns false only for an HTTP 304 in which every video guid is already stored under the
	 * first video's show. Any other status returns true.
	 */
	private boolean newData(VideoResponse videoResponse, Response<VideoResponse> response) {
		if (response.code() == 304 && videoResponse != null && videoResponse.videos != null && !videoResponse.videos.isEmpty()) {
			List<VideoDTO> videos = videoResponse.videos;
			// Only the first video's show is loaded, and every video in the response is compared
			// against that show's stored list.
			String showId = videos.get(0).show_id;

			Show showLoad = getDaoSession().getShowDao().load(showId);
			// With no stored show, none of the videos can be stored, so the data counts as new.
			if (showLoad == null) {
				return true;
			}
			List<Video> storedVideos = showLoad.getVideoList();

			for (VideoDTO video : videos) {
				boolean stored = false;

				// This is a full scan for each response video, so the cost is response size times
				// stored count. One guid match is enough to mark the video as stored.
				for (Video storedVideo : storedVideos) {
					if (storedVideo.getGuid().equals(video.guid)) {
						stored = true;
					}
				}

				if (!stored) {
					return true;
				}
			}
			return false;
		}

		return true;
	}

	public void produce(Callback<VideoResponse> callback) {
		// Hands the caller's callback straight to the client, so this method neither parses nor
		// stores anything.
		getFapiClient().getAllEpisodes(callback);
	}

	public static interface OnSingleVideoResultListener extends OnResultListener {
		void onEmptyResult();
	}

	/**
	 * Callable to parse video response inside a database transaction
	 */
	public static class VideoResponseParser implements Callable<Integer> {

		/**
		 * Filled in by the constructor's component call; call() reads it and throws if it is
		 * missing.
		 */
		@Inject
		@MaxSeason
		IntPreference mMaxSeason;

		private DaoSession mDaoSession;
		private List<VideoDTO> mDtoVideos;

		private SeasonDao mSeasonDao;
		private ShowDao mShowDao;
		private LongDescriptionDao mDescriptionDao;
		private VideoDao videoDao;
		private GuestStarDao guestStarDao;
		private VideoGuestStarRelationDao videoGuestStarRelationDao;
		/**
		 * Holds names from this run that are not yet in the guest-star table. Because it is a set,
		 * a name that appears on several videos yields one row.
		 */
		private Set<String> mNewGuestStars = new HashSet<>();
		/**
		 * Holds relations queued by updateGuestStars, which are inserted together at the end of
		 * call(). Neither collection is cleared between calls.
		 */
		private List<VideoGuestStarRelation> mVideoGuestStarRelations = new ArrayList<>();

		public VideoResponseParser(DaoSession daoSession) {
			// Must run before call(), which reads mMaxSeason.
			FXNowApplication.getInstance().getFxComponent().injectVideoResponseParser(this);
			mDaoSession = daoSession;

			videoDao = mDaoSession.getVideoDao();
			guestStarDao = mDaoSession.getGuestStarDao();
			mDescriptionDao = mDaoSession.getLongDescriptionDao();
			mShowDao = mDaoSession.getShowDao();
			mSeasonDao = mDaoSession.getSeasonDao();
			videoGuestStarRelationDao = mDaoSession.getVideoGuestStarRelationDao();
		}

		/**
		 * Runs call() in a transaction. Returns STATUS_FAILURE for a missing response, or if
		 * call() throws or returns null; otherwise returns call()'s status.
		 */
		public int parse(VideoResponse videoResponse) {
			Integer result = STATUS_FAILURE;

			if (videoResponse == null) {
				Lumberjack.e(TAG, "video response is null");
				return STATUS_FAILURE;
			}
			// Kept in a field because call() takes no arguments.
			mDtoVideos = videoResponse.videos;

			try {
				// callInTx returns call()'s value. A STATUS_FAILURE return still commits whatever
				// call() wrote before returning.
				result = mDaoSession.callInTx(this);
				if (result == null) {
					return STATUS_FAILURE;
				}
			} catch (Exception ex) {
				// After an exception, result keeps its initial STATUS_FAILURE.
				Lumberjack.e(TAG, "Failed to save in Tx", ex);
			}

			return result;
		}

		// notice, this method runs in a transaction, if adding long running code here pls make sure you know what you're doing
		@Override
		public Integer call() throws Exception {
			// check if response is valid
			if (mDtoVideos == null) {
				Lumberjack.e(TAG, "video response is null");
				return STATUS_FAILURE;
			}

			// An empty list returns before any write, so shows, seasons and the max season stay
			// unchanged.
			if (mDtoVideos.size() == 0) {
				Lumberjack.e(TAG, "video response is empty");
				return STATUS_EMPTY;
			}

			String showId = null;
			// Starts from the stored value, so it can only rise within one call.
			int maxSeason = mMaxSeason.get();
			List<Video> videos = new ArrayList<>();
			List<LongDescription> longDescriptions = new ArrayList<>();
			List<Season> seasons = new ArrayList<>();

			for (VideoDTO dtoVideo : mDtoVideos) {
				// update shows
				if (showId == null) {
					// If the first video's show_id is null, showId stays null and the next video
					// is handled as the first again.
					showId = dtoVideo.show_id;
					Show show = mShowDao.load(showId);
					// A missing show row is written immediately, before any video row.
					if (show == null && showId != null) {
						show = new Show(showId);
						mShowDao.insertOrReplaceInTx(show);
					}
				} else if (!showId.equals(dtoVideo.show_id)) {
					Lumberjack.d(TAG, "videos are from different shows");
					// This return still commits rows already written in this transaction, such as
					// a new show row, but no videos, seasons or descriptions.
					return STATUS_FAILURE;
				}

				// update seasons: the table is keyed by the number alone, so it holds the seasons
				// of the one show whose seasons are listed (the show that sets the max season)
				if (dtoVideo.season != null && "9aad7da1-093f-40f5-b371-fec4122f0d86".equals(dtoVideo.show_id)) {
					// Seasons are loaded by number alone; an existing row is reused and re-saved.
					Season season = mSeasonDao.load(dtoVideo.season);
					if (season == null) {
						season = new Season(dtoVideo.season);
					}
					// Records the show id on the season row.
					season.setGuid(dtoVideo.show_id);
					seasons.add(season);
				}

				// Loads by guid so that an existing row is updated instead of duplicated.
				Video video = videoDao.load(dtoVideo.guid);
				if (video == null) {
					video = Video.newInstance(dtoVideo);
				} else {
					video = Video.updateInstance(video, dtoVideo);
				}

				// edge case when server side data is lousy
				if (TextUtils.isEmpty(video.getGuid())) {
					Lumberjack.e(TAG, "Video's guid is null/empty!");
					// A skipped video adds no description, no max-season change and no guest
					// stars.
					continue;
				}

				// Long descriptions live in their own table, keyed by the video guid.
				LongDescription longDescription = mDescriptionDao.load(dtoVideo.guid);
				if (longDescription == null) {
					longDescription = new LongDescription(dtoVideo.guid, dtoVideo.longDescription);
				} else {
					longDescription.setLongDescription(dtoVideo.longDescription);
				}
				longDescriptions.add(longDescription);

				if ("9aad7da1-093f-40f5-b371-fec4122f0d86".equals(showId)) {
					Integer seasonNumber = video.getSeasonNumber();
					// Only the fixed show's videos can raise the max. Example: stored max 27 with
					// videos in seasons 26 and 28 gives maxSeason 28.
					if (seasonNumber != null && seasonNumber > maxSeason) {
						maxSeason = seasonNumber;
					}
				}

				videos.add(video);

				// collect new guest stars
				updateNewGuestStarsList(dtoVideo.guestStars);
			}

			if (showId != null && showId.equals("9aad7da1-093f-40f5-b371-fec4122f0d86")) {
				Lumberjack.d(TAG, "Max season is:  " + maxSeason);
				// Written for the fixed show even when the value did not change.
				mMaxSeason.set(maxSeason);
			}

			// The batch writes happen after the loop, so a mixed-show response returns before any
			// of them run.
			videoDao.insertOrReplaceInTx(videos);
			mDescriptionDao.insertOrReplaceInTx(longDescriptions);
			mSeasonDao.insertOrReplaceInTx(seasons);

			// New guest stars are inserted before relations are built, because updateGuestStars
			// looks up each name to get its id.
			guestStarDao.insertOrReplaceInTx(createGuestStarList());

			// video - guest star relation table
			for (VideoDTO dtoVideo : mDtoVideos) {
				// Reloaded by guid, so a DTO whose video was not stored adds no relations.
				Video video = videoDao.load(dtoVideo.guid);
				if (video != null) {
					updateGuestStars(dtoVideo.guestStars, video);
				}
			}

			// Uses a plain insert, since pairs already in the table were filtered out while
			// queuing.
			videoGuestStarRelationDao.insertInTx(mVideoGuestStarRelations);

			Lumberjack.d(TAG, String.format("%d items produced", videos.size()));
			return STATUS_SUCCESS;
		}

		/**
		 * Creates one row per new name; the id is assigned on insert.
		 */
		private List<GuestStar> createGuestStarList() {
			List<GuestStar> guestStars = new ArrayList<>();

			for (String name : mNewGuestStars) {
				GuestStar guestStar = new GuestStar();
				guestStar.setName(name);
				guestStars.add(guestStar);
			}
			return guestStars;
		}

		private void updateNewGuestStarsList(List<String> guestStars) {
			if (guestStars == null) {
				return;
			}
			for (String name : guestStars) {
				// Runs one query per name; duplicates within the response are collapsed by the
				// set.
				GuestStar queriedGuest = guestStarDao.queryBuilder()
					.where(GuestStarDao.Properties.Name.eq(name)).unique();

				if (queriedGuest == null) {
					mNewGuestStars.add(name);
				}
			}
		}

		/**
		 * Adds a relation row for each guest star of the video that has none yet; the relation
		 * table has no key, so an existing pair is left as it is.
		 */
		private void updateGuestStars(List<String> guestStars, Video video) {
			if (guestStars == null) {
				return;
			}
			for (String name : guestStars) {
				GuestStar queriedGuest = guestStarDao.queryBuilder()
					.where(GuestStarDao.Properties.Name.eq(name)).unique();

				if (queriedGuest == null) {
					Lumberjack.e(TAG, "guest star not found in database, this should never happen.");
					continue;
				}

				VideoGuestStarRelation videoGuestStarRelation = videoGuestStarRelationDao
					.queryBuilder()
					.where(VideoGuestStarRelationDao.Properties.GuestStarId.eq(queriedGuest.getId()))
					.where(VideoGuestStarRelationDao.Properties.VideoId.eq(video.getGuid()))
					.unique();

				if (videoGuestStarRelation == null) {
					mVideoGuestStarRelations.add(new VideoGuestStarRelation(queriedGuest.getId(), video.getGuid()));
				}
			}
		}
	}
}
