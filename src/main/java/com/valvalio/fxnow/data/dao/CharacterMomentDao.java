/*
 * Maps CharacterMoment rows, each a pair of character ID and clip GUID in the "character_moment"
 * table, to and from SQLite. The key type is Void and every key method returns null, so rows carry
 * no key to identify them by. Both columns are NOT NULL and each has its own index, supporting
 * lookups by character or by clip. Rows are written by position in bindValues and read back by
 * offset in both readEntity forms.
 */
package com.valvalio.fxnow.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valvalio.fxnow.data.AbstractObservableDao;
import com.valvalio.fxnow.data.CharacterMoment;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "character_moment".
*/
public class CharacterMomentDao extends AbstractObservableDao<CharacterMoment, Void> {

    public static final String TABLENAME = "character_moment";

    /**
     * Properties of entity CharacterMoment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinals give the cursor offsets used by both readers and sit one below the bind
         * indexes.
         */
        public final static Property CharacterId = new Property(0, String.class, "characterId", false, "CHARACTER_ID");
        public final static Property ClipGuid = new Property(1, String.class, "clipGuid", false, "CLIP_GUID");
    }


    public CharacterMomentDao(DaoConfig config) {
        super(config);
    }
    
    public CharacterMomentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without a primary key or unique constraint, the schema accepts duplicate pairs.
        db.execSQL("CREATE TABLE " + constraint + "\"character_moment\" (" + //
                "\"CHARACTER_ID\" TEXT NOT NULL ," + // 0: characterId
                "\"CLIP_GUID\" TEXT NOT NULL );"); // 1: clipGuid
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_character_moment_CHARACTER_ID ON character_moment" +
                    " (\"CHARACTER_ID\");");
        // A second index, so lookups by clip GUID do not scan the table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_character_moment_CLIP_GUID ON character_moment" +
                    " (\"CLIP_GUID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"character_moment\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CharacterMoment entity) {
        // Both values are bound unconditionally; a null field makes bindString throw before the
        // NOT NULL constraint is reached.
        stmt.clearBindings();
        stmt.bindString(1, entity.getCharacterId());
        stmt.bindString(2, entity.getClipGuid());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so there is nothing to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public CharacterMoment readEntity(Cursor cursor, int offset) {
        // No isNull checks are needed because the schema forbids NULL in both columns.
        CharacterMoment entity = new CharacterMoment( //
            cursor.getString(offset + 0), // characterId
            cursor.getString(offset + 1) // clipGuid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CharacterMoment entity, int offset) {
        entity.setCharacterId(cursor.getString(offset + 0));
        entity.setClipGuid(cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(CharacterMoment entity, long rowId) {
        // The SQLite rowid is discarded since the entity has no key field to store it in.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(CharacterMoment entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
