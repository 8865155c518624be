/*
 * Maps CharacterRelative entities, each a pair of CHARACTER_ID and RELATIVE_ID strings, to the
 * character_relative table through greenDAO. Static createTable and dropTable manage the schema
 * and its CHARACTER_ID index. bindValues writes both columns into a statement, and readEntity
 * reads them back from a cursor. With no primary key column, the key type is Void and the key
 * methods return null.
 */
package com.valvalio.fxnow.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valvalio.fxnow.data.AbstractObservableDao;
import com.valvalio.fxnow.data.CharacterRelative;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "character_relative".
*/
public class CharacterRelativeDao extends AbstractObservableDao<CharacterRelative, Void> {

    public static final String TABLENAME = "character_relative";

    /**
     * Properties of entity CharacterRelative.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 and 1 are also the cursor offsets used by readEntity and, plus one, the bind
         * indexes in bindValues.
         */
        public final static Property CharacterId = new Property(0, String.class, "characterId", false, "CHARACTER_ID");
        public final static Property RelativeId = new Property(1, String.class, "relativeId", false, "RELATIVE_ID");
    }

    public CharacterRelativeDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the superclass; no field keeps it and attachEntity is not
     * overridden.
     */
    public CharacterRelativeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing false makes CREATE TABLE fail if the table already exists; true adds IF NOT
        // EXISTS to both the table and its CHARACTER_ID index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"character_relative\" (" + //
                "\"CHARACTER_ID\" TEXT NOT NULL ," + // 0: characterId
                "\"RELATIVE_ID\" TEXT NOT NULL );"; // 1: relativeId
        execSQL(db, sql);
        // Add Indexes
        execSQL(db, "CREATE INDEX " + constraint + "IDX_character_relative_CHARACTER_ID ON character_relative" +
                " (\"CHARACTER_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping a table in SQLite also drops its indexes, so no separate DROP INDEX is issued.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"character_relative\"";
        execSQL(db, sql);
    }

    private static void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CharacterRelative entity) {
        // Both columns are NOT NULL and bound on every call, so every placeholder is overwritten
        // each time; a null id makes bindString throw.
        stmt.clearBindings();
        stmt.bindString(1, entity.getCharacterId());
        stmt.bindString(2, entity.getRelativeId());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public CharacterRelative readEntity(Cursor cursor, int offset) {
        // Reads without isNull checks because neither column can hold NULL. offset shifts both
        // reads when the row's columns start later in the cursor.
        CharacterRelative entity = new CharacterRelative( //
            cursor.getString(offset + 0), // characterId
            cursor.getString(offset + 1) // relativeId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CharacterRelative entity, int offset) {
        entity.setCharacterId(cursor.getString(offset + 0));
        entity.setRelativeId(cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(CharacterRelative entity, long rowId) {
        // The insert row id is not used as a key, so null is returned.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(CharacterRelative entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
