/*
 * Maps Dialogue objects to rows of the video_dialogue table through greenDAO, by way of
 * AbstractObservableDao. The text VIDEO_GUID column is the key, and DIALOGUE is an optional text
 * column. bindValues writes entities into prepared statements, and the readKey and readEntity
 * methods rebuild them from cursor rows, all using the same column order: 0 is the guid and 1 is
 * the dialogue.
 */
package com.valvalio.fxnow.simpsonsworld.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valvalio.fxnow.simpsonsworld.data.AbstractObservableDao;
import com.valvalio.fxnow.simpsonsworld.data.Dialogue;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "video_dialogue".
*/
public class DialogueDao extends AbstractObservableDao<Dialogue, String> {

    public static final String TABLENAME = "video_dialogue";

    /**
     * Properties of entity Dialogue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the column's position in each row read by readEntity, and true marks it as
         * the primary key.
         */
        public final static Property VideoGuid = new Property(0, String.class, "videoGuid", true, "VIDEO_GUID");
        public final static Property Dialogue = new Property(1, String.class, "dialogue", false, "DIALOGUE");
    };


    public DialogueDao(DaoConfig config) {
        super(config);
    }
    
    public DialogueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The IF NOT EXISTS prefix goes on both the table and its index, so calling again with
        // ifNotExists true leaves both as they are.
        db.execSQL("CREATE TABLE " + constraint + "'video_dialogue' (" +
                "'VIDEO_GUID' TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: videoGuid
                "'DIALOGUE' TEXT);"); // 1: dialogue
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_video_dialogue_VIDEO_GUID ON video_dialogue" +
                " (VIDEO_GUID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'video_dialogue'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Dialogue entity) {
        // greenDAO reuses statements, so old bindings are cleared first; a null dialogue then
        // leaves parameter 2 unbound, which SQLite stores as NULL.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one above the Property ordinal, and Android's bindString
        // rejects null, so the guid must be set before saving.
        stmt.bindString(1, entity.getVideoGuid());
 
        String dialogue = entity.getDialogue();
        if (dialogue != null) {
            stmt.bindString(2, dialogue);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Dialogue readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so offset 3 reads the
        // guid from column 3 and the dialogue from column 4.
        Dialogue entity = new Dialogue(
            cursor.getString(offset + 0), // videoGuid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // dialogue
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Dialogue entity, int offset) {
        entity.setVideoGuid(cursor.getString(offset + 0));
        entity.setDialogue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Dialogue entity, long rowId) {
        // The guid is the key, so the SQLite rowId is ignored.
        return entity.getVideoGuid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Dialogue entity) {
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
