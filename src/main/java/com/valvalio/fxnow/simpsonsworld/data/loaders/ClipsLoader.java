/*
 * Loads videos of type "clip" for a fixed show id and groups them first by season and then by
 * episode. It returns one Season for each number from 1 to the injected season limit. The
 * constructor registers the video DAO for observation, so the loader keeps loading when video data
 * changes. loadInBackground builds one query and runs it again for each season, changing only the
 * first parameter. Each Season sorts its clips into a sparse array keyed by episode and keeps at
 * most CLIPS_LIMIT clips per episode.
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

public class ClipsLoader extends ObservableAsyncTaskLoader<List<ClipsLoader.Season>> {

    /**
     * Maximum number of clips kept per episode.
     */
    private static final int CLIPS_LIMIT = 5;

    /**
     * Upper bound for season numbers, read once per load; a value of 0 or less gives an empty
     * list.
     */
    @Inject
    @MaxSeason
    IntPreference mMaxSeason;

    private VideoDao mVideoDao;

    public ClipsLoader(Context context) {
        super(context);
        mVideoDao = getDaoSession().getVideoDao();
        // Registering the video DAO lets the loader keep loading when video data changes.
        observeDao(mVideoDao);
    }

    @Override
    public List<Season> loadInBackground() {
        int maxSeasonNumber = mMaxSeason.get();
        List<Season> seasons = new ArrayList<>(maxSeasonNumber);
        // The SeasonNumber condition is query parameter 0. Its placeholder 0 is replaced before
        // every list call, so no query ever runs for season 0. Ordering by episode means each
        // season's clips arrive grouped by ascending episode number.
        Query<Video> query = mVideoDao.queryBuilder()
                .where(VideoDao.Properties.SeasonNumber.eq(0),
                        VideoDao.Properties.ShowId.eq("9aad7da1-093f-40f5-b371-fec4122f0d86"),
                        VideoDao.Properties.Episode.isNotNull(),
                        VideoDao.Properties.Type.eq("clip"))
                .orderAsc(VideoDao.Properties.Episode).build();
        // The query runs once per season. With a limit of 3 it runs for seasons 1, 2 and 3 and
        // returns three Season objects, including empty ones.
        for (int i = 1; i <= maxSeasonNumber; i++) {
            query.setParameter(0, i);
            List<Video> clipList = query.list();
            Season season = new Season(i, clipList);
            seasons.add(season);
        }
        return seasons;
    }

    public static class Season extends AbsSeason {

        private int seasonNumber;
        /**
         * Maps each episode number to that episode's clips. Episodes with no clips get no key.
         */
        private SparseArray<List<Video>> clips;

        public Season(int seasonNumber, List<Video> clips) {
            this.seasonNumber = seasonNumber;
            this.clips = new SparseArray<>();
            fillClips(clips);
        }

        private void fillClips(List<Video> data) {
            for (Video item : data) {
                int episodeNumber = item.getEpisode();
                List<Video> episodeCollection = clips.get(episodeNumber);
                if (episodeCollection == null) {
                    episodeCollection = new ArrayList<>(CLIPS_LIMIT);
                    clips.put(episodeNumber, episodeCollection);
                }

                // Clips beyond the fifth for one episode are dropped. For example, seven clips for
                // episode 2 leave five in its bucket, the first five in query order.
                if (episodeCollection.size() < CLIPS_LIMIT) {
                    episodeCollection.add(item);
                }
            }
        }

        @Override
        public int getSeasonNumber() {
            return seasonNumber;
        }

        /**
         * Sums the bucket sizes over every episode key, so the result is already capped per
         * episode.
         */
        public int getClipCount() {
            int count = 0;
            for (int i = 0; i < clips.size(); i++) {
                List<Video> videos = clips.get(clips.keyAt(i));
                count += videos != null ? videos.size() : 0;
            }
            return count;
        }

        /**
         * Returns all clips for this season
         * @return All clips for this season, or an empty list if none exist
         */
        public List<Video> getAllClips() {
            List<Video> allClips = new ArrayList<>();

            // SparseArray keeps its keys sorted, so the clips come out in ascending episode order.
            for (int i = 0; i < clips.size(); i++) {
                int episode = clips.keyAt(i);
                List<Video> episodeClips = clips.get(episode);

                allClips.addAll(episodeClips);
            }

            return allClips;
        }

        /**
         * Returns a list of clips for the specified episode.  If no clips for the
         * specified episode exist, null is returned.
         *
         * @param episode The episode to fetch clips for
         * @return Clips for the given episode
         */
        public List<Video> getClipsForEpisode(int episode) {
            return clips.get(episode);
        }
    }
}
