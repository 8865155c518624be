package com.valvalio.fxnow.data.loaders;

import android.content.Context;
import android.util.SparseArray;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.annotations.MaxSeason;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.interfaces.AbsSeason;
import com.inkapplications.preferences.IntPreference;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Loads the clips for seasons 1 through the stored max season, grouped by episode. It reloads
 * whenever the video table changes.
 */
public class ClipsLoader extends ObservableAsyncTaskLoader<List<ClipsLoader.Season>> {
    private static final int CLIPS_LIMIT = 5;

    @Inject @MaxSeason IntPreference mMaxSeason;

    private VideoDao mVideoDao;

    public ClipsLoader(Context context) {
        super(context);
        FXNowApplication.getInstance().getFxComponent().injectClipsLoader(this);
        mVideoDao = getDaoSession().getVideoDao();
        observeDao(mVideoDao);
    }

    @Override
    public List<Season> loadInBackground() {
        int maxSeasonNumber = mMaxSeason.get();
        List<Season> seasons = new ArrayList<Season>(maxSeasonNumber);
        // The season number is parameter 0 and is replaced for every season below
        Query<Video> query = mVideoDao
                .queryBuilder()
                .where(
                        VideoDao.Properties.SeasonNumber.eq(0),
                        VideoDao.Properties.ShowId.eq("9aad7da1-093f-40f5-b371-fec4122f0d86"),
                        VideoDao.Properties.Episode.isNotNull(),
                        VideoDao.Properties.Type.eq("clip")
                )
                .orderAsc(VideoDao.Properties.Episode)
                .build();
        // The built query is reused, and only the season parameter changes per season. Seasons
        // with no clips still get an empty entry. A max season of 0 or less yields an empty list.
        for (int i = 1; i <= maxSeasonNumber; i++) {
            query.setParameter(0, i);
            List<Video> clipList = query.list();
            Season season = new Season(i, clipList);
            seasons.add(season);
        }
        return seasons;
    }

    /**
     * Keeps at most CLIPS_LIMIT clips per episode, keyed by episode number.
     */
    public static class Season extends AbsSeason {
        private int seasonNumber;
        private SparseArray<List<Video>> clips;

        public Season(int seasonNumber, List<Video> clips) {
            this.seasonNumber = seasonNumber;
            this.clips = new SparseArray<List<Video>>();
            fillClips(clips);
        }

        private void fillClips(List<Video> data) {
            for (Video item : data) {
                int episodeNumber = item.getEpisode();

                List<Video> episodeCollection = clips.get(episodeNumber);
                if (episodeCollection == null) {
                    episodeCollection = new ArrayList<Video>(CLIPS_LIMIT);
                    clips.put(episodeNumber, episodeCollection);
                }

                // Only the first five clips of an episode, in query order, are kept. Later ones
                // are dropped silently.
                if (episodeCollection.size() < CLIPS_LIMIT)
                    episodeCollection.add(item);
            }
        }

        @Override public int getSeasonNumber() {
            return seasonNumber;
        }

        /**
         * Get the total number of clips this season, across all episodes.
         *
         * @return the total number of clips this season
         */
        public int getClipCount() {
            int count = 0;
            // SparseArray keeps its keys in ascending order, so iterating by index walks episodes
            // from lowest to highest.
            for (int i = 0; i < clips.size(); i++) {
                List<Video> videos = clips.get(clips.keyAt(i));
                count += (videos != null) ? videos.size() : 0;
            }
            return count;
        }

        /**
         * Returns a List of all Clips for the season (across all episodes).
         *
         * @return all the clips for the season (across all episodes)
         */
        public List<Video> getAllClips() {
            // Clips come out grouped by ascending episode number. Every stored list is non-null,
            // because fillClips creates one before storing.
            List<Video> allClips = new ArrayList<Video>();
            for (int i = 0; i < clips.size(); i++) {
                int episode = clips.keyAt(i);
                List<Video> episodeClips = clips.get(episode);
                allClips.addAll(episodeClips);
            }
            return allClips;
        }

        /**
         * Retrieves all the clips for the given episode number.
         *
         * @param episode the episode number
         * @return list of clips associated with the given episode (episode = episode number)
         */
        public List<Video> getClipsForEpisode(int episode) {
            // Returns null for an episode that has no clips.
            return clips.get(episode);
        }

    }
}
