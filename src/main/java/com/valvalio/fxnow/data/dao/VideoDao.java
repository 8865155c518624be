/*
 * Maps Video objects to the video SQLite table, keyed by a text guid, and resolves lists of Videos
 * for a show, a collection, a related-video link and a character. createTable makes the 51-column
 * table and indexes on SHOW_ID, TYPE and SEASON_NUMBER. bindValues and the two readEntity
 * overloads move every field between an entity and a statement or cursor in that same column
 * order, storing Booleans as 1 or 0. Entities attached by the base class are handed this DAO's
 * session. Each of the four _query methods builds its query once under a lock on this DAO, then
 * runs a per-thread copy with the caller's id as its single parameter.
 */
package com.valvalio.fxnow.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valvalio.fxnow.data.AbstractObservableDao;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.CharacterMoment;
import com.valvalio.fxnow.data.CollectionVideo;
import com.valvalio.fxnow.data.RelatedVideo;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "video".
*/
public class VideoDao extends AbstractObservableDao<Video, String> {

    public static final String TABLENAME = "video";

    /**
     * Properties of entity Video.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Guid is the only key and is a String. Its column is TEXT PRIMARY KEY NOT NULL, so the
         * base class is typed on String and no SQLite row id ever serves as the key.
         */
        public final static Property Guid = new Property(0, String.class, "guid", true, "GUID");
        public final static Property AirDate = new Property(1, String.class, "airDate", false, "AIR_DATE");
        public final static Property Slug = new Property(2, String.class, "slug", false, "SLUG");
        public final static Property UID = new Property(3, String.class, "uID", false, "U_ID");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property Duration = new Property(5, Integer.class, "duration", false, "DURATION");
        public final static Property Category = new Property(6, String.class, "category", false, "CATEGORY");
        public final static Property Starring = new Property(7, String.class, "starring", false, "STARRING");
        public final static Property Episode = new Property(8, Integer.class, "episode", false, "EPISODE");
        /**
         * This property, RequiresAuth and IsC3 are Booleans held in INTEGER columns as 1 or 0.
         * bindValues and both readEntity overloads do the conversion.
         */
        public final static Property IsFulEpisode = new Property(9, Boolean.class, "isFulEpisode", false, "IS_FUL_EPISODE");
        public final static Property ImageUrl = new Property(10, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Name = new Property(11, String.class, "name", false, "NAME");
        public final static Property Network = new Property(12, String.class, "network", false, "NETWORK");
        public final static Property Genre = new Property(13, String.class, "genre", false, "GENRE");
        public final static Property FeaturedWeight = new Property(14, Integer.class, "featuredWeight", false, "FEATURED_WEIGHT");
        public final static Property FeedOrder = new Property(15, Integer.class, "feedOrder", false, "FEED_ORDER");
        public final static Property AvailableDate = new Property(16, Integer.class, "availableDate", false, "AVAILABLE_DATE");
        public final static Property ExpirationDate = new Property(17, Integer.class, "expirationDate", false, "EXPIRATION_DATE");
        public final static Property PlayCount30 = new Property(18, Integer.class, "playCount30", false, "PLAY_COUNT30");
        public final static Property PlayCountDay = new Property(19, Integer.class, "playCountDay", false, "PLAY_COUNT_DAY");
        public final static Property PlayCountYear = new Property(20, Integer.class, "playCountYear", false, "PLAY_COUNT_YEAR");
        public final static Property Rating = new Property(21, String.class, "rating", false, "RATING");
        public final static Property RequiresAuth = new Property(22, Boolean.class, "requiresAuth", false, "REQUIRES_AUTH");
        public final static Property ShowId = new Property(23, String.class, "showId", false, "SHOW_ID");
        public final static Property ShowCode = new Property(24, String.class, "showCode", false, "SHOW_CODE");
        public final static Property Type = new Property(25, String.class, "type", false, "TYPE");
        public final static Property IsC3 = new Property(26, Boolean.class, "isC3", false, "IS_C3");
        public final static Property YearReleased = new Property(27, String.class, "yearReleased", false, "YEAR_RELEASED");
        public final static Property HdVideoUrl = new Property(28, String.class, "hdVideoUrl", false, "HD_VIDEO_URL");
        public final static Property HdTvVideoUrl = new Property(29, String.class, "hdTvVideoUrl", false, "HD_TV_VIDEO_URL");
        public final static Property HdCommentaryVideoUrl = new Property(30, String.class, "hdCommentaryVideoUrl", false, "HD_COMMENTARY_VIDEO_URL");
        public final static Property HdTvCommentaryVideoUrl = new Property(31, String.class, "hdTvCommentaryVideoUrl", false, "HD_TV_COMMENTARY_VIDEO_URL");
        public final static Property SdVideoUrl = new Property(32, String.class, "sdVideoUrl", false, "SD_VIDEO_URL");
        public final static Property SdTvVideoUrl = new Property(33, String.class, "sdTvVideoUrl", false, "SD_TV_VIDEO_URL");
        public final static Property SdCommentaryVideoUrl = new Property(34, String.class, "sdCommentaryVideoUrl", false, "SD_COMMENTARY_VIDEO_URL");
        public final static Property SdTvCommentaryVideoUrl = new Property(35, String.class, "sdTvCommentaryVideoUrl", false, "SD_TV_COMMENTARY_VIDEO_URL");
        public final static Property HdFreewheelId = new Property(36, String.class, "hdFreewheelId", false, "HD_FREEWHEEL_ID");
        public final static Property HdTvFreewheelId = new Property(37, String.class, "hdTvFreewheelId", false, "HD_TV_FREEWHEEL_ID");
        public final static Property HdCommentaryFreewheelId = new Property(38, String.class, "hdCommentaryFreewheelId", false, "HD_COMMENTARY_FREEWHEEL_ID");
        public final static Property HdTvCommentaryFreewheelId = new Property(39, String.class, "hdTvCommentaryFreewheelId", false, "HD_TV_COMMENTARY_FREEWHEEL_ID");
        public final static Property SdFreewheelId = new Property(40, String.class, "sdFreewheelId", false, "SD_FREEWHEEL_ID");
        public final static Property SdTvFreewheelId = new Property(41, String.class, "sdTvFreewheelId", false, "SD_TV_FREEWHEEL_ID");
        public final static Property SdCommentaryFreewheelId = new Property(42, String.class, "sdCommentaryFreewheelId", false, "SD_COMMENTARY_FREEWHEEL_ID");
        public final static Property SdTvCommentaryFreewheelId = new Property(43, String.class, "sdTvCommentaryFreewheelId", false, "SD_TV_COMMENTARY_FREEWHEEL_ID");
        public final static Property ThumbnailImage = new Property(44, String.class, "thumbnailImage", false, "THUMBNAIL_IMAGE");
        public final static Property PosterImage = new Property(45, String.class, "posterImage", false, "POSTER_IMAGE");
        public final static Property DetailHeroImage = new Property(46, String.class, "detailHeroImage", false, "DETAIL_HERO_IMAGE");
        public final static Property ListHeroImage = new Property(47, String.class, "listHeroImage", false, "LIST_HERO_IMAGE");
        public final static Property LongDescriptionId = new Property(48, String.class, "longDescriptionId", false, "LONG_DESCRIPTION_ID");
        public final static Property SeasonNumber = new Property(49, Integer.class, "seasonNumber", false, "SEASON_NUMBER");
        /**
         * TrailerGuid is the last of 51 properties, at ordinal 50: it is bound at index 51 and
         * read at offset + 50. Adding a column means keeping its ordinal, the CREATE TABLE order
         * and both the bind and read positions in step.
         */
        public final static Property TrailerGuid = new Property(50, String.class, "trailerGuid", false, "TRAILER_GUID");
    }

