/*
 * Narrows EpisodesLoader to episodes that have a commentary stream and groups them into seasons,
 * skipping empty ones. applyWhereConditions adds a clause to the parent's episode filters that
 * requires a non-null, non-empty HD or SD commentary URL. It uses the TV URL columns when UiUtils
 * reports a TV and the other pair otherwise. getSeasonListForEpisodes replaces the parent's
 * grouping.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.util.UiUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class CommentaryEpisodesLoader extends EpisodesLoader {

    public CommentaryEpisodesLoader(Context context) {
        super(context);
    }

    @Override
    protected void applyWhereConditions(QueryBuilder<Video> builder) {
        // The parent's conditions go in first, and the query builder ANDs this extra where clause
        // with them.
        super.applyWhereConditions(builder);

        boolean isTV = UiUtils.isTV(getContext());
        if(isTV){
            builder.where(
                    builder.or(
                            builder.and(VideoDao.Properties.HdTvCommentaryVideoUrl.isNotNull(), VideoDao.Properties.HdTvCommentaryVideoUrl.notEq("")),
                            builder.and(VideoDao.Properties.SdTvCommentaryVideoUrl.isNotNull(), VideoDao.Properties.SdTvCommentaryVideoUrl.notEq(""))
                    )
            );
        }else{
            builder.where(
                    builder.or(
                            builder.and(VideoDao.Properties.HdCommentaryVideoUrl.isNotNull(), VideoDao.Properties.HdCommentaryVideoUrl.notEq("")),
                            builder.and(VideoDao.Properties.SdCommentaryVideoUrl.isNotNull(), VideoDao.Properties.SdCommentaryVideoUrl.notEq(""))
                    )
            );
        }
    }

    @NonNull
    @Override
    protected List<Season> getSeasonListForEpisodes(List<Video> episodeList) {
        int maxSeasonNumber = mMaxSeason.get();
        List<Season> seasons = new ArrayList<>();

        // One pass buckets the episodes by season number. The input is already ordered by episode,
        // so each bucket keeps that order.
        SparseArray<List<Video>> episodeCollection = new SparseArray<>();
        for (Video item : episodeList) {
            int seasonNumber = item.getSeasonNumber();
            List<Video> list = episodeCollection.get(seasonNumber);
            if (list == null) {
                list = new ArrayList<>();
                episodeCollection.put(seasonNumber, list);
            }

            list.add(item);
        }

        // Only seasons 1 through max are emitted, so buckets for 0 or above max are dropped. For
        // example, max 3 with episodes in seasons 1 and 3 gives two Seasons, numbered 1 and 3.
        for (int i = 1; i <= maxSeasonNumber; i++) {
            // Only build seasons that have a video to display
            List<Video> list = episodeCollection.get(i);
            if (list != null) {
                Season season = new Season(i, list);
                seasons.add(season);
            }
        }

        return seasons;
    }
}
