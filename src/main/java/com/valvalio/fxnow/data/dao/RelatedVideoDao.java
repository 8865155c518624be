/*
 * Maps RelatedVideo link rows to the related_video table; each row pairs a guid with a related
 * guid and an optional type. The table has no primary key: the key type is Void, and readKey,
 * getKey and updateKeyAfterInsert always return null. As a result rows cannot be found by key, and
 * nothing stops the same pair from being stored twice. The index on GUID serves lookups of all
 * links for one guid. Attached entities receive the DaoSession given to the two-argument
 * constructor.
 */
package com.valvalio.fxnow.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valvalio.fxnow.data.AbstractObservableDao;
import com.valvalio.fxnow.data.RelatedVideo;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "related_video".
*/
public class RelatedVideoDao extends AbstractObservableDao<RelatedVideo, Void> {

    public static final String TABLENAME = "related_video";

    /**
     * Properties of entity RelatedVideo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * All three properties pass false for the primary-key flag, matching a table with no key
         * column.
         */
        public final static Property Guid = new Property(0, String.class, "guid", false, "GUID");
        public final static Property RelatedGuid = new Property(1, String.class, "relatedGuid", false, "RELATED_GUID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
    }

    /**
     * Stays null when the one-argument constructor is used, in which case attachEntity gives each
     * entity a null session.
     */
    private DaoSession daoSession;

    public RelatedVideoDao(DaoConfig config) {
        super(config);
    }
    
    public RelatedVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"related_video\" (" + //
                "\"GUID\" TEXT NOT NULL ," + // 0: guid
                "\"RELATED_GUID\" TEXT NOT NULL ," + // 1: relatedGuid
                "\"TYPE\" TEXT );"; // 2: type
        execSQL(db, sql);
        // Add Indexes
        execSQL(db, "CREATE INDEX " + constraint + "IDX_related_video_GUID ON related_video" +
                " (\"GUID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"related_video\"";
        execSQL(db, sql);
    }

    private static void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RelatedVideo entity) {
        stmt.clearBindings();
        // Both guids go straight to bindString, so each must be non-null; Android's bindString
        // throws IllegalArgumentException on null, in line with the NOT NULL columns.
        stmt.bindString(1, entity.getGuid());
        stmt.bindString(2, entity.getRelatedGuid());

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
    }

    @Override
    protected void attachEntity(RelatedVideo entity) {
        super.attachEntity(entity);
        // Gives each attached link the session so it can work with other DAOs.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so nothing is read from the cursor.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public RelatedVideo readEntity(Cursor cursor, int offset) {
        RelatedVideo entity = new RelatedVideo( //
            cursor.getString(offset + 0), // guid
            cursor.getString(offset + 1), // relatedGuid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RelatedVideo entity, int offset) {
        entity.setGuid(cursor.getString(offset + 0));
        entity.setRelatedGuid(cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(RelatedVideo entity, long rowId) {
        // The rowid is discarded because this table has no key column to map it to.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(RelatedVideo entity) {
        // Null for every entity, so identity lookups by key do not apply to this table.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
