/*
 * Loads one show's episodes ordered by episode number and groups them into one Season per number,
 * from 1 up to the max-season preference. loadInBackground lets applyWhereConditions add filters
 * to the query, runs it, and hands the rows to getSeasonListForEpisodes; subclasses override these
 * two hooks. The video table is observed, so results reload when videos change. Each Season scans
 * its episodes once to set its SD and commentary flags.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.annotations.MaxSeason;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.interfaces.AbsSeason;
import com.inkapplications.preferences.IntPreference;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class EpisodesLoader extends ObservableAsyncTaskLoader<List<EpisodesLoader.Season>> {
	
    /**
     * Set by the component injection in the constructor and read on every load, so the season
     * count follows the current preference value.
     */
    @Inject @MaxSeason IntPreference mMaxSeason;

    private VideoDao mVideoDao;

	public EpisodesLoader(Context context) {
		super(context);
        FXNowApplication.getInstance().getFxComponent().injectEpisodesLoader(this);
        mVideoDao = getDaoSession().getVideoDao();
		observeDao(mVideoDao);
	}

	@Override
	public List<Season> loadInBackground() {
		QueryBuilder<com.valvalio.fxnow.data.Video> queryBuilder = mVideoDao.queryBuilder();
        applyWhereConditions(queryBuilder);

		// This ordering is what keeps each season's list in ascending episode order, because the
		// grouping only appends.
		Query<Video> query = queryBuilder.orderAsc(VideoDao.Properties.Episode).build();
		List<Video> episodeList = query.list();
        return getSeasonListForEpisodes(episodeList);
	}

    @NonNull
    protected List<Season> getSeasonListForEpisodes(List<Video> episodeList) {
        int maxSeasonNumber = mMaxSeason.get();
        List<Season> seasons = new ArrayList<Season>(maxSeasonNumber);

        SparseArray<List<Video>> episodeCollection = new SparseArray<List<Video>>();
        // An empty list is made ahead of time for each season 1..max, so every number gets a
        // Season even when it has no episodes; a max of 0 or less gives an empty result.
        for (int i = 1; i <= maxSeasonNumber; i++)
            episodeCollection.put(i, new ArrayList<Video>());

        for (Video item : episodeList) {
            int seasonNumber = item.getSeasonNumber();
            List<Video> list = episodeCollection.get(seasonNumber);
            // Rows with a season number outside 1..max find no list and are dropped.
            if(list != null)
                list.add(item);
        }

        for (int i = 1; i <= maxSeasonNumber; i++) {
            List<Video> list = episodeCollection.get(i);
            Season season = new Season(i, list);
            seasons.add(season);
        }

        return seasons;
    }

    @CallSuper
    protected void applyWhereConditions(QueryBuilder<com.valvalio.fxnow.data.Video> builder) {
        // Overrides must call this first, so their conditions are added on top of the episode-type
        // and show filters; successive where calls are ANDed.
        builder.where(
                VideoDao.Properties.Episode.isNotNull(),
                VideoDao.Properties.Type.eq("episode"),
                VideoDao.Properties.ShowId.eq("9aad7da1-093f-40f5-b371-fec4122f0d86")
        );
    }

    public static class Season extends AbsSeason {
        private boolean has4x3;
        private boolean hasCommentary;
        private int seasonNumber;
        private int startYear;
        private int endYear;
        private List<Video> episodes;

        public Season(int seasonNumber, List<Video> episodes) {
            this.seasonNumber = seasonNumber;
            this.episodes = episodes;
            initFlags();
        }

        /**
         * Start and end years stay 0 when the shorter constructor is used.
         */
        public Season(int seasonNumber, int startYear, int endYear, List<Video> episodes) {
            this.seasonNumber = seasonNumber;
            this.startYear = startYear;
            this.endYear = endYear;
            this.episodes = episodes;
            initFlags();
        }

        private void initFlags() {
            for (Video episode : episodes) {
                // Scanning stops once both flags are true.
                if (has4x3 && hasCommentary) break;

				if (!has4x3 && !TextUtils.isEmpty(episode.getSdVideoUrl()))
					has4x3 = true;
				// hasCommentary is set when either the SD or the HD commentary URL is non-empty,
				// while has4x3 depends only on the SD video URL.
				if (!hasCommentary && !(TextUtils.isEmpty(episode.getSdCommentaryVideoUrl()) && TextUtils.isEmpty(episode.getHdCommentaryVideoUrl())))
					hasCommentary = true;
            }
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

        public boolean has4x3() {
            return has4x3;
        }

        public boolean hasCommentary() {
            return hasCommentary;
        }

        public List<Video> getEpisodes() {
            return episodes;
        }

        public int getEpisodeCount() {
            return (episodes == null) ? 0 : episodes.size();
        }
    }

}
