/*
 * Persists LongDescription entities in the video_long_description table with greenDAO, by way of
 * AbstractObservableDao. The text VIDEO_GUID column is the primary key, and LONG_DESCRIPTION holds
 * nullable text. Writes go through bindValues into prepared statements, and reads come back
 * through readKey and the two readEntity methods. All of them rely on the same fixed order: the
 * guid at position 0 and the description at position 1.
 */
package com.valvalio.fxnow.simpsonsworld.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valvalio.fxnow.simpsonsworld.data.AbstractObservableDao;
import com.valvalio.fxnow.simpsonsworld.data.LongDescription;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "video_long_description".
*/
public class LongDescriptionDao extends AbstractObservableDao<LongDescription, String> {

    public static final String TABLENAME = "video_long_description";

    /**
     * Properties of entity LongDescription.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the position both readEntity methods add to their offset; the true flag
         * makes this the key property.
         */
        public final static Property VideoGuid = new Property(0, String.class, "videoGuid", true, "VIDEO_GUID");
        public final static Property LongDescription = new Property(1, String.class, "longDescription", false, "LONG_DESCRIPTION");
    };


    public LongDescriptionDao(DaoConfig config) {
        super(config);
    }
    
    public LongDescriptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists false, calling this on an existing table or index makes execSQL throw
        // an SQLException.
        db.execSQL("CREATE TABLE " + constraint + "'video_long_description' (" +
                "'VIDEO_GUID' TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: videoGuid
                "'LONG_DESCRIPTION' TEXT);"); // 1: longDescription
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_video_long_description_VIDEO_GUID ON video_long_description" +
                " (VIDEO_GUID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite removes a table's indexes along with it, so no separate DROP INDEX is needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'video_long_description'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LongDescription entity) {
        // Clearing first matters because the statement is reused: a null description must not keep
        // the previous entity's value for parameter 2.
        stmt.clearBindings();
 
        // Parameter 1 matches ordinal 0; Android's bindString throws on null, so every entity
        // needs a guid before it is written.
        stmt.bindString(1, entity.getVideoGuid());
 
        String longDescription = entity.getLongDescription();
        if (longDescription != null) {
            stmt.bindString(2, longDescription);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LongDescription readEntity(Cursor cursor, int offset) {
        // Only the description is null-checked, because the key column is declared NOT NULL.
        LongDescription entity = new LongDescription(
            cursor.getString(offset + 0), // videoGuid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // longDescription
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LongDescription entity, int offset) {
        // This refills an existing object in place instead of allocating a new one, reading the
        // same columns as the two-argument readEntity.
        entity.setVideoGuid(cursor.getString(offset + 0));
        entity.setLongDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LongDescription entity, long rowId) {
        // The natural string key is returned unchanged, and rowId plays no part.
        return entity.getVideoGuid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LongDescription entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getVideoGuid();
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
