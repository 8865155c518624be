/*
 * Maps Collection entities to and from one SQLite table keyed by a text ID, on top of greenDAO's
 * DAO machinery. createTable and dropTable manage the schema. bindValues turns an entity into
 * parameters for a compiled insert or update statement, and the two readEntity methods turn a
 * cursor row back into an entity. The SQL column order, the bind indices 1 to 15, the cursor
 * offsets 0 to 14 and the Properties ordinals must stay in step, so a column added or moved here
 * has to change in all four places.
 */
package com.valvalio.fxnow.simpsonsworld.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valvalio.fxnow.simpsonsworld.data.AbstractObservableDao;
import com.valvalio.fxnow.simpsonsworld.data.Collection;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The second type argument is the key type, so keys are the Strings taken from the entity and not
 * SQLite row ids.
 */
public class CollectionDao extends AbstractObservableDao<Collection, String> {

    public static final String TABLENAME = "collection";

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then hands null to
     * each entity.
     */
    private DaoSession daoSession;

    public CollectionDao(DaoConfig config) {
        super(config);
    }

    /**
     * DaoSession calls this with itself; the session is kept so attachEntity can pass it to each
     * entity.
     */
    public CollectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, both the table and the index below get IF NOT EXISTS, so calling
        // this on a database that already has them does nothing instead of throwing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'collection' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: id
                "'AIRDATE' TEXT," + // 1: airdate
                "'ENDDATE' TEXT," + // 2: enddate
                "'EPISODE_SUMMARY' TEXT," + // 3: episodeSummary
                "'EYEBROW' TEXT," + // 4: eyebrow
                "'HERO_IMAGE' TEXT," + // 5: heroImage
                "'HERO_IMAGE_ID' TEXT," + // 6: heroImageId
                "'RARITIES' INTEGER," + // 7: rarities
                "'RATING' TEXT," + // 8: rating
                "'SHOW_ID' TEXT," + // 9: showId
                "'SUBTITLE' TEXT," + // 10: subtitle
                "'THUMBNAIL_URL' TEXT," + // 11: thumbnailUrl
                "'TITLE' TEXT," + // 12: title
                "'TYPE' TEXT," + // 13: type
                "'UPDATED' TEXT);"); // 14: updated
        // Uses the same prefix as the table; without it, a repeated call with ifNotExists true
        // would still fail on the existing index.
        db.execSQL("CREATE INDEX " + constraint + "IDX_collection_ID ON collection (ID);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'collection'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Collection entity) {
        // The statement may be reused for many entities. Clearing it first makes every field
        // skipped below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // Bound without a null check because the id is required, and Android's bindString rejects
        // a null argument.
        stmt.bindString(1, entity.getId());

        // Each optional field follows the same pattern: a null value is left unbound and is stored
        // as NULL.
        String airdate = entity.getAirdate();
        if (airdate != null) {
            stmt.bindString(2, airdate);
        }

        String enddate = entity.getEnddate();
        if (enddate != null) {
            stmt.bindString(3, enddate);
        }

        String episodeSummary = entity.getEpisodeSummary();
        if (episodeSummary != null) {
            stmt.bindString(4, episodeSummary);
        }

        String eyebrow = entity.getEyebrow();
        if (eyebrow != null) {
            stmt.bindString(5, eyebrow);
        }

        String heroImage = entity.getHeroImage();
        if (heroImage != null) {
            stmt.bindString(6, heroImage);
        }

        String heroImageId = entity.getHeroImageId();
        if (heroImageId != null) {
            stmt.bindString(7, heroImageId);
        }

        Boolean rarities = entity.getRarities();
        if (rarities != null) {
            // SQLite has no boolean type, so true is written as 1 and false as 0 in the INTEGER
            // column; null stays NULL, which gives three states.
            stmt.bindLong(8, rarities ? 1l : 0l);
        }

        String rating = entity.getRating();
        if (rating != null) {
            stmt.bindString(9, rating);
        }

        String showId = entity.getShowId();
        if (showId != null) {
            stmt.bindString(10, showId);
        }

        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(11, subtitle);
        }

        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(12, thumbnailUrl);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(13, title);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(14, type);
        }

        String updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindString(15, updated);
        }
    }

    @Override
    protected void attachEntity(Collection entity) {
        // Lets the base class attach the entity first, then gives the entity the session this DAO
        // was built with.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Column 0 is ID. The offset shifts every read when the entity's columns do not start at
        // column 0 of the cursor row.
        return cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Collection readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, so a NULL cell becomes null in the
        // entity. For example, RARITIES 1 gives rarities true, 0 gives false, and NULL gives null.
        Collection entity = new Collection( //
                cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // airdate
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // enddate
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // episodeSummary
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // eyebrow
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // heroImage
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // heroImageId
                cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // rarities
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // rating
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // showId
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // subtitle
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // thumbnailUrl
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // title
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // type
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // updated
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Collection entity, int offset) {
        // Overwrites every field of the given object and sets a field to null where its column is
        // NULL, so no value from before the read survives.
        entity.setId(cursor.getString(offset + 0));
        entity.setAirdate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEnddate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEpisodeSummary(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEyebrow(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHeroImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHeroImageId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRarities(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setRating(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setShowId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSubtitle(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setThumbnailUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTitle(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUpdated(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(Collection entity, long rowId) {
        // The key is the text ID already set on the entity, so the SQLite rowId is ignored; an
        // entity inserted with id "abc" keeps "abc" as its key.
        return entity.getId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(Collection entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity Collection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position and must match the cursor offset used in
         * readEntity. true marks the primary key, and the last argument must equal the column name
         * in createTable.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Airdate = new Property(1, String.class, "airdate", false, "AIRDATE");
        public final static Property Enddate = new Property(2, String.class, "enddate", false, "ENDDATE");
        public final static Property EpisodeSummary = new Property(3, String.class, "episodeSummary", false, "EPISODE_SUMMARY");
        public final static Property Eyebrow = new Property(4, String.class, "eyebrow", false, "EYEBROW");
        public final static Property HeroImage = new Property(5, String.class, "heroImage", false, "HERO_IMAGE");
        public final static Property HeroImageId = new Property(6, String.class, "heroImageId", false, "HERO_IMAGE_ID");
        /**
         * Typed Boolean to match the 0/1 encoding used in bindValues and readEntity.
         */
        public final static Property Rarities = new Property(7, Boolean.class, "rarities", false, "RARITIES");
        public final static Property Rating = new Property(8, String.class, "rating", false, "RATING");
        public final static Property ShowId = new Property(9, String.class, "showId", false, "SHOW_ID");
        public final static Property Subtitle = new Property(10, String.class, "subtitle", false, "SUBTITLE");
        public final static Property ThumbnailUrl = new Property(11, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property Title = new Property(12, String.class, "title", false, "TITLE");
        public final static Property Type = new Property(13, String.class, "type", false, "TYPE");
        public final static Property Updated = new Property(14, String.class, "updated", false, "UPDATED");
    }

}
