/*
 * Maps Dialogue entities to the video_dialogue table, keyed by a video GUID string with one
 * nullable dialogue text column. Static methods create and drop the schema. The greenDAO base
 * class calls bindValues to write rows and readKey or readEntity to read them, and all of these
 * rely on the column order VIDEO_GUID then DIALOGUE.
 */
package com.valvalio.fxnow.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valvalio.fxnow.data.AbstractObservableDao;
import com.valvalio.fxnow.data.Dialogue;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class DialogueDao extends AbstractObservableDao<Dialogue, String> {

    public static final String TABLENAME = "video_dialogue";

    /**
     * Properties of entity Dialogue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position and must match createTable and the cursor
         * offsets below; true marks the primary key.
         */
        public final static Property VideoGuid = new Property(0, String.class, "videoGuid", true, "VIDEO_GUID");
        public final static Property Dialogue = new Property(1, String.class, "dialogue", false, "DIALOGUE");
    }


    public DialogueDao(DaoConfig config) {
        super(config);
    }
    
    public DialogueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "'video_dialogue' (" + //
                "'VIDEO_GUID' TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: videoGuid
                "'DIALOGUE' TEXT);"; // 1: dialogue

        db.execSQL(sql);
        sql = "CREATE INDEX " + constraint + "IDX_video_dialogue_VIDEO_GUID on " +
                TABLENAME + " (" +
                "VIDEO_GUID);";
		db.execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'video_dialogue'";

		db.execSQL(sql);
	}

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Dialogue entity) {
        // Clearing resets all parameters to NULL, so a reused statement does not keep a previous
        // entity's dialogue when this one has none.
        stmt.clearBindings();
 
        // There is no null check here: Android's bindString rejects null, so every written entity
        // needs a GUID.
        stmt.bindString(1, entity.getVideoGuid());
 
        String dialogue = entity.getDialogue();
        if (dialogue != null) {
            stmt.bindString(2, dialogue);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so a joined query that starts
        // it at 3 reads the key from column 3.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Dialogue readEntity(Cursor cursor, int offset) {
        Dialogue entity = new Dialogue( //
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
        // rowId is ignored because the caller sets the text key before insert.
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
        // true lets the base class refresh an already loaded Dialogue in place through the
        // three-argument readEntity.
        return true;
    }
    
}
