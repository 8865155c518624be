/*
 * Maps CharacterPlaylist rows, each a pair of character ID and collection ID in the
 * "character_playlist" table, to and from SQLite. The key type is Void and every key method
 * returns null, so rows have no identity of their own. Both columns are NOT NULL, and unlike the
 * character_moment table no indexes are created. bindValues writes the two fields by position and
 * both readEntity forms read them back from an offset.
 */
package com.valvalio.fxnow.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valvalio.fxnow.data.AbstractObservableDao;
import com.valvalio.fxnow.data.CharacterPlaylist;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "character_playlist".
*/
public class CharacterPlaylistDao extends AbstractObservableDao<CharacterPlaylist, Void> {

    public static final String TABLENAME = "character_playlist";

    /**
     * Properties of entity CharacterPlaylist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinals set the cursor offsets in both readers and are one below the bind indexes.
         */
        public final static Property CharacterId = new Property(0, String.class, "characterId", false, "CHARACTER_ID");
        public final static Property CollectionId = new Property(1, String.class, "collectionId", false, "COLLECTION_ID");
    }


    public CharacterPlaylistDao(DaoConfig config) {
        super(config);
    }
    
    public CharacterPlaylistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There is no primary key or unique constraint, so the same pair can be stored more than
        // once.
        db.execSQL("CREATE TABLE " + constraint + "\"character_playlist\" (" + //
                "\"CHARACTER_ID\" TEXT NOT NULL ," + // 0: characterId
                "\"COLLECTION_ID\" TEXT NOT NULL );"); // 1: collectionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"character_playlist\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CharacterPlaylist entity) {
        stmt.clearBindings();
        // Both values are bound without null checks; Android's bindString rejects null, so each
        // field must be set before insert.
        stmt.bindString(1, entity.getCharacterId());
        stmt.bindString(2, entity.getCollectionId());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public CharacterPlaylist readEntity(Cursor cursor, int offset) {
        // Both columns are NOT NULL, so the readers skip the isNull checks.
        CharacterPlaylist entity = new CharacterPlaylist( //
            cursor.getString(offset + 0), // characterId
            cursor.getString(offset + 1) // collectionId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CharacterPlaylist entity, int offset) {
        entity.setCharacterId(cursor.getString(offset + 0));
        entity.setCollectionId(cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(CharacterPlaylist entity, long rowId) {
        // The rowid is dropped because the entity has no key field.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(CharacterPlaylist entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
