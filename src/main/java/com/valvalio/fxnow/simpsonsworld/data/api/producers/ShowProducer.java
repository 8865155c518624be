/*
 * Fetches the show list from the API client and, on success, rebuilds the stored shows and their
 * full-episode videos inside a DAO transaction. For each show the parser makes a blocking episode
 * request, counts the returned videos, and derives a feed order that pushes shows without episodes
 * to the end. All shows are then written, old videos for the refreshed shows are deleted, and the
 * new videos are inserted. The result reaches the listener through notifySuccess or notifyFailure.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.producers;

import android.text.TextUtils;

import com.valvalio.fxnow.simpsonsworld.data.Show;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.ShowDto;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.ShowsResponse;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.VideoDTO;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.VideoResponse;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;
import com.valvalio.fxnow.simpsonsworld.data.dao.ShowDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoDao;
import com.valvalio.fxnow.util.Lumberjack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@Singleton
public class ShowProducer extends BaseFapiProducer {

    private static final String TAG = ShowProducer.class.getSimpleName();

	/**
	 * Only STATUS_FAILURE is checked in the callback; every other result is treated as success.
	 */
	private static final int STATUS_FAILURE = 2;

	private static final int STATUS_SUCCESS = 0;

	@Inject
	public ShowProducer(DaoSession daoSession, SimpsonsFapiClient fapiClient) {
		super(daoSession, fapiClient);
	}

	@Override
	public void produce() {
		// Passes null as the listener.
		produce(null);
	}

	public void produce(final OnResultListener listener) {
		getFapiClient().getShows(new Callback<ShowsResponse>() {
			@Override
			public void success(ShowsResponse showsResponse, Response response) {
				// The parser needs the API client because call() issues one further episode
				// request per show.
				ShowsResponseParser parser = new ShowsResponseParser(getFapiClient(), getDaoSession());

				int result = parser.parse(showsResponse);

				if (result == STATUS_FAILURE) {
					notifyFailure(listener);
				}
				else {
					notifySuccess(listener);
				}
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				notifyFailure(listener);
			}
		});
	}

	public static class ShowsResponseParser implements Callable<Integer> {

		private SimpsonsFapiClient mFapiClient;

		private DaoSession mDaoSession;

		private ShowDao mShowDao;

		private ShowsResponse mShowsResponse;

		public ShowsResponseParser(SimpsonsFapiClient fapiClient, DaoSession daoSession) {
			mFapiClient = fapiClient;
			mDaoSession = daoSession;
			mShowDao = daoSession.getShowDao();
		}

		public int parse(ShowsResponse showsResponse) {
			mShowsResponse = showsResponse;
			
			try {
				// callInTx runs call() in a database transaction and returns its Integer; a null
				// result falls through to STATUS_FAILURE.
				Integer status = mDaoSession.callInTx(this);

				if (status != null) {
					return status;
				}
			} catch (Exception e) {
				// Exceptions thrown in call(), including from a missing shows list, are printed
				// and reported as STATUS_FAILURE.
				e.printStackTrace();
			}

			return STATUS_FAILURE;
		}

		@Override
		public Integer call() throws Exception {

			Show show;
			List<ShowDto> shows = mShowsResponse.shows;
			final List<Show> showsForDB = new ArrayList<>();
			final ArrayList<Video> videosForDB = new ArrayList<>();

			Lumberjack.d("shows", shows.size() + " shows returned from FAPI, adding them to the DB");
			// The loop index doubles as the base feed order, so shows keep the API's ordering.
			for (int i = 0; i < shows.size(); i++) {
				ShowDto showDto = shows.get(i);
				// A stored show with the same id is updated from the DTO; otherwise a new Show is
				// built.
				show = mShowDao.load(showDto.id);
				if (show == null) {
					Lumberjack.d("shows", showDto.name + " " + showDto.id + " was not found in the DB, so we're creating a new one.");
					show = Show.newInstance(showDto);
				} else {
					Lumberjack.d("shows", showDto.name + " " + showDto.id + " is already in the DB, updating!");
					Show.updateInstance(show, showDto);
				}


				// prefetch the show's full episodes and count them.
				VideoResponse videoResponse;
				int numPlayableEpisodes = 0;
				// Shows with this hard-coded guid get no episode request, so their episode count
				// stays 0.
				if (!showDto.id.equals("9aad7da1-093f-40f5-b371-fec4122f0d86")) {
					// This is a blocking request made inside the transaction; a null response
					// leaves the count at 0.
					videoResponse = mFapiClient.getFullEpisodesByGuid(showDto.id);
					if (videoResponse != null) {
                        // The count includes videos skipped below for bad data: 10 returned videos
                        // with one empty name give a count of 10 but only 9 stored videos.
                        numPlayableEpisodes = videoResponse.videos.size();
						for (VideoDTO videoDTO : videoResponse.videos) {
							if (TextUtils.isEmpty(videoDTO.guid) || TextUtils.isEmpty(videoDTO.name)) {
								Lumberjack.e(TAG, "bad video data returned; null/empty guid or title returned");
							}
							else {
								Video video = Video.newInstance(videoDTO);
								videosForDB.add(video);
							}
						}
					}

				}

				// store the number of playable episodes on the Show object
				show.setPlayableEpisodes(numPlayableEpisodes);
				
				// demote shows without playable episodes, except the one whose episodes are never fetched.
				int sortOrder = i;
				// Example: the fourth show (index 3) with no episodes gets 100003, placing it
				// after every show with episodes as long as the list has fewer than 100000
				// entries.
				if (numPlayableEpisodes <= 0 && !showDto.id.equals("9aad7da1-093f-40f5-b371-fec4122f0d86")) {
					sortOrder += 100000;
				}
				
				// store and update the sort order based on what we've calculated.
				show.setFeedOrder(sortOrder);
				
				// now queue it for db insertion, which we'll execute soon.
				showsForDB.add(show);
			}

			// after we've pulled down data for all shows and associated videos,
			// store the shows and videos in the database.
			mShowDao.deleteAll();

            final VideoDao videoDao = mDaoSession.getVideoDao();
            // Order matters: deleteEpisodes must run before the video inserts, or the freshly
            // fetched videos would be deleted with the old ones.
            mDaoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (Show show : showsForDB) {
                        mShowDao.insertOrReplace(show);
                    }

                    deleteEpisodes(showsForDB, mDaoSession);

                    for (Video video : videosForDB) {
                        videoDao.insertOrReplace(video);
                    }
                }
            });


			return STATUS_SUCCESS;
		}
	}

    /**
     * Builds one placeholder per show guid and binds the guids as arguments. Example: guids A, B
     * and the hard-coded one give "DELETE FROM video WHERE <ShowId column> IN (?,?);" with
     * arguments [A, B].
     */
    private static void deleteEpisodes(List<Show> shows, DaoSession daoSession) {
        StringBuilder showIdsBuilder = new StringBuilder();
        List<Object> showIds = new ArrayList<>();
        boolean first = true;
        for (Show show : shows) {
            // The hard-coded guid is left out because its episodes were never re-fetched, so its
            // stored videos are kept.
            if (!show.getGuid().equals("9aad7da1-093f-40f5-b371-fec4122f0d86")) {
                if (first)
                    first = false;
                else
                    showIdsBuilder.append(",");

                // bind the guid as an argument instead of inlining it into the statement
                showIdsBuilder.append("?");
                // Arguments are added in the same order as the placeholders so each "?" binds to
                // the matching guid.
                showIds.add(show.getGuid());
            }
        }

        String sqlStmt = String.format("DELETE FROM %s WHERE %s IN (%s);",
                "video", VideoDao.Properties.ShowId.columnName, showIdsBuilder.toString());

        // execSQL binds the collected guids to the placeholders in order.
        daoSession.getDatabase().execSQL(sqlStmt, showIds.toArray());
    }
	
}