    /**
     * Assigned only by the two-argument constructor. With the one-argument constructor it stays
     * null, and attachEntity passes that null on.
     */
    private DaoSession daoSession;

    /**
     * These four fields cache the queries for the to-many lookups. Each is built on first use
     * inside a synchronized block, then reused with a new parameter on every call.
     */
    private Query<Video> show_VideoListQuery;
    private Query<Video> collection_VideosQuery;
    private Query<Video> video_RelatedVideosQuery;
    private Query<Video> characterDetail_MomentsQuery;

    /**
     * The to-many lookups still work without a session, since they only use this DAO's own query
     * builder, but attached entities receive a null session.
     */
    public VideoDao(DaoConfig config) {
        super(config);
    }
    
    public VideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept so that attachEntity can pass the session to every Video the base class attaches.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Also reused for the three CREATE INDEX statements below. With ifNotExists true, a
        // repeated call skips an existing index as well as an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"video\" (" + //
                "\"GUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: guid
                "\"AIR_DATE\" TEXT ," + // 1: airDate
                "\"SLUG\" TEXT ," + // 2: slug
                "\"U_ID\" TEXT ," + // 3: uID
                "\"DESCRIPTION\" TEXT ," + // 4: description
                "\"DURATION\" INTEGER ," + // 5: duration
                "\"CATEGORY\" TEXT ," + // 6: category
                "\"STARRING\" TEXT ," + // 7: starring
                "\"EPISODE\" INTEGER ," + // 8: episode
                "\"IS_FUL_EPISODE\" INTEGER ," + // 9: isFulEpisode
                "\"IMAGE_URL\" TEXT ," + // 10: imageUrl
                "\"NAME\" TEXT ," + // 11: name
                "\"NETWORK\" TEXT ," + // 12: network
                "\"GENRE\" TEXT ," + // 13: genre
                "\"FEATURED_WEIGHT\" INTEGER ," + // 14: featuredWeight
                "\"FEED_ORDER\" INTEGER ," + // 15: feedOrder
                "\"AVAILABLE_DATE\" INTEGER ," + // 16: availableDate
                "\"EXPIRATION_DATE\" INTEGER ," + // 17: expirationDate
                "\"PLAY_COUNT30\" INTEGER ," + // 18: playCount30
                "\"PLAY_COUNT_DAY\" INTEGER ," + // 19: playCountDay
                "\"PLAY_COUNT_YEAR\" INTEGER ," + // 20: playCountYear
                "\"RATING\" TEXT ," + // 21: rating
                "\"REQUIRES_AUTH\" INTEGER ," + // 22: requiresAuth
                "\"SHOW_ID\" TEXT ," + // 23: showId
                "\"SHOW_CODE\" TEXT ," + // 24: showCode
                "\"TYPE\" TEXT ," + // 25: type
                "\"IS_C3\" INTEGER ," + // 26: isC3
                "\"YEAR_RELEASED\" TEXT ," + // 27: yearReleased
                "\"HD_VIDEO_URL\" TEXT ," + // 28: hdVideoUrl
                "\"HD_TV_VIDEO_URL\" TEXT ," + // 29: hdTvVideoUrl
                "\"HD_COMMENTARY_VIDEO_URL\" TEXT ," + // 30: hdCommentaryVideoUrl
                "\"HD_TV_COMMENTARY_VIDEO_URL\" TEXT ," + // 31: hdTvCommentaryVideoUrl
                "\"SD_VIDEO_URL\" TEXT ," + // 32: sdVideoUrl
                "\"SD_TV_VIDEO_URL\" TEXT ," + // 33: sdTvVideoUrl
                "\"SD_COMMENTARY_VIDEO_URL\" TEXT ," + // 34: sdCommentaryVideoUrl
                "\"SD_TV_COMMENTARY_VIDEO_URL\" TEXT ," + // 35: sdTvCommentaryVideoUrl
                "\"HD_FREEWHEEL_ID\" TEXT ," + // 36: hdFreewheelId
                "\"HD_TV_FREEWHEEL_ID\" TEXT ," + // 37: hdTvFreewheelId
                "\"HD_COMMENTARY_FREEWHEEL_ID\" TEXT ," + // 38: hdCommentaryFreewheelId
                "\"HD_TV_COMMENTARY_FREEWHEEL_ID\" TEXT ," + // 39: hdTvCommentaryFreewheelId
                "\"SD_FREEWHEEL_ID\" TEXT ," + // 40: sdFreewheelId
                "\"SD_TV_FREEWHEEL_ID\" TEXT ," + // 41: sdTvFreewheelId
                "\"SD_COMMENTARY_FREEWHEEL_ID\" TEXT ," + // 42: sdCommentaryFreewheelId
                "\"SD_TV_COMMENTARY_FREEWHEEL_ID\" TEXT ," + // 43: sdTvCommentaryFreewheelId
                "\"THUMBNAIL_IMAGE\" TEXT ," + // 44: thumbnailImage
                "\"POSTER_IMAGE\" TEXT ," + // 45: posterImage
                "\"DETAIL_HERO_IMAGE\" TEXT ," + // 46: detailHeroImage
                "\"LIST_HERO_IMAGE\" TEXT ," + // 47: listHeroImage
                "\"LONG_DESCRIPTION_ID\" TEXT ," + // 48: longDescriptionId
                "\"SEASON_NUMBER\" INTEGER ," + // 49: seasonNumber
                "\"TRAILER_GUID\" TEXT );"; // 50: trailerGuid
        // The table has to exist before indexes can be built on it, so this statement runs first.
        execSQL(db, sql);
        // Add Indexes
        execSQL(db, "CREATE INDEX " + constraint + "IDX_video_SHOW_ID ON video" +
                " (\"SHOW_ID\");");
        // Add Indexes
        execSQL(db, "CREATE INDEX " + constraint + "IDX_video_TYPE ON video" +
                " (\"TYPE\");");
        // Add Indexes
        execSQL(db, "CREATE INDEX " + constraint + "IDX_video_SEASON_NUMBER ON video" +
                " (\"SEASON_NUMBER\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite removes a table's indexes along with the table, so the three indexes made in
        // createTable need no separate drop.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"video\"";
        execSQL(db, sql);
    }

