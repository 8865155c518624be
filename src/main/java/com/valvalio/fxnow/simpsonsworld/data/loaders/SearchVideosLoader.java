/*
 * Runs a full-text search for videos over three sources and returns one merged list: the fts_video
 * index, cast members reached through video_castmember and fts_cast_crew, and guest stars reached
 * through video_gueststar and fts_guest_star. Every query goes through createQuery, which adds the
 * full-episode flag filter and a season-then-episode ordering, and each query binds the search
 * text to its single MATCH placeholder. The cast and guest-star queries return only guids, which
 * getVideosFromCursor turns into Video objects through the DAO. getFilteredList then sorts the
 * merged list and drops adjacent entries with the same guid. Empty search text yields an empty
 * list without any query.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoCastMemberRelationDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoGuestStarRelationDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SearchVideosLoader extends ObservableAsyncTaskLoader<List<Video>> {

    public static final String ARG_SEARCH_TEXT = "search_text";
    public static final String ARG_IS_FULL_EPISODE_SEARCH = "search_full_episodes";

    /**
     * Selects whether only rows with the full-episode column at 1, or only those at 0, are
     * returned, so the two kinds never appear in one result.
     */
    private boolean mSearchFullEpisodes = false;
    private String mSearchText;

    public SearchVideosLoader(Context context, String searchText, boolean searchFullEpisodes) {
        super(context);
        mSearchFullEpisodes = searchFullEpisodes;
        mSearchText = searchText;
    }

    @Override
    public List<Video> loadInBackground() {
        return searchVideos();
    }

    private List<Video> searchVideos() {
        List<Video> videos;
        if (TextUtils.isEmpty(mSearchText)) {
            videos = Collections.emptyList();
        } else {
            // %1$s is used three times, so the full-text table is named consistently in the join,
            // its column qualifier and the MATCH target.
            String query = String.format("INNER JOIN %1$s ON %1$s.%2$s = T.%3$s WHERE %1$s MATCH ?", "fts_video", "video_id", VideoDao.Properties.Guid.columnName);

            // createQuery appends " AND ...", so the query passed in must already end in a WHERE
            // condition.
            query = createQuery(query);

            List<Video> videoList = getDaoSession().getVideoDao().queryRaw(query, mSearchText);

            List<Video> castMembers = searchCastMembers();
            List<Video> guestStars = searchGuestStars();

            // Cast and guest-star matches are appended after the direct matches, so the same video
            // can appear up to three times before filtering.
            videoList.addAll(castMembers);
            videoList.addAll(guestStars);

            videos = getFilteredList(videoList);
        }
        return videos;
    }

    /**
     * Sorts with Video.EPISODE_COMPARATOR and keeps the first video of each run of equal guids;
     * for example, guids [g1, g1, g2] after sorting become [g1, g2].
     */
    private List<Video> getFilteredList(List<Video> videoList) {
        List<Video> videos;
        // Needed because next() is called without a hasNext() check below.
        if (videoList.size() == 0 || videoList.size() == 0) {
            videos = Collections.emptyList();
        } else {
            Collections.sort(videoList, Video.EPISODE_COMPARATOR);

            videos = new ArrayList<Video>();
            Iterator<Video> videosIterator = videoList.iterator();
            Video firstVideo = videosIterator.next();
            videos.add(firstVideo);
            String idToCompareAgainst = firstVideo.getGuid();
            while (videosIterator.hasNext()) {
                Video currentVideo = videosIterator.next();
                String currentId = currentVideo.getGuid();
                if (!currentId.equals(idToCompareAgainst)) {
                    idToCompareAgainst = currentId;
                    videos.add(currentVideo);
                }
            }

        }
        return videos;
    }

    /**
     * For example, with the full-episode flag set, "... WHERE fts_video MATCH ?" becomes "...
     * WHERE fts_video MATCH ? AND T.<full-episode column> = 1 ORDER BY T.<season column> ASC,
     * T.<episode column> ASC".
     */
    private String createQuery(String query) {
        StringBuilder builder = new StringBuilder();
        builder.append(query).append(" AND ");
        appendFullEpisodeFilterQuery(builder, mSearchFullEpisodes);
        builder.append(" ORDER BY ").append("T.").append(VideoDao.Properties.SeasonNumber.columnName)
                .append(" ASC, ").append("T.").append(VideoDao.Properties.Episode.columnName)
                .append(" ASC");
        return builder.toString();
    }

    private void appendFullEpisodeFilterQuery(StringBuilder builder, boolean searchFullEpisodes) {
        // The flag goes in as a literal 0 or 1, so the search text stays the only bound argument.
        String fullEpisode = "0";
        if (searchFullEpisodes) {
            fullEpisode = "1";
        }

        builder.append("T.").append(VideoDao.Properties.IsFulEpisode.columnName)
                .append(" = ").append(fullEpisode);
    }

    private List<Video> searchCastMembers() {
        List<Video> videos;
        if (TextUtils.isEmpty(mSearchText)) {
            videos = Collections.emptyList();
        } else {
            // SELECT DISTINCT on the guid returns a video once even when several of its cast
            // members match, and aliasing the video table as T lets createQuery's T-prefixed
            // columns resolve.
            String query = String.format("SELECT DISTINCT %1$s FROM %2$s T JOIN %3$s VGSRT ON T.%1$s = VGSRT.%4$s JOIN %5$s FTS ON FTS.%6$s = VGSRT.%7$s WHERE %5$s MATCH ?", VideoDao.Properties.Guid.columnName, "video", "video_castmember", VideoCastMemberRelationDao.Properties.VideoId.columnName, "fts_cast_crew", "cast_member_id", VideoCastMemberRelationDao.Properties.CastCrewId.columnName);

            query = createQuery(query);

            // One argument fills the one ? placeholder that the query contains.
            Cursor cursor = getDaoSession().getDatabase().rawQuery(query, new String[]{mSearchText});
            try {
                videos = getVideosFromCursor(cursor);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return videos;
    }

    private List<Video> searchGuestStars() {
        List<Video> videos;
        if (TextUtils.isEmpty(mSearchText)) {
            videos = Collections.emptyList();
        } else {
            // Same shape as the cast query, joining through the guest-star relation and its
            // full-text table instead.
            String query = String.format("SELECT DISTINCT %1$s FROM %2$s T JOIN %3$s VGSRT ON T.%1$s = VGSRT.%4$s JOIN %5$s FTS ON FTS.%6$s = VGSRT.%7$s WHERE %5$s MATCH ?", VideoDao.Properties.Guid.columnName, "video", "video_gueststar", VideoGuestStarRelationDao.Properties.VideoId.columnName, "fts_guest_star", "guest_star_id", VideoGuestStarRelationDao.Properties.GuestStarId.columnName);

            query = createQuery(query);

            Cursor cursor = getDaoSession().getDatabase().rawQuery(query, new String[]{mSearchText});
            try {
                videos = getVideosFromCursor(cursor);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return videos;
    }

    /**
     * Looks up the guid column index once, then loads each row's video from the DAO with the guid
     * as key; a null cursor gives an empty list.
     */
    private List<Video> getVideosFromCursor(Cursor cursor) {
        List<Video> videos;
        if (cursor == null) {
            videos = Collections.emptyList();
        } else {
            videos = new ArrayList<Video>();
            VideoDao videoDao = getDaoSession().getVideoDao();
            int indexOfGuid = cursor.getColumnIndex(VideoDao.Properties.Guid.columnName);
            while (cursor.moveToNext()) {
                String videoGuid = cursor.getString(indexOfGuid);
                Video video = videoDao.load(videoGuid);
                videos.add(video);
            }
        }
        return videos;
    }
}
