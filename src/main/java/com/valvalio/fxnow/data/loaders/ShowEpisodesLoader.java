/*
 * Loads every episode of a given show and groups them into Season objects, one per season number
 * that has at least one episode. The query returns the videos sorted, a SparseArray collects them
 * by season, and its ascending keys give the order of the returned list. Season also offers a
 * static check that two such lists match season by season, episode by episode.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;
import android.util.SparseArray;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.interfaces.AbsSeason;
import com.valvalio.fxnow.util.Lumberjack;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a list of {@link ShowEpisodesLoader.Season}s for the given show id.
 */
public class ShowEpisodesLoader extends ObservableAsyncTaskLoader<List<ShowEpisodesLoader.Season>> {
    private static final String TAG = ShowEpisodesLoader.class.getSimpleName();
    private final VideoDao mVideoDao;
    private final String mShowId;
    public ShowEpisodesLoader(Context context, String showId) {
        super(context);

        FXNowApplication.getInstance().getFxComponent().injectShowEpisodesLoader(this);

        mShowId = showId;
        mVideoDao = getDaoSession().getVideoDao();
        observeDao(mVideoDao);
    }

    @Override
    public List<Season> loadInBackground() {
        QueryBuilder<Video> builder = mVideoDao.queryBuilder()
                .where(VideoDao.Properties.Episode.isNotNull(), VideoDao.Properties.Type.eq("episode"), VideoDao.Properties.ShowId.eq(mShowId))
                .orderAsc(VideoDao.Properties.SeasonNumber);

        // Episode order inside each season depends on the show: the one fixed show id gets
        // ascending episodes, every other show descending, so episodes 1, 2, 3 come back as 3, 2,
        // 1.
        if ("9aad7da1-093f-40f5-b371-fec4122f0d86".equals(mShowId)) {
            builder.orderAsc(VideoDao.Properties.Episode);
        } else {
            builder.orderDesc(VideoDao.Properties.Episode);
        }

        Query<Video> q = builder.build();
        List<Video> episodeList = q.list();

        // Sort through the episodes and group them by season number
        SparseArray<List<Video>> seasonEpisodes = new SparseArray<>();

        Lumberjack.d(TAG, String.format("Sorting through %d videos", episodeList.size()));
        // Query order is kept within each list, so for S1E1, S1E2, S2E1 the array ends as {1: [E1,
        // E2], 2: [E1]}.
        for (int i=0; i<episodeList.size(); i++) {
            Video video = episodeList.get(i);
            int seasonNumber = video.getSeasonNumber();
            if (seasonEpisodes.get(seasonNumber) == null) {
                Lumberjack.d(TAG, "\u00a0\u00a0Creating list for season " + seasonNumber);
                seasonEpisodes.put(seasonNumber, new ArrayList<Video>());
            }

            Lumberjack.d(TAG, String.format("\u00a0\u00a0\u00a0\u00a0Adding S%d E%d", seasonNumber, video.getEpisode()));
            seasonEpisodes.get(seasonNumber).add(video);
        }

        // SparseArray keys iterate in ascending order, so the seasons come out lowest number first
        // whatever order they were inserted in.
        List<Season> seasons = new ArrayList<>(seasonEpisodes.size());
        for (int i = 0; i<seasonEpisodes.size(); i++) {
            int season = seasonEpisodes.keyAt(i);

            seasons.add(new Season(season, seasonEpisodes.get(season)));
        }
        Lumberjack.d(TAG, String.format("Returning %d seasons", seasons.size()));

        return seasons;
    }

    public static class Season extends AbsSeason {
        private int seasonNumber;
        private List<Video> episodes;

        public Season(int seasonNumber, List<Video> episodes) {
            this.seasonNumber = seasonNumber;
            this.episodes = episodes;
        }

        @Override
        public int getSeasonNumber() {
            return seasonNumber;
        }

        public List<Video> getEpisodes() {
            return episodes;
        }

        /**
         * A Season built with a null list counts as zero episodes rather than throwing.
         */
        public int getEpisodeCount() {
            return episodes == null ? 0 : episodes.size();
        }

        /**
         * Two nulls match and exactly one null does not; otherwise the lists must have equal size
         * and, position by position, the same season number and episode lists as judged by
         * Video.identicalVideoLists, so the same seasons in another order count as different.
         */
        public static boolean areListsIdentical(List<Season> listA, List<Season> listB) {
            if (listA == null && listB == null) {
                return true;
            } else if (listA == null || listB == null) {
                return false;
            }

            if (listA.size() != listB.size()) {
                return false;
            }

            for (int i=0; i<listA.size(); i++) {
                Season seasonA = listA.get(i);
                Season seasonB = listB.get(i);

                if (seasonA.getSeasonNumber() != seasonB.getSeasonNumber()) {
                    return false;
                } else if (!Video.identicalVideoLists(seasonA.getEpisodes(), seasonB.getEpisodes())) {
                    return false;
                }
            }

            return true;
        }
    }
}
