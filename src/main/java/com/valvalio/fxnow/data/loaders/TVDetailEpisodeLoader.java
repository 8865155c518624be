/*
 * Builds the clip row for a single episode. The constructor fixes the show, season, episode and
 * video type, and registers the video table with observeDao. loadInBackground queries the matching
 * videos, drops expired ones with Video.EXPIRATION_FILTER and wraps what is left in a CuratedRows.
 * An empty result still returns a CuratedRows, just with no rows, never null.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;
import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.data.tv.CuratedRows;
import com.valvalio.fxnow.util.CollectionsUtils;

import de.greenrobot.dao.query.Query;

import java.util.List;

public class TVDetailEpisodeLoader extends ObservableAsyncTaskLoader<CuratedRows> {

    private final VideoDao mVideoDao;
    private final Integer mEpisodeNumber;
    private final String mType;
    private final Integer mSeasonNumber;
    private final String mShowId;

    public TVDetailEpisodeLoader(Context context, String showId, Integer seasonNumber, Integer episodeNumber) {
        // Defaults the type to "clip", so callers of this form only ever get clips of the episode.
        this(context, showId, seasonNumber, episodeNumber, "clip");
    }

    public TVDetailEpisodeLoader(Context context, String showId, Integer seasonNumber, Integer episodeNumber, String type) {
        super(context);

        FXNowApplication.getInstance().getFxComponent().injectTVDetailEpisodeLoader(this);

        // Falls back to the default show when no show id is given
        mShowId = (TextUtils.isEmpty(showId) ? "9aad7da1-093f-40f5-b371-fec4122f0d86" : showId);
        mSeasonNumber = seasonNumber;
        mEpisodeNumber = episodeNumber;
        mType = type;

        mVideoDao = getDaoSession().getVideoDao();
        observeDao(mVideoDao);
    }

    @Override
    public CuratedRows loadInBackground() {
        // All four conditions are combined with AND; because the episode number is pinned by the
        // filter, the ascending order on Episode leaves rows with equal keys in whatever order the
        // database returns.
        Query<Video> query = mVideoDao.queryBuilder().where(VideoDao.Properties.ShowId.eq(mShowId),
                VideoDao.Properties.Episode.eq(mEpisodeNumber), VideoDao.Properties.SeasonNumber.eq(mSeasonNumber),
                VideoDao.Properties.Type.eq(mType)).orderAsc(VideoDao.Properties.Episode).build();
        List<Video> data = query.list();
        data = CollectionsUtils.filterList(data, Video.EXPIRATION_FILTER);

        CuratedRows crs = new CuratedRows();

        // The filtered list is checked for null before use; a row is added only when at least one
        // unexpired clip survives, so the result holds zero or one row.
        if (data != null && data.size() > 0) {
            CuratedRows.CRow row = new CuratedRows.CRow("CLIPS FROM THIS EPISODE", data);
            crs.addRow(row);
        }

        return crs;
    }
}
