/*
 * Maps CharacterSpotlight entities to the character_spotlight table through greenDAO, keyed by a
 * text ID primary key. createTable and dropTable manage the schema. bindValues writes ID and the
 * three optional text columns into a statement, while readEntity and readKey rebuild entities and
 * keys from cursor rows. The key is a string the entity already carries, so getKey and
 * updateKeyAfterInsert both return the entity's own id. attachEntity stores this DAO's session on
 * each attached entity.
 */
package com.valvalio.fxnow.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valvalio.fxnow.data.AbstractObservableDao;
import com.valvalio.fxnow.data.CharacterSpotlight;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "character_spotlight".
*/
public class CharacterSpotlightDao extends AbstractObservableDao<CharacterSpotlight, String> {

    public static final String TABLENAME = "character_spotlight";

    /**
     * Properties of entity CharacterSpotlight.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks Id as the primary key; its ordinal 0 is also the offset readKey
         * reads the key from.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Header = new Property(1, String.class, "header", false, "HEADER");
        public final static Property Subheader = new Property(2, String.class, "subheader", false, "SUBHEADER");
        public final static Property BackgroundUrl = new Property(3, String.class, "backgroundUrl", false, "BACKGROUND_URL");
    }

    /**
     * Set only by the two-argument constructor; attachEntity copies it onto entities.
     */
    private DaoSession daoSession;

    public CharacterSpotlightDao(DaoConfig config) {
        super(config);
    }
    
    public CharacterSpotlightDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so inserting a second entity with an existing id fails
        // rather than adding a duplicate row. SQLite indexes that primary key itself, so no CREATE
        // INDEX follows.
        String sql = "CREATE TABLE " + constraint + "\"character_spotlight\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"HEADER\" TEXT ," + // 1: header
                "\"SUBHEADER\" TEXT ," + // 2: subheader
                "\"BACKGROUND_URL\" TEXT );"; // 3: backgroundUrl
        execSQL(db, sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"character_spotlight\"";
        execSQL(db, sql);
    }

    private static void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CharacterSpotlight entity) {
        // Without clearing, a null header after a non-null one would leave the old value bound at
        // index 2.
        stmt.clearBindings();
        // Id is bound without a check; a null id makes bindString throw.
        stmt.bindString(1, entity.getId());

        // Each optional column is bound only when non-null; skipping it leaves that parameter
        // cleared, which stores NULL.
        String header = entity.getHeader();
        if (header != null) {
            stmt.bindString(2, header);
        }

        String subheader = entity.getSubheader();
        if (subheader != null) {
            stmt.bindString(3, subheader);
        }

        String backgroundUrl = entity.getBackgroundUrl();
        if (backgroundUrl != null) {
            stmt.bindString(4, backgroundUrl);
        }
    }

    @Override
    protected void attachEntity(CharacterSpotlight entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the entity's first column at offset, mapping SQL NULL to null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CharacterSpotlight readEntity(Cursor cursor, int offset) {
        CharacterSpotlight entity = new CharacterSpotlight( //
            cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // header
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subheader
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // backgroundUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CharacterSpotlight entity, int offset) {
        entity.setId(cursor.getString(offset + 0));
        entity.setHeader(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubheader(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBackgroundUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(CharacterSpotlight entity, long rowId) {
        // The row id SQLite assigns is ignored: the text ID is the key, so the entity's id is
        // returned as is.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CharacterSpotlight entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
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
