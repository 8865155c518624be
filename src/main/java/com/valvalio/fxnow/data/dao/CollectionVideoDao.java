/*
 * Maps CollectionVideo objects to rows of a two-column table that pairs a collection id with a
 * video id. The table has no primary key, so the key type is Void and every key method returns
 * null. The schema master calls createTable and dropTable statically. The greenDAO base class
 * calls the instance methods: bindValues when it writes an entity, and the two readEntity methods
 * when it turns cursor rows back into entities.
 */
package com.valvalio.fxnow.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valvalio.fxnow.data.AbstractObservableDao;
import com.valvalio.fxnow.data.CollectionVideo;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "collection_video".
 */
public class CollectionVideoDao extends AbstractObservableDao<CollectionVideo, Void> {

    public static final String TABLENAME = "collection_video";

    /**
     * Properties of entity CollectionVideo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 lines up with bind index 1 and with cursor column offset + 0, and the false
         * flag marks the column as not a primary key.
         */
        public final static Property CollectionId = new Property(0, String.class, "collectionId", false, "COLLECTION_ID");
        public final static Property VideoId = new Property(1, String.class, "videoId", false, "VIDEO_ID");
    };


    public CollectionVideoDao(DaoConfig config) {
        super(config);
    }
    
    public CollectionVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"collection_video\" (" + //
                "\"COLLECTION_ID\" TEXT NOT NULL ," + // 0: collectionId
                "\"VIDEO_ID\" TEXT NOT NULL );"; // 1: videoId
        db.execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"collection_video\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CollectionVideo entity) {
        // Removes any value left from an earlier use of the same statement before the two ids are
        // bound.
        stmt.clearBindings();
 
        // Bind indices are 1-based, so ordinal 0 goes to index 1. Android's bindString rejects
        // null, so both ids must be set before a write, which also matches the NOT NULL columns.
        stmt.bindString(1, entity.getCollectionId());
        stmt.bindString(2, entity.getVideoId());
    }

    /**
     * With no key column there is nothing to copy back from the SQLite row id, so the entity is
     * left unchanged.
     */
    @Override
    protected Void updateKeyAfterInsert(CollectionVideo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(CollectionVideo entity) {
        return null;
    }    

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public CollectionVideo readEntity(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the row. For offset 2, collectionId
        // comes from column 2 and videoId from column 3.
        CollectionVideo entity = new CollectionVideo( //
            cursor.getString(offset + 0), // collectionId
            cursor.getString(offset + 1) // videoId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CollectionVideo entity, int offset) {
        entity.setCollectionId(cursor.getString(offset + 0));
        entity.setVideoId(cursor.getString(offset + 1));
     }
    
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    
    

}
