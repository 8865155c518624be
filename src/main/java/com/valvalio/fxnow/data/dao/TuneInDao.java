/*
 * Maps TuneIn objects to rows of the tune_in SQLite table through greenDAO's observable base DAO.
 * The static createTable and dropTable build and remove the table. bindValues writes an entity's
 * eight fields into a prepared statement, and readKey and the two readEntity overloads read them
 * back from a cursor. All of these share one column order: a Property's ordinal is its column's
 * place in the CREATE TABLE, its cursor offset from the start, and one less than its bind index.
 * The key is an autoincrement Long, so an entity inserted with a null id receives the row id
 * SQLite assigns, through updateKeyAfterInsert.
 */
package com.valvalio.fxnow.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valvalio.fxnow.data.AbstractObservableDao;
import com.valvalio.fxnow.data.TuneIn;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "tune_in".
*/
public class TuneInDao extends AbstractObservableDao<TuneIn, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable, since their SQL is built from
     * literals rather than from this constant.
     */
    public static final String TABLENAME = "tune_in";

    /**
     * Properties of entity TuneIn.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key column, so readKey and readEntity read it at offset + 0 and
         * bindValues binds it at index 1. Every ordinal must keep matching its column's position;
         * for example SubHeadline, ordinal 7, is bound at 8 and read at offset + 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property AirDate = new Property(1, String.class, "airDate", false, "AIR_DATE");
        public final static Property FeaturedWeight = new Property(2, Integer.class, "featuredWeight", false, "FEATURED_WEIGHT");
        public final static Property Headline = new Property(3, String.class, "headline", false, "HEADLINE");
        public final static Property ImageUrl = new Property(4, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Link = new Property(5, String.class, "link", false, "LINK");
        public final static Property Network = new Property(6, String.class, "network", false, "NETWORK");
        public final static Property SubHeadline = new Property(7, String.class, "subHeadline", false, "SUB_HEADLINE");
    }

    public TuneInDao(DaoConfig config) {
        super(config);
    }
    
    public TuneInDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table, so it can run on
        // every open. With false, an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"tune_in\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AIR_DATE\" TEXT ," + // 1: airDate
                "\"FEATURED_WEIGHT\" INTEGER ," + // 2: featuredWeight
                "\"HEADLINE\" TEXT ," + // 3: headline
                "\"IMAGE_URL\" TEXT ," + // 4: imageUrl
                "\"LINK\" TEXT ," + // 5: link
                "\"NETWORK\" TEXT ," + // 6: network
                "\"SUB_HEADLINE\" TEXT );"; // 7: subHeadline
        execSQL(db, sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tune_in\"";
        execSQL(db, sql);
    }

    private static void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TuneIn entity) {
        // The statement is reused between rows, and a null field is skipped rather than bound.
        // Without this clear, the previous entity's value would stay in that slot; a cleared slot
        // is written as SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, so the INTEGER PRIMARY KEY AUTOINCREMENT column takes a
        // fresh row id from SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String airDate = entity.getAirDate();
        if (airDate != null) {
            stmt.bindString(2, airDate);
        }

        Integer featuredWeight = entity.getFeaturedWeight();
        if (featuredWeight != null) {
            stmt.bindLong(3, featuredWeight);
        }

        String headline = entity.getHeadline();
        if (headline != null) {
            stmt.bindString(4, headline);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(6, link);
        }

        String network = entity.getNetwork();
        if (network != null) {
            stmt.bindString(7, network);
        }

        String subHeadline = entity.getSubHeadline();
        if (subHeadline != null) {
            stmt.bindString(8, subHeadline);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The entity's columns start at offset in a cursor that may hold other columns before
        // them; a NULL id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TuneIn readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so a NULL becomes a Java null instead of
        // whatever getLong, getInt or getString return for NULL.
        TuneIn entity = new TuneIn( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // airDate
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // featuredWeight
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // headline
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imageUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // link
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // network
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // subHeadline
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TuneIn entity, int offset) {
        // Uses the same mapping as the constructor form but writes into an existing object,
        // overwriting every field including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAirDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFeaturedWeight(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setHeadline(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLink(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNetwork(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSubHeadline(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TuneIn entity, long rowId) {
        // Copies the assigned row id into the entity. For example, an insert with a null id that
        // lands as row 12 leaves getId() returning 12.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TuneIn entity) {
        // Returns null both for a null entity and for one whose id was never set or assigned.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
