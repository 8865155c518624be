/*
 * Loads every video of type "episode" with a non-null episode for a fixed show id, using a single
 * query. It then splits the results by season into one Season for each number from 1 to the
 * injected season limit. Unlike the clips loader, it queries once and groups the rows in memory.
 * Registering the video DAO makes the loader keep loading when video data changes.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import android.content.Context;
import android.util.SparseArray;

import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.annotations.MaxSeason;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoDao;
import com.valvalio.fxnow.simpsonsworld.interfaces.AbsSeason;
import com.inkapplications.preferences.IntPreference;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class EpisodesLoader extends ObservableAsyncTaskLoader<List<EpisodesLoader.Season>> {

    @Inject
    @MaxSeason
    IntPreference mMaxSeason;

    private VideoDao mVideoDao;

    public EpisodesLoader(Context context) {
        super(context);
        mVideoDao = getDaoSession().getVideoDao();
        observeDao(mVideoDao);
    }

    @Override
    public List<Season> loadInBackground() {
        int maxSeasonNumber = mMaxSeason.get();
        List<Season> seasons = new ArrayList<>(maxSeasonNumber);
        Query<Video> query = mVideoDao.queryBuilder()
                .where(VideoDao.Properties.Episode.isNotNull(),
                        VideoDao.Properties.Type.eq("episode"),
                        VideoDao.Properties.ShowId.eq("9aad7da1-093f-40f5-b371-fec4122f0d86"))
                .orderAsc(VideoDao.Properties.Episode).build();
        // The results are sorted by episode, so each season's list stays in ascending episode
        // order after grouping.
        List<Video> episodeList = query.list();
        SparseArray<List<Video>> episodeCollection = new SparseArray<>();
        // Creating an empty list for each season up front does two things. A null lookup then
        // marks a season outside the range, and seasons without episodes get an empty list instead
        // of null.
        for (int i = 1; i <= maxSeasonNumber; i++) {
            episodeCollection.put(i, new ArrayList<Video>());
        }

        for (Video item : episodeList) {
            int seasonNumber = item.getSeasonNumber();
            List<Video> list = episodeCollection.get(seasonNumber);
            // Videos whose season has no list are dropped. With a limit of 25, an episode in
            // season 26 or season 0 is left out.
            if (list != null) {
                list.add(item);
            }
        }

        for (int i = 1; i <= maxSeasonNumber; i++) {
            List<Video> list = episodeCollection.get(i);
            Season season = new Season(i, list);
            seasons.add(season);
        }
        return seasons;
    }

    public static class Season extends AbsSeason {

        private int seasonNumber;
        /**
         * Set only by the four-argument constructor. loadInBackground uses the two-argument one,
         * so both years stay 0 for its seasons.
         */
        private int startYear;
        private int endYear;
        private List<Video> episodes;

        public Season(int seasonNumber, List<Video> episodes) {
            this.seasonNumber = seasonNumber;
            this.episodes = episodes;
        }

        public Season(int seasonNumber, int startYear, int endYear, List<Video> episodes) {
            this.seasonNumber = seasonNumber;
            this.startYear = startYear;
            this.endYear = endYear;
            this.episodes = episodes;
        }

        @Override
        public int getSeasonNumber() {
            return seasonNumber;
        }

        public int getStartYear() {
            return startYear;
        }

        public int getEndYear() {
            return endYear;
        }

        public List<Video> getEpisodes() {
            return episodes;
        }

        public int getEpisodeCount() {
            // Null-safe, because the list is taken as given from the caller.
            return episodes == null ? 0 : episodes.size();
        }
    }
}
