/*
 * Stores one optional long description per video in the video_long_description table, keyed by the
 * video GUID string. createTable and dropTable manage the schema. bindValues writes the GUID and
 * the description in that order, and the cursor readers rebuild or refresh a LongDescription from
 * the same two positions. The caller supplies the GUID, so getKey and updateKeyAfterInsert both
 * read it back from the entity.
 */
package com.valvalio.fxnow.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valvalio.fxnow.data.AbstractObservableDao;
import com.valvalio.fxnow.data.LongDescription;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class LongDescriptionDao extends AbstractObservableDao<LongDescription, String> {

    public static final String TABLENAME = "video_long_description";

    /**
     * Properties of entity LongDescription.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the flag true mark VIDEO_GUID as the key column; the ordinals follow the
         * column order used when binding and reading.
         */
        public final static Property VideoGuid = new Property(0, String.class, "videoGuid", true, "VIDEO_GUID");
        public final static Property LongDescription = new Property(1, String.class, "longDescription", false, "LONG_DESCRIPTION");
    }


    public LongDescriptionDao(DaoConfig config) {
        super(config);
    }
    
    public LongDescriptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"video_long_description\" (" + //
                "\"VIDEO_GUID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: videoGuid
                "\"LONG_DESCRIPTION\" TEXT);"; // 1: longDescription

        db.execSQL(sql);
        // The index statement reuses the IF NOT EXISTS prefix, so when ifNotExists is true both
        // statements can run against an existing schema.
        sql = "CREATE INDEX " + constraint + "IDX_video_long_description_VIDEO_GUID on " +
                TABLENAME + " (" +
                "\"VIDEO_GUID\");";
		db.execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"video_long_description\"";

		db.execSQL(sql);
	}

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LongDescription entity) {
        // Without this reset, a reused statement would keep a previous entity's description in
        // parameter 2 whenever this entity has none.
        stmt.clearBindings();
 
        // Android's bindString rejects null, so the GUID must be set before writing.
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
        LongDescription entity = new LongDescription( //
            cursor.getString(offset + 0), // videoGuid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // longDescription
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LongDescription entity, int offset) {
        entity.setVideoGuid(cursor.getString(offset + 0));
        entity.setLongDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LongDescription entity, long rowId) {
        // The key is the GUID set by the caller, so the SQLite rowId is not used.
        return entity.getVideoGuid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LongDescription entity) {
        // A null entity yields a null key instead of throwing.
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
