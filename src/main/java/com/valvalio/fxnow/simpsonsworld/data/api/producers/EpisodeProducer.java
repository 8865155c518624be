package com.valvalio.fxnow.simpsonsworld.data.api.producers;

import android.app.Application;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.simpsonsworld.data.CastMember;
import com.valvalio.fxnow.simpsonsworld.data.DatabaseManager;
import com.valvalio.fxnow.simpsonsworld.data.Dialogue;
import com.valvalio.fxnow.simpsonsworld.data.GuestStar;
import com.valvalio.fxnow.simpsonsworld.data.LongDescription;
import com.valvalio.fxnow.simpsonsworld.data.Season;
import com.valvalio.fxnow.simpsonsworld.data.Show;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.VideoCastMemberRelation;
import com.valvalio.fxnow.simpsonsworld.data.VideoGuestStarRelation;
import com.valvalio.fxnow.simpsonsworld.data.annotations.MaxSeason;
import com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.VideoDTO;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.VideoResponse;
import com.valvalio.fxnow.simpsonsworld.data.dao.CastMemberDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;
import com.valvalio.fxnow.simpsonsworld.data.dao.DialogueDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.GuestStarDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.LongDescriptionDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.SeasonDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.ShowDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoCastMemberRelationDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoGuestStarRelationDao;
import com.valvalio.fxnow.util.Lumberjack;
import com.google.gson.Gson;
import com.inkapplications.preferences.IntPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Utility for producing Simpsons World video data in to the database using the {@link
 * com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsFapiClient} and {@link com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession}.
 */
@Singleton
public class EpisodeProducer extends BaseFapiProducer {
	/**
	 * Log tag shared with VideoResponseParser, which logs under the same name.
	 */
	private static final String TAG = EpisodeProducer.class.getSimpleName();

	private final Application mApplicationContext;
	private final Gson mSimpsonsGson;
	/**
	 * May be null; produceLatestSeasonEpisodes checks for that before reading it.
	 */
	private final IntPreference mMaxSeason;

	@Inject
	public EpisodeProducer(
		Application app,
		DaoSession daoSession,
		Gson gson,
		SimpsonsFapiClient simpsonsFapiClient,
		@MaxSeason IntPreference maxSeasonPref
	) {
		super(daoSession, simpsonsFapiClient);
		this.mApplicationContext = app;
		this.mSimpsonsGson = gson;
		mMaxSeason = maxSeasonPref;
	}

	@Override
	public void produce() {
		produceLatestSeasonEpisodes();
	}

	/**
	 * Result codes from VideoResponseParser.parse. createResponseCallback treats STATUS_EMPTY as
	 * success, but the single-video callback reports it separately.
	 */
	private static final int STATUS_SUCCESS = 0;
	private static final int STATUS_EMPTY = 1;
	private static final int STATUS_FAILURE = 2;

	/**
	 * On success, the show's stored videos are deleted and then the response is parsed. Rows of
	 * the fixed show id are never deleted this way.
	 */
	public void produceVideoForShowGuid(final String showGuid) {
		getFapiClient().getShowByGuid(
			showGuid,
			createDeleteWrappedCallback(showGuid, null)
		);
	}

	public void produceVideoForGuid(String videoGuid, OnSingleVideoResultListener listener) {
		getFapiClient().getVideoByGuid(
			videoGuid,
			createSingleVideoResponseCallback(listener)
		);
	}

	/**
	 * Passes a null listener to the result callback.
	 */
	public void produceSingleVideo(String guid) {
		getFapiClient().getSingleVideo(
			guid,
			createResponseCallback(null)
		);
	}

	public void produceSingleVideo(String guid, OnResultListener listener) {
		getFapiClient().getSingleVideo(
			guid,
			createResponseCallback(listener)
		);
	}

	public void produceSingleVideo(Long freeWheelId, @Nullable OnResultListener listener) {
		getFapiClient().getSingleVideo(
			freeWheelId,
			createResponseCallback(listener)
		);
	}

	public void produceMostPopularDataForYear() {
		getFapiClient().getMostPopularVideosForYear(2, createResponseCallback(null));
	}

	public void produceMostPopularDataForMonth() {
		getFapiClient().getMostPopularVideosForMonth(2, createResponseCallback(null));
	}

	public void produceMostPopularDataForDay() {
		getFapiClient().getMostPopularVideosForDay(2, createResponseCallback(null));
	}

