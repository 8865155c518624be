/*
 * Maps Show entities to and from the SQLite table "show", whose nineteen columns end with GUID, a
 * text primary key. createTable and dropTable manage the schema. bindValues writes an entity into
 * a prepared statement, and both readEntity overloads read one back from a cursor. The column
 * order must match in four places: the Properties ordinals, the CREATE TABLE column list, the
 * 1-based bind indices (ordinal + 1) and the 0-based cursor offsets (offset + ordinal). Shifting
 * one column without the others would put values in the wrong fields. Keys are the GUID string,
 * not the SQLite rowid.
 */
package com.valvalio.fxnow.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valvalio.fxnow.data.AbstractObservableDao;
import com.valvalio.fxnow.data.Show;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ShowDao extends AbstractObservableDao<Show, String> {

    /**
     * Same name as the quoted table name used in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "show";
    /**
     * Only the two-argument constructor sets this. An instance built with the one-argument
     * constructor leaves it null, and attachEntity then hands null to each entity.
     */
    private DaoSession daoSession;

    /**
     * Each Property's ordinal is its column position, which readEntity adds to the cursor offset.
     * Guid is the only one passed true for the primary-key flag.
     */
    public static class Properties {
        public final static Property Title = new Property(0, String.class, "title", false, "TITLE");
        public final static Property AvailabilityMessage = new Property(1, String.class, "availabilityMessage", false, "AVAILABILITY_MESSAGE");
        public final static Property FeaturedWeight = new Property(2, Integer.class, "featuredWeight", false, "FEATURED_WEIGHT");
        public final static Property FeedOrder = new Property(3, Integer.class, "feedOrder", false, "FEED_ORDER");
        public final static Property Genre = new Property(4, String.class, "genre", false, "GENRE");
        public final static Property Network = new Property(5, String.class, "network", false, "NETWORK");
        /**
         * Boolean properties are stored in INTEGER columns as 1 or 0 (see bindValues and
         * readEntity).
         */
        public final static Property IsOriginal = new Property(6, Boolean.class, "isOriginal", false, "IS_ORIGINAL");
        public final static Property PlayableEpisodes = new Property(7, Integer.class, "playableEpisodes", false, "PLAYABLE_EPISODES");
        public final static Property HasExtras = new Property(8, Boolean.class, "hasExtras", false, "HAS_EXTRAS");
        public final static Property Showcode = new Property(9, String.class, "showcode", false, "SHOWCODE");
        public final static Property TuneInText = new Property(10, String.class, "tuneInText", false, "TUNE_IN_TEXT");
        public final static Property FeaturedReason = new Property(11, String.class, "featuredReason", false, "FEATURED_REASON");
        public final static Property Slug = new Property(12, String.class, "slug", false, "SLUG");
        public final static Property Description = new Property(13, String.class, "description", false, "DESCRIPTION");
        public final static Property Poster = new Property(14, String.class, "poster", false, "POSTER");
        public final static Property ListHero = new Property(15, String.class, "listHero", false, "LIST_HERO");
        public final static Property DetailHero = new Property(16, String.class, "detailHero", false, "DETAIL_HERO");
        public final static Property FeaturedImage = new Property(17, String.class, "featuredImage", false, "FEATURED_IMAGE");
        public final static Property Guid = new Property(18, String.class, "guid", true, "GUID");
    }

    public ShowDao(DaoConfig config) {
        super(config);
    }

    public ShowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, both the table and the index statements get the IF NOT EXISTS
        // prefix, so calling this on a database that already has them does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here is the ordinal order from Properties. GUID is last and is the only NOT
        // NULL column.
        String sql = "CREATE TABLE " + constraint + "\"show\" (" +
                "\"TITLE\" TEXT," + // 0: title
                "\"AVAILABILITY_MESSAGE\" TEXT," + // 1: availabilityMessage
                "\"FEATURED_WEIGHT\" INTEGER," + // 2: featuredWeight
                "\"FEED_ORDER\" INTEGER," + // 3: feedOrder
                "\"GENRE\" TEXT," + // 4: genre
                "\"NETWORK\" TEXT," + // 5: network
                "\"IS_ORIGINAL\" INTEGER," + // 6: isOriginal
                "\"PLAYABLE_EPISODES\" INTEGER," + // 7: playableEpisodes
                "\"HAS_EXTRAS\" INTEGER," + // 8: hasExtras
                "\"SHOWCODE\" TEXT," + // 9: showcode
                "\"TUNE_IN_TEXT\" TEXT," + // 10: tuneInText
                "\"FEATURED_REASON\" TEXT," + // 11: featuredReason
                "\"SLUG\" TEXT," + // 12: slug
                "\"DESCRIPTION\" TEXT," + // 13: description
                "\"POSTER\" TEXT," + // 14: poster
                "\"LIST_HERO\" TEXT," + // 15: listHero
                "\"DETAIL_HERO\" TEXT," + // 16: detailHero
                "\"FEATURED_IMAGE\" TEXT," + // 17: featuredImage
                "\"GUID\" TEXT PRIMARY KEY NOT NULL );";
        db.execSQL(sql);
        // Builds the index on GUID with the same constraint prefix as the table, so it can be
        // repeated under ifNotExists too.
        sql = "CREATE INDEX " + constraint + "IDX_show_GUID ON show" +
                " (\"GUID\");";
        db.execSQL(sql);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is missing makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"show\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Show entity) {
        // Null fields are skipped rather than bound, so clearing first is what makes them NULL.
        // Without it, a reused statement keeps the previous entity's value: if the last show had
        // genre "Drama" and this one has none, it would be written as "Drama".
        stmt.clearBindings();

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(1, title);
        }

        String availabilityMessage = entity.getAvailabilityMessage();
        if (availabilityMessage != null) {
            stmt.bindString(2, availabilityMessage);
        }

        Integer featuredWeight = entity.getFeaturedWeight();
        if (featuredWeight != null) {
            stmt.bindLong(3, featuredWeight);
        }

        Integer feedOrder = entity.getFeedOrder();
        if (feedOrder != null) {
            stmt.bindLong(4, feedOrder);
        }

        String genre = entity.getGenre();
        if (genre != null) {
            stmt.bindString(5, genre);
        }

        String network = entity.getNetwork();
        if (network != null) {
            stmt.bindString(6, network);
        }

        Boolean isOriginal = entity.getIsOriginal();
        if (isOriginal != null) {
            // true binds 1 and false binds 0. readEntity turns any nonzero value back into true.
            stmt.bindLong(7, isOriginal ? 1L : 0L);
        }

        Integer playableEpisodes = entity.getPlayableEpisodes();
        if (playableEpisodes != null) {
            stmt.bindLong(8, playableEpisodes);
        }

        Boolean hasExtras = entity.getHasExtras();
        if (hasExtras != null) {
            stmt.bindLong(9, hasExtras ? 1L : 0L);
        }

        String showcode = entity.getShowcode();
        if (showcode != null) {
            stmt.bindString(10, showcode);
        }

        String tuneInText = entity.getTuneInText();
        if (tuneInText != null) {
            stmt.bindString(11, tuneInText);
        }

        String featuredReason = entity.getFeaturedReason();
        if (featuredReason != null) {
            stmt.bindString(12, featuredReason);
        }

        String slug = entity.getSlug();
        if (slug != null) {
            stmt.bindString(13, slug);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(14, description);
        }

        String poster = entity.getPoster();
        if (poster != null) {
            stmt.bindString(15, poster);
        }

        String listHero = entity.getListHero();
        if (listHero != null) {
            stmt.bindString(16, listHero);
        }

        String detailHero = entity.getDetailHero();
        if (detailHero != null) {
            stmt.bindString(17, detailHero);
        }

        String featuredImage = entity.getFeaturedImage();
        if (featuredImage != null) {
            stmt.bindString(18, featuredImage);
        }
        // The GUID is bound with no null check because the column is NOT NULL primary key. An
        // entity must have a GUID before it is bound.
        stmt.bindString(19, entity.getGuid());
    }

    @Override
    protected void attachEntity(Show entity) {
        // The base attach runs first, then the entity gets this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // GUID is column 18 after the offset. With offset 0 it is cursor column 18; with offset 5
        // it is column 23.
        return cursor.getString(offset + 18);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Show readEntity(Cursor cursor, int offset) {
        // Builds a new Show from one row. A NULL column becomes a null field, so unset numbers and
        // flags stay null rather than becoming 0 or false.
        Show entity = new Show( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // title
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // availabilityMessage
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // featuredWeight
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // feedOrder
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // genre
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // network
                cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isOriginal
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // playableEpisodes
                cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // hasExtras
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // showcode
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // tuneInText
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // featuredReason
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // slug
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // description
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // poster
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // listHero
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // detailHero
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // featuredImage
                cursor.getString(offset + 18) // guid
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Show entity, int offset) {
        // Same mapping as the constructor overload, but it overwrites the fields of an existing
        // entity in place, including the GUID.
        entity.setTitle(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAvailabilityMessage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFeaturedWeight(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setFeedOrder(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setGenre(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNetwork(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsOriginal(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setPlayableEpisodes(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setHasExtras(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setShowcode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTuneInText(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFeaturedReason(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSlug(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDescription(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPoster(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setListHero(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDetailHero(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFeaturedImage(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setGuid(cursor.getString(offset + 18));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(Show entity, long rowId) {
        // The rowId from the insert is ignored because the key is the text GUID the entity already
        // carries.
        return entity.getGuid();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(Show entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getGuid() : null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Returns true, declaring that Show entities can be updated through this DAO.
        return true;
    }

}