    private static void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Video entity) {
        // The statement is reused between entities, and every field but guid is bound only when
        // non-null. Without the clear, a slot skipped for this entity would still hold the
        // previous entity's value.
        stmt.clearBindings();
        // guid is bound with no null check because it is the NOT NULL primary key. Android's
        // bindString rejects a null with an IllegalArgumentException, so a Video needs its guid
        // set before it is written.
        stmt.bindString(1, entity.getGuid());

        String airDate = entity.getAirDate();
        if (airDate != null) {
            stmt.bindString(2, airDate);
        }

        String slug = entity.getSlug();
        if (slug != null) {
            stmt.bindString(3, slug);
        }

        String uID = entity.getUID();
        if (uID != null) {
            stmt.bindString(4, uID);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }

        // Integer fields are widened to long for bindLong, and the INTEGER column keeps the full
        // value; a duration of 1320 is stored as 1320.
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(6, duration);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(7, category);
        }

        String starring = entity.getStarring();
        if (starring != null) {
            stmt.bindString(8, starring);
        }

        Integer episode = entity.getEpisode();
        if (episode != null) {
            stmt.bindLong(9, episode);
        }

        Boolean isFulEpisode = entity.getIsFulEpisode();
        if (isFulEpisode != null) {
            // A Boolean is written as 1 for true and 0 for false. A null leaves the slot cleared,
            // so the column holds one of three states: NULL, 0 or 1.
            stmt.bindLong(10, isFulEpisode ? 1L : 0L);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(11, imageUrl);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(12, name);
        }

        String network = entity.getNetwork();
        if (network != null) {
            stmt.bindString(13, network);
        }

        String genre = entity.getGenre();
        if (genre != null) {
            stmt.bindString(14, genre);
        }

        Integer featuredWeight = entity.getFeaturedWeight();
        if (featuredWeight != null) {
            stmt.bindLong(15, featuredWeight);
        }

        Integer feedOrder = entity.getFeedOrder();
        if (feedOrder != null) {
            stmt.bindLong(16, feedOrder);
        }

        // availableDate and expirationDate are plain Integers, with no date conversion here, so
        // whatever number the entity holds is stored unchanged.
        Integer availableDate = entity.getAvailableDate();
        if (availableDate != null) {
            stmt.bindLong(17, availableDate);
        }

        Integer expirationDate = entity.getExpirationDate();
        if (expirationDate != null) {
            stmt.bindLong(18, expirationDate);
        }

        // The three play counts are independent nullable Integers. A missing count is stored as
        // NULL, not 0, and reads back as null.
        Integer playCount30 = entity.getPlayCount30();
        if (playCount30 != null) {
            stmt.bindLong(19, playCount30);
        }

        Integer playCountDay = entity.getPlayCountDay();
        if (playCountDay != null) {
            stmt.bindLong(20, playCountDay);
        }

        Integer playCountYear = entity.getPlayCountYear();
        if (playCountYear != null) {
            stmt.bindLong(21, playCountYear);
        }

        String rating = entity.getRating();
        if (rating != null) {
            stmt.bindString(22, rating);
        }

        Boolean requiresAuth = entity.getRequiresAuth();
        if (requiresAuth != null) {
            stmt.bindLong(23, requiresAuth ? 1L : 0L);
        }

        // showId fills the SHOW_ID column, which createTable indexes and _queryShow_VideoList
        // filters on.
        String showId = entity.getShowId();
        if (showId != null) {
            stmt.bindString(24, showId);
        }

        String showCode = entity.getShowCode();
        if (showCode != null) {
            stmt.bindString(25, showCode);
        }

        // type fills the indexed TYPE column.
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(26, type);
        }

        Boolean isC3 = entity.getIsC3();
        if (isC3 != null) {
            stmt.bindLong(27, isC3 ? 1L : 0L);
        }

        String yearReleased = entity.getYearReleased();
        if (yearReleased != null) {
            stmt.bindString(28, yearReleased);
        }

        // The sixteen URL and id fields from here through sdTvCommentaryFreewheelId use bind slots
        // 29 to 44, each one past its ordinal 28 to 43. Moving any of them requires the same
        // change in createTable, Properties and both readEntity overloads.
        String hdVideoUrl = entity.getHdVideoUrl();
        if (hdVideoUrl != null) {
            stmt.bindString(29, hdVideoUrl);
        }

        String hdTvVideoUrl = entity.getHdTvVideoUrl();
        if (hdTvVideoUrl != null) {
            stmt.bindString(30, hdTvVideoUrl);
        }

        String hdCommentaryVideoUrl = entity.getHdCommentaryVideoUrl();
        if (hdCommentaryVideoUrl != null) {
            stmt.bindString(31, hdCommentaryVideoUrl);
        }

        String hdTvCommentaryVideoUrl = entity.getHdTvCommentaryVideoUrl();
        if (hdTvCommentaryVideoUrl != null) {
            stmt.bindString(32, hdTvCommentaryVideoUrl);
        }

        String sdVideoUrl = entity.getSdVideoUrl();
        if (sdVideoUrl != null) {
            stmt.bindString(33, sdVideoUrl);
        }

        String sdTvVideoUrl = entity.getSdTvVideoUrl();
        if (sdTvVideoUrl != null) {
            stmt.bindString(34, sdTvVideoUrl);
        }

        String sdCommentaryVideoUrl = entity.getSdCommentaryVideoUrl();
        if (sdCommentaryVideoUrl != null) {
            stmt.bindString(35, sdCommentaryVideoUrl);
        }

        String sdTvCommentaryVideoUrl = entity.getSdTvCommentaryVideoUrl();
        if (sdTvCommentaryVideoUrl != null) {
            stmt.bindString(36, sdTvCommentaryVideoUrl);
        }

        String hdFreewheelId = entity.getHdFreewheelId();
        if (hdFreewheelId != null) {
            stmt.bindString(37, hdFreewheelId);
        }

        String hdTvFreewheelId = entity.getHdTvFreewheelId();
        if (hdTvFreewheelId != null) {
            stmt.bindString(38, hdTvFreewheelId);
        }

        String hdCommentaryFreewheelId = entity.getHdCommentaryFreewheelId();
        if (hdCommentaryFreewheelId != null) {
            stmt.bindString(39, hdCommentaryFreewheelId);
        }

        String hdTvCommentaryFreewheelId = entity.getHdTvCommentaryFreewheelId();
        if (hdTvCommentaryFreewheelId != null) {
            stmt.bindString(40, hdTvCommentaryFreewheelId);
        }

        String sdFreewheelId = entity.getSdFreewheelId();
        if (sdFreewheelId != null) {
            stmt.bindString(41, sdFreewheelId);
        }

        String sdTvFreewheelId = entity.getSdTvFreewheelId();
        if (sdTvFreewheelId != null) {
            stmt.bindString(42, sdTvFreewheelId);
        }

        String sdCommentaryFreewheelId = entity.getSdCommentaryFreewheelId();
        if (sdCommentaryFreewheelId != null) {
            stmt.bindString(43, sdCommentaryFreewheelId);
        }

        String sdTvCommentaryFreewheelId = entity.getSdTvCommentaryFreewheelId();
        if (sdTvCommentaryFreewheelId != null) {
            stmt.bindString(44, sdTvCommentaryFreewheelId);
        }

        // The four image fields use slots 45 to 48 and follow the same skip-if-null rule as every
        // optional field.
        String thumbnailImage = entity.getThumbnailImage();
        if (thumbnailImage != null) {
            stmt.bindString(45, thumbnailImage);
        }

        String posterImage = entity.getPosterImage();
        if (posterImage != null) {
            stmt.bindString(46, posterImage);
        }

        String detailHeroImage = entity.getDetailHeroImage();
        if (detailHeroImage != null) {
            stmt.bindString(47, detailHeroImage);
        }

        String listHeroImage = entity.getListHeroImage();
        if (listHeroImage != null) {
            stmt.bindString(48, listHeroImage);
        }

        String longDescriptionId = entity.getLongDescriptionId();
        if (longDescriptionId != null) {
            stmt.bindString(49, longDescriptionId);
        }

        // seasonNumber fills the indexed SEASON_NUMBER column.
        Integer seasonNumber = entity.getSeasonNumber();
        if (seasonNumber != null) {
            stmt.bindLong(50, seasonNumber);
        }

        // trailerGuid is stored as plain text in the highest slot, 51. Nothing in this DAO joins
        // on it, unlike the guid used by the link-table queries.
        String trailerGuid = entity.getTrailerGuid();
        if (trailerGuid != null) {
            stmt.bindString(51, trailerGuid);
        }
    }

    @Override
    protected void attachEntity(Video entity) {
        // The base class's attach runs first, then the entity receives this DAO's session through
        // __setDaoSession. That session is null if this DAO came from the one-argument
        // constructor.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the guid key from the first of the entity's columns, which start at offset. A NULL
        // there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Video readEntity(Cursor cursor, int offset) {
        // guid is read without an isNull check because its column is NOT NULL. Every other column
        // is checked so that NULL maps to Java null. The three Boolean columns map a non-zero
        // short to true, so a stored 1 gives true and 0 gives false.
        Video entity = new Video( //
            cursor.getString(offset + 0), // guid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // airDate
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // slug
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // duration
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // category
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // starring
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // episode
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isFulEpisode
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // imageUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // name
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // network
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // genre
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // featuredWeight
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // feedOrder
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // availableDate
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // expirationDate
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // playCount30
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // playCountDay
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // playCountYear
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // rating
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // requiresAuth
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // showId
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // showCode
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // type
            cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0, // isC3
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // yearReleased
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // hdVideoUrl
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // hdTvVideoUrl
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // hdCommentaryVideoUrl
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // hdTvCommentaryVideoUrl
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // sdVideoUrl
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // sdTvVideoUrl
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // sdCommentaryVideoUrl
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // sdTvCommentaryVideoUrl
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // hdFreewheelId
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // hdTvFreewheelId
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // hdCommentaryFreewheelId
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // hdTvCommentaryFreewheelId
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // sdFreewheelId
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // sdTvFreewheelId
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // sdCommentaryFreewheelId
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // sdTvCommentaryFreewheelId
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // thumbnailImage
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // posterImage
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // detailHeroImage
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // listHeroImage
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // longDescriptionId
            cursor.isNull(offset + 49) ? null : cursor.getInt(offset + 49), // seasonNumber
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50) // trailerGuid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Video entity, int offset) {
        // Refills an existing Video in the same column order as the constructor form, overwriting
        // every field, guid included.
        entity.setGuid(cursor.getString(offset + 0));
        entity.setAirDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSlug(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDuration(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCategory(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStarring(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEpisode(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        // Applies the Boolean rule from bindValues in reverse: NULL stays null, and any non-zero
        // value is true.
        entity.setIsFulEpisode(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setImageUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setNetwork(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setGenre(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFeaturedWeight(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setFeedOrder(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setAvailableDate(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setExpirationDate(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setPlayCount30(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setPlayCountDay(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setPlayCountYear(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setRating(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setRequiresAuth(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setShowId(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setShowCode(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setType(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setIsC3(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
        entity.setYearReleased(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setHdVideoUrl(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setHdTvVideoUrl(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setHdCommentaryVideoUrl(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setHdTvCommentaryVideoUrl(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setSdVideoUrl(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setSdTvVideoUrl(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setSdCommentaryVideoUrl(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setSdTvCommentaryVideoUrl(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setHdFreewheelId(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setHdTvFreewheelId(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setHdCommentaryFreewheelId(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setHdTvCommentaryFreewheelId(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setSdFreewheelId(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setSdTvFreewheelId(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setSdCommentaryFreewheelId(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setSdTvCommentaryFreewheelId(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setThumbnailImage(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setPosterImage(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setDetailHeroImage(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setListHeroImage(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setLongDescriptionId(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setSeasonNumber(cursor.isNull(offset + 49) ? null : cursor.getInt(offset + 49));
        // Reads the last column at offset + 50, matching bind slot 51.
        entity.setTrailerGuid(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Video entity, long rowId) {
        // The key is the guid the entity already carries, so the row id from the insert is not
        // used and the entity is left unchanged.
        return entity.getGuid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Video entity) {
        // Returns null for a null entity; otherwise returns the guid as it stands on the object.
        if(entity != null) {
            return entity.getGuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true; every column has a setter, which the in-place readEntity overload relies
        // on.
        return true;
    }
    
    /** Internal query to resolve a to-many relationship. */
    public List<Video> _queryShow_VideoList(String showId) {
        // Only the lazy build is locked, so two first calls cannot both build and assign the
        // query. Running the query happens outside the lock.
        synchronized (this) {
            if (show_VideoListQuery == null) {
                QueryBuilder<Video> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0. The real showId is set on each call below,
                // and the SHOW_ID index serves this filter.
                queryBuilder.where(Properties.ShowId.eq(null));
                show_VideoListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy of the built query, so setting the
        // parameter cannot alter a query another thread is running.
        Query<Video> query = show_VideoListQuery.forCurrentThread();
        query.setParameter(0, showId);
        return query.list();
    }

    /** Internal query to resolve a to-many relationship. */
    public List<Video> _queryCollection_Videos(String collectionId) {
        // Uses the same locked lazy build as _queryShow_VideoList, with its own cached field.
        synchronized (this) {
            if (collection_VideosQuery == null) {
                QueryBuilder<Video> queryBuilder = queryBuilder();
                // Joins the CollectionVideo link table where its VideoId equals this table's guid,
                // keeping only link rows for the collection. J1 in the ordering below names this
                // first join. The collectionId from the first call is built into the query, but
                // the parameter below replaces it.
                queryBuilder.join(CollectionVideo.class, CollectionVideoDao.Properties.VideoId)
                    .where(CollectionVideoDao.Properties.CollectionId.eq(collectionId));
                // The link table has no position: its rows keep the order they were stored in.
                queryBuilder.orderRaw("J1.ROWID");
                collection_VideosQuery = queryBuilder.build();
            }
        }
        Query<Video> query = collection_VideosQuery.forCurrentThread();
        // This is the query's only parameter, the CollectionId in the join condition, so each call
        // reads its own collection rather than the one used when the query was built.
        query.setParameter(0, collectionId);
        // Rows come back in link-row order because of the orderRaw above. A collection with no
        // link rows yields an empty list.
        return query.list();
    }

    /** Internal query to resolve a to-many relationship. */
    public List<Video> _queryVideo_RelatedVideos(String guid) {
        synchronized (this) {
            if (video_RelatedVideosQuery == null) {
                QueryBuilder<Video> queryBuilder = queryBuilder();
                // A RelatedVideo row pairs a Guid with a RelatedGuid. The join matches RelatedGuid
                // to this table's guid and filters on Guid, so the result is the set of videos
                // listed as related to the given one.
                queryBuilder.join(RelatedVideo.class, RelatedVideoDao.Properties.RelatedGuid)
                    .where(RelatedVideoDao.Properties.Guid.eq(guid));
                video_RelatedVideosQuery = queryBuilder.build();
            }
        }
        // As in the other lookups, this uses a per-thread copy, and the guid set here replaces the
        // one built in.
        Query<Video> query = video_RelatedVideosQuery.forCurrentThread();
        query.setParameter(0, guid);
        // Unlike the collection query, no order is given, so SQLite returns the rows in whatever
        // order it produces.
        return query.list();
    }

    /** Internal query to resolve a to-many relationship. */
    public List<Video> _queryCharacterDetail_Moments(String characterId) {
        synchronized (this) {
            if (characterDetail_MomentsQuery == null) {
                QueryBuilder<Video> queryBuilder = queryBuilder();
                // Follows the same shape for CharacterMoment links: ClipGuid is matched to the
                // video guid and CharacterId narrows the result to one character, giving that
                // character's clips.
                queryBuilder.join(CharacterMoment.class, CharacterMomentDao.Properties.ClipGuid)
                    .where(CharacterMomentDao.Properties.CharacterId.eq(characterId));
                characterDetail_MomentsQuery = queryBuilder.build();
            }
        }
        Query<Video> query = characterDetail_MomentsQuery.forCurrentThread();
        // characterId replaces the value built in on the first call, as in the other join queries.
        query.setParameter(0, characterId);
        return query.list();
    }

}