	/**
	 * Reads the stored max season. VideoResponseParser raises it when a higher season appears for
	 * the fixed show id.
	 */
	public void produceLatestSeasonEpisodes() {
		if (mMaxSeason == null) {
			Lumberjack.e(TAG, "Cannot produce latest season episodes: max season has not been set");
		} else {
			produceEpisodesForSeason(mMaxSeason.get(), null);
		}
	}

	/**
	 * On success, deletes this season's stored full episodes for the fixed show id and then parses
	 * the response, all inside one runInTx block.
	 */
	public void produceEpisodesForSeason(int seasonNumber, OnResultListener listener) {
		getFapiClient().getAllEpisodesBySeason(
			seasonNumber,
			createDeleteWrappedCallback(seasonNumber, true, listener)
		);
	}

	public void produceClipsForSeason(int seasonNumber, OnResultListener listener) {
		getFapiClient().getAllClipsBySeason(
			seasonNumber,
			createDeleteWrappedCallback(seasonNumber, false, listener)
		);
	}

	/**
	 * On success, the delete and the parse of the new rows run inside one outer transaction, so
	 * they commit together.
	 */
	private Callback<VideoResponse> createDeleteWrappedCallback(final String showId, final OnResultListener listener) {
		final Callback<VideoResponse> videoResponseCallback = createResponseCallback(listener);

		return new Callback<VideoResponse>() {
			@Override
			public void success(final VideoResponse videoResponse, final Response response) {
				getDaoSession().runInTx(new Runnable() {
					@Override
					public void run() {
						// The fixed show id is skipped here; its rows are deleted per season and
						// per type by the other overload.
						if (!"9aad7da1-093f-40f5-b371-fec4122f0d86".equals(showId)) {
							// showId is passed as a bound argument, not formatted into the SQL.
							String deleteStatement = String.format("%s = ?", VideoDao.Properties.ShowId.columnName);
							int deleted = getDaoSession().getDatabase().delete("video", deleteStatement, new String[] {
								showId
							});
							Lumberjack.d(TAG, String.format("Deleted %d videos", deleted));
						}
						// Parsing runs after the delete and within the same runInTx block.
						videoResponseCallback.success(videoResponse, response);
					}
				});
			}

			@Override
			public void failure(RetrofitError error) {
				// On failure nothing is deleted, so the stored rows are kept.
				videoResponseCallback.failure(error);
			}
		};
	}

	/**
	 * The delete only removes rows that match all three: this season, the requested type (full
	 * episode or clip) and the fixed show id.
	 */
	private Callback<VideoResponse> createDeleteWrappedCallback(final int seasonNumber, final boolean isFullEpisode, final OnResultListener listener) {
		final Callback<VideoResponse> videoResponseCallback = createResponseCallback(listener);

		return new Callback<VideoResponse>() {
			@Override
			public void success(final VideoResponse videoResponse, final Response response) {
				getDaoSession().runInTx(new Runnable() {
					@Override
					public void run() {
						final String deleteStatement = String.format("%s = ? AND %s = ? AND %s = ?",
							VideoDao.Properties.IsFulEpisode.columnName,
							VideoDao.Properties.SeasonNumber.columnName,
							VideoDao.Properties.ShowId.columnName);
						// The flag column holds 1 or 0, so the boolean is bound as that digit.
						String isFullNumStr;

						if (isFullEpisode) {
							isFullNumStr = "1";
						} else {
							isFullNumStr = "0";
						}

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
						videoResponseCallback.success(videoResponse, response);
					}
				});
			}

			@Override
			public void failure(RetrofitError error) {
				videoResponseCallback.failure(error);
			}
		};
	}

