/*
 * Maps CharacterSpotlightCharacters rows, each linking a SPOTLIGHT_ID to a CHARACTER_ID, to the
 * character_spotlight_characters table through greenDAO. createTable builds the table plus an
 * index on SPOTLIGHT_ID. bindValues writes the pair into a statement in column order, and
 * readEntity rebuilds the pair from a cursor row. The table has no primary key, so the Void key
 * methods all return null.
 */
package com.valvalio.fxnow.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valvalio.fxnow.data.AbstractObservableDao;
import com.valvalio.fxnow.data.CharacterSpotlightCharacters;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "character_spotlight_characters".
*/
public class CharacterSpotlightCharactersDao extends AbstractObservableDao<CharacterSpotlightCharacters, Void> {

    public static final String TABLENAME = "character_spotlight_characters";

    /**
     * Properties of entity CharacterSpotlightCharacters.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * SpotlightId comes first: its ordinal 0 is column 0 in createTable, offset 0 in
         * readEntity and bind index 1 in bindValues. CharacterId follows at 1, 1 and 2.
         */
        public final static Property SpotlightId = new Property(0, String.class, "spotlightId", false, "SPOTLIGHT_ID");
        public final static Property CharacterId = new Property(1, String.class, "characterId", false, "CHARACTER_ID");
    }

    public CharacterSpotlightCharactersDao(DaoConfig config) {
        super(config);
    }
    
    public CharacterSpotlightCharactersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Shared by the table and index statements so both honor ifNotExists the same way.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"character_spotlight_characters\" (" + //
                "\"SPOTLIGHT_ID\" TEXT NOT NULL ," + // 0: spotlightId
                "\"CHARACTER_ID\" TEXT NOT NULL );"; // 1: characterId
        // The table has to exist before SQLite can create an index on it, so this statement runs
        // first.
        execSQL(db, sql);
        // Add Indexes
        execSQL(db, "CREATE INDEX " + constraint + "IDX_character_spotlight_characters_SPOTLIGHT_ID ON character_spotlight_characters" +
                " (\"SPOTLIGHT_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"character_spotlight_characters\"";
        execSQL(db, sql);
    }

    private static void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CharacterSpotlightCharacters entity) {
        // Both values are bound on every call. A null in either makes bindString throw, matching
        // the NOT NULL columns.
        stmt.clearBindings();
        stmt.bindString(1, entity.getSpotlightId());
        stmt.bindString(2, entity.getCharacterId());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public CharacterSpotlightCharacters readEntity(Cursor cursor, int offset) {
        // Arguments go in constructor order, spotlightId then characterId, read from offset and
        // offset plus one.
        CharacterSpotlightCharacters entity = new CharacterSpotlightCharacters( //
            cursor.getString(offset + 0), // spotlightId
            cursor.getString(offset + 1) // characterId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CharacterSpotlightCharacters entity, int offset) {
        // Overwrites both fields of an existing entity in place rather than creating a new one.
        entity.setSpotlightId(cursor.getString(offset + 0));
        entity.setCharacterId(cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(CharacterSpotlightCharacters entity, long rowId) {
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(CharacterSpotlightCharacters entity) {
        // No column identifies a row on its own, so no key is returned for any entity.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