	/**
	 * Parses and stores any successful response. Only STATUS_FAILURE reaches notifyFailure; an
	 * empty result counts as success here.
	 */
	private Callback<VideoResponse> createResponseCallback(final OnResultListener listener) {
		return new Callback<VideoResponse>() {
			@Override
			public void success(VideoResponse videoResponse, Response response) {
				VideoResponseParser responseParser = new VideoResponseParser(getDaoSession());
				int result = responseParser.parse(videoResponse);

				if (result == STATUS_FAILURE) {
					notifyFailure(listener);
				} else {
					notifySuccess(listener);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				Lumberjack.e(TAG, "Failed to produce", error.getCause());
				notifyFailure(listener);
			}
		};
	}

	/**
	 * Like createResponseCallback, but skips parsing when newData finds nothing new and reports an
	 * empty result through onEmptyResult.
	 */
	private Callback<VideoResponse> createSingleVideoResponseCallback(final OnSingleVideoResultListener listener) {
		return new Callback<VideoResponse>() {
			@Override
			public void success(final VideoResponse videoResponse, Response response) {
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
					// Unchanged data still counts as success, and the database is not touched.
					notifySuccess(listener);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				Lumberjack.e(TAG, "Failed to produce", error.getCause());
				notifyFailure(listener);
			}

			// A null listener is allowed; the call is posted to the UI thread.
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
	 * first video's show. Any other status returns true. Example: a 304 with A,B and stored A,B,C
	 * gives false; A,D gives true. On a 304, the response must list at least one video and that
	 * show must already be stored.
	 */
	private boolean newData(VideoResponse videoResponse, Response response) {
		if (response.getStatus() == 304) {
			List<VideoDTO> videos = videoResponse.videos;
			String showId = videos.get(0).show_id;

			Show showLoad = getDaoSession().getShowDao().load(showId);
			List<Video> storedVideos = showLoad.getVideoList();

			for (VideoDTO video : videos) {
				boolean stored = false;

				for (Video storedVideo : storedVideos) {
					// Matches by guid only, so changes to other fields do not count as new data.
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

	/**
	 * Hands the caller's callback to the client directly; nothing is parsed or stored here.
	 */
	public void produce(Callback<VideoResponse> callback) {
		getFapiClient().getAllEpisodes(callback);
	}

	/**
	 * Adds an empty-result signal for the single-video path.
	 */
	public static interface OnSingleVideoResultListener extends OnResultListener {
		void onEmptyResult();
	}

	/**
	 * Callable to parse video response inside a database transaction
	 */
	public static class VideoResponseParser implements Callable<Integer> {

		/**
		 * Set by the FXNowApplication injection in the constructor, not by the caller.
		 */
		@Inject
		@MaxSeason
		IntPreference mMaxSeason;

		private DaoSession mDaoSession;
		private List<VideoDTO> mDtoVideos;

		private SeasonDao mSeasonDao;
		private ShowDao mShowDao;
		private LongDescriptionDao mDescriptionDao;
		private DialogueDao mDialogueDao;
		private VideoDao videoDao;
		private CastMemberDao castMemberDao;
		private GuestStarDao guestStarDao;
		private VideoGuestStarRelationDao videoGuestStarRelationDao;
		private VideoCastMemberRelationDao videoCastMemberRelationDao;
		private Map<String, Set<String>> mNewCastMembers = new HashMap<>();
		/**
		 * A set, so a name repeated across videos is queued once.
		 */
		private Set<String> mNewGuestStars = new HashSet<>();

		/**
		 * Collected names and relations build up across calls, so use one instance per response.
		 */
		public VideoResponseParser(DaoSession daoSesion) {
			FXNowApplication.getInstance().inject(this);
			mDaoSession = daoSesion;

			videoDao = mDaoSession.getVideoDao();
			castMemberDao = mDaoSession.getCastMemberDao();
			guestStarDao = mDaoSession.getGuestStarDao();
			mDialogueDao = mDaoSession.getDialogueDao();
			mDescriptionDao = mDaoSession.getLongDescriptionDao();
			mShowDao = mDaoSession.getShowDao();
			mSeasonDao = mDaoSession.getSeasonDao();
			videoGuestStarRelationDao = mDaoSession.getVideoGuestStarRelationDao();
			videoCastMemberRelationDao = mDaoSession.getVideoCastMemberRelationDao();
		}

		/**
		 * Runs call() in a transaction. Returns STATUS_FAILURE if call() throws or returns null;
		 * otherwise returns call()'s status.
		 */
		public int parse(VideoResponse videoResponse) {
			Integer result = STATUS_FAILURE;

			mDtoVideos = videoResponse.videos;

			try {
				result = mDaoSession.callInTx(this);
				if (result == null) {
					return STATUS_FAILURE;
				}
			} catch (Exception ex) {
				Lumberjack.e(TAG, "Failed to save in Tx", ex);
			}

			return result;
		}

		private List<VideoCastMemberRelation> mVideoCastMemberRelations = new ArrayList<>();
		private List<VideoGuestStarRelation> mVideoGuestStarRelations = new ArrayList<>();

		// notice, this method runs in a transaction, if adding long running code here pls make sure you know what you're doing
		@Override
		public Integer call() throws Exception {
			// check if response is valid
			if (mDtoVideos == null) {
				Lumberjack.e(TAG, "video response is null");
				return STATUS_FAILURE;
			}

			// An empty list is not a failure; the single-video path reports it as an empty result.
			if (mDtoVideos.size() == 0) {
				Lumberjack.e(TAG, "video response is empty");
				return STATUS_EMPTY;
			}

			// All videos in one response must share a show; the first video's show_id sets it.
			String showId = null;
			// Starts from the stored value, so the max season can rise but never fall.
			int maxSeason = mMaxSeason.get();
			List<Video> videos = new ArrayList<>();
			List<Dialogue> dialogues = new ArrayList<>();
			List<LongDescription> longDescriptions = new ArrayList<>();
			List<Season> seasons = new ArrayList<>();

			for (VideoDTO dtoVideo : mDtoVideos) {
				// update shows
				if (showId == null) {
					showId = dtoVideo.show_id;
					Show show = mShowDao.load(showId);
					if (show == null) {
						show = new Show(showId);
						mShowDao.insertOrReplaceInTx(show);
					}
				} else if (!showId.equals(dtoVideo.show_id)) {
					Lumberjack.d(TAG, "videos are from different shows");
					// A mixed-show response returns STATUS_FAILURE before any video, dialogue or
					// description is inserted.
					return STATUS_FAILURE;
				}

				// update seasons
				if (dtoVideo.season != null) {
					Season season = mSeasonDao.load(dtoVideo.season);
					if (season == null) {
						season = new Season(dtoVideo.season);
					}
					// The season's guid field is given the show id.
					season.setGuid(dtoVideo.show_id);
					seasons.add(season);
				}

				Video video = videoDao.load(dtoVideo.guid);
				if (video == null) {
					video = Video.newInstance(dtoVideo);
				} else {
					// An existing row is updated from the DTO rather than replaced by a fresh
					// instance.
					video = Video.updateInstance(video, dtoVideo);
				}

				Dialogue dialogue = mDialogueDao.load(dtoVideo.guid);
				if (dialogue == null) {
					dialogue = new Dialogue(dtoVideo.guid, dtoVideo.dialogue);
				} else {
					dialogue.setDialogue(dtoVideo.dialogue);
				}
				dialogues.add(dialogue);

				LongDescription longDescription = mDescriptionDao.load(dtoVideo.guid);
				if (longDescription == null) {
					longDescription = new LongDescription(dtoVideo.guid, dtoVideo.longDescription);
				} else {
					longDescription.setLongDescription(dtoVideo.longDescription);
				}
				longDescriptions.add(longDescription);

				// edge case when server side data is lousy
				if (TextUtils.isEmpty(video.getGuid())) {
					// Videos with an empty guid are left out of the video insert and the
					// max-season update.
					Lumberjack.e(TAG, "Video's guid is null/empty!");
					continue;
				}

				// Only the fixed show id affects the max season; season numbers from other shows
				// are ignored.
				if (showId.equals("9aad7da1-093f-40f5-b371-fec4122f0d86")) {
					int seasonNumber = video.getSeasonNumber();
					if (seasonNumber > maxSeason) {
						maxSeason = seasonNumber;
					}
				}

				videos.add(video);

				// collect new guest stars
				updateNewGuestStarsList(dtoVideo.guestStars);
			}

			if (showId != null && showId.equals("9aad7da1-093f-40f5-b371-fec4122f0d86")) {
				Lumberjack.d(TAG, "Max season is:  " + maxSeason);
				// Example: stored 27 with videos up to season 28 stores 28; videos up to 26 keep
				// 27.
				mMaxSeason.set(maxSeason);
			}

			// Videos are written before the relation pass below, which reloads each video by guid.
			videoDao.insertOrReplaceInTx(videos);
			mDialogueDao.insertOrReplaceInTx(dialogues);
			mDescriptionDao.insertOrReplaceInTx(longDescriptions);
			mSeasonDao.insertOrReplaceInTx(seasons);

			// save new cast members and guest star to database
			List<CastMember> castMembers = createCastMemberList();
			List<GuestStar> guestStars = createGuestStarList();
			// Guest stars must exist before the relation pass, which looks up each name and skips
			// any that is missing.
			castMemberDao.insertOrReplaceInTx(castMembers);
			guestStarDao.insertOrReplaceInTx(guestStars);

			if (showId != null
				&& showId.equals("9aad7da1-093f-40f5-b371-fec4122f0d86")) {
				// Full-text search tables are updated only for the fixed show id.
				DatabaseManager.INSTANCE.updateVideoTextSearch(videos);
				DatabaseManager.INSTANCE.updateCastMemberTextSearch(castMembers);
				DatabaseManager.INSTANCE.updateGuestStarTextSearch(guestStars);
			}

			// video - guest star relation table
			for (VideoDTO dtoVideo : mDtoVideos) {
				// The video is reloaded from the database after the insert above.
				Video video = videoDao.load(dtoVideo.guid);
				updateGuestStars(dtoVideo.guestStars, video);
			}

			// Relations are saved last, after every referenced video and guest star row is
			// written.
			videoCastMemberRelationDao.insertOrReplaceInTx(mVideoCastMemberRelations);
			videoGuestStarRelationDao.insertOrReplaceInTx(mVideoGuestStarRelations);

			Lumberjack.d(TAG, String.format("%d items produced", videos.size()));
			return STATUS_SUCCESS;
		}

		private List<CastMember> createCastMemberList() {
			List<CastMember> castMembers = new ArrayList<>();
			Set<String> roleKeys = mNewCastMembers.keySet();

			for (String role : roleKeys) {
				Set<String> names = mNewCastMembers.get(role);
				for (String name : names) {
					CastMember castMember = new CastMember();
					castMember.setName(name);
					castMember.setRole(role);
				}
			}

			return castMembers;
		}

		/**
		 * Creates one row per new name; the id is not set here.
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

		/**
		 * Records each role/name pair that has no stored cast member, grouped by role. Each name
		 * is checked against the database only, not against names already collected.
		 */
		private void updateNewCastMembersMap(Map<String, List<String>> castAndCrewMap) {
			Set<String> roleKeys = castAndCrewMap.keySet();

			for (String role : roleKeys) {
				List<String> names = castAndCrewMap.get(role);

				for (String name : names) {
					CastMember queriedCast = castMemberDao.queryBuilder()
						.where(CastMemberDao.Properties.Role.eq(role))
						.where(CastMemberDao.Properties.Name.eq(name))
						.unique();

					if (queriedCast == null) {
						Set<String> castMembers = mNewCastMembers.get(role);
						if (castMembers == null){
							castMembers =  new HashSet<>();
							mNewCastMembers.put(role, castMembers);
						}
						castMembers.add(name);
					}
				}
			}
		}

		private void updateNewGuestStarsList(List<String> guestStars) {
			// Looks up by name only; greenDAO's unique() throws if more than one stored guest star
			// has this name.
			for (String name : guestStars) {
				GuestStar queriedGuest = guestStarDao.queryBuilder()
					.where(GuestStarDao.Properties.Name.eq(name)).unique();

				if (queriedGuest == null) {
					mNewGuestStars.add(name);
				}
			}
		}

		/**
		 * Reuses an existing relation row for the same video and cast member, so insertOrReplace
		 * updates it instead of adding a duplicate.
		 */
		private void updateCastAndCrew(Map<String, List<String>> castAndCrewMap, Video video) {
			Set<String> roleKeys = castAndCrewMap.keySet();

			for (String role : roleKeys) {
				List<String> names = castAndCrewMap.get(role);

				for (String name : names) {
					CastMember queriedCast = castMemberDao.queryBuilder()
						.where(CastMemberDao.Properties.Role.eq(role))
						.where(CastMemberDao.Properties.Name.eq(name))
						.unique();

					if (queriedCast == null) {
						Lumberjack.e(TAG, "cast member not found in database, this should never happen.");
						continue;
					}

					VideoCastMemberRelation videoCastMemberRelation = videoCastMemberRelationDao
						.queryBuilder()
						.where(VideoCastMemberRelationDao.Properties.VideoId.eq(video.getGuid()))
						.where(VideoCastMemberRelationDao.Properties.CastCrewId.eq(queriedCast.getId()))
						.unique();

					if (videoCastMemberRelation == null) {
						videoCastMemberRelation = new VideoCastMemberRelation();
					}

					videoCastMemberRelation.setCastCrewId(queriedCast.getId());
					videoCastMemberRelation.setVideoId(video.getGuid());

					mVideoCastMemberRelations.add(videoCastMemberRelation);
				}
			}
		}

		/**
		 * Reuses an existing relation row for the same video and guest star, so insertOrReplace
		 * updates it instead of adding a duplicate.
		 */
		private void updateGuestStars(List<String> guestStars, Video video) {
			for (String name : guestStars) {
				GuestStar queriedGuest = guestStarDao.queryBuilder()
					.where(GuestStarDao.Properties.Name.eq(name)).unique();

				// A missing name is logged and skipped; the other names still get relations.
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
					videoGuestStarRelation = new VideoGuestStarRelation();
				}

				videoGuestStarRelation.setVideoId(video.getGuid());
				videoGuestStarRelation.setGuestStarId(queriedGuest.getId());

				mVideoGuestStarRelations.add(videoGuestStarRelation);
			}
		}
	}
}
