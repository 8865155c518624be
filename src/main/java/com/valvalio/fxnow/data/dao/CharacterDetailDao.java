/*
 * Maps CharacterDetail objects to rows of the character_detail SQLite table for greenDAO. It
 * creates and drops the table, binds an entity's fields into a statement, and reads cursor rows
 * back into new or existing entities. Four things must agree: the column order in createTable, the
 * ordinals in Properties, the 1-based bind positions in bindValues and the 0-based cursor offsets
 * in readEntity. Adding or moving a column means changing all four together.
 */
package com.valvalio.fxnow.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valvalio.fxnow.data.AbstractObservableDao;
import com.valvalio.fxnow.data.CharacterDetail;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "character_detail".
*/
public class CharacterDetailDao extends AbstractObservableDao<CharacterDetail, String> {

    /**
     * Bare table name. createTable and dropTable write it again in quoted form, so a rename must
     * touch both.
     */
    public static final String TABLENAME = "character_detail";

    /**
     * Properties of entity CharacterDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal: Id is 0, read at cursor offset+0
         * and bound at statement position 1. The true flag marks it as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property FullName = new Property(2, String.class, "fullName", false, "FULL_NAME");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property Occupation = new Property(4, String.class, "occupation", false, "OCCUPATION");
        public final static Property CareerPinnacle = new Property(5, String.class, "careerPinnacle", false, "CAREER_PINNACLE");
        public final static Property UltimateDream = new Property(6, String.class, "ultimateDream", false, "ULTIMATE_DREAM");
        public final static Property Bio = new Property(7, String.class, "bio", false, "BIO");
        public final static Property VoicedBy = new Property(8, String.class, "voicedBy", false, "VOICED_BY");
        public final static Property QuoteBackgroundHandset = new Property(9, String.class, "quoteBackgroundHandset", false, "QUOTE_BACKGROUND_HANDSET");
        public final static Property QuoteBackgroundTablet = new Property(10, String.class, "quoteBackgroundTablet", false, "QUOTE_BACKGROUND_TABLET");
        public final static Property FirstAppearanceGuid = new Property(11, String.class, "firstAppearanceGuid", false, "FIRST_APPEARANCE_GUID");
        /**
         * ShowId, ordinal 12, is the last column; a new property would take ordinal 13, bind
         * position 14 and cursor offset+13.
         */
        public final static Property ShowId = new Property(12, String.class, "showId", false, "SHOW_ID");
    }

    /**
     * Kept so attachEntity can hand the session to each loaded entity. It stays null when the
     * one-argument constructor is used.
     */
    private DaoSession daoSession;

    public CharacterDetailDao(DaoConfig config) {
        super(config);
    }
    
    public CharacterDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement starts CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table is a no-op instead of an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID is NOT NULL; every other column is nullable TEXT, which is why bindValues skips
        // null fields and readEntity maps SQL NULL back to null.
        String sql = "CREATE TABLE " + constraint + "\"character_detail\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TITLE\" TEXT ," + // 1: title
                "\"FULL_NAME\" TEXT ," + // 2: fullName
                "\"DESCRIPTION\" TEXT ," + // 3: description
                "\"OCCUPATION\" TEXT ," + // 4: occupation
                "\"CAREER_PINNACLE\" TEXT ," + // 5: careerPinnacle
                "\"ULTIMATE_DREAM\" TEXT ," + // 6: ultimateDream
                "\"BIO\" TEXT ," + // 7: bio
                "\"VOICED_BY\" TEXT ," + // 8: voicedBy
                "\"QUOTE_BACKGROUND_HANDSET\" TEXT ," + // 9: quoteBackgroundHandset
                "\"QUOTE_BACKGROUND_TABLET\" TEXT ," + // 10: quoteBackgroundTablet
                "\"FIRST_APPEARANCE_GUID\" TEXT ," + // 11: firstAppearanceGuid
                "\"SHOW_ID\" TEXT );"; // 12: showId
        execSQL(db, sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, SQLite raises an error when the table is absent; with it, the drop is
        // skipped silently.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"character_detail\"";
        execSQL(db, sql);
    }

    private static void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CharacterDetail entity) {
        // The statement is reused between entities, so clearing first resets every parameter to
        // NULL. A field skipped below because it is null is then written as NULL instead of the
        // previous entity's value.
        stmt.clearBindings();
        // The id is bound without a null check because it is the NOT NULL key. Android's
        // bindString rejects a null value with IllegalArgumentException, so an entity without an
        // id fails here.
        stmt.bindString(1, entity.getId());

        // Bind positions are the Property ordinal plus one, because statement parameters are
        // 1-based: title, ordinal 1, goes to position 2.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(3, fullName);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }

        String occupation = entity.getOccupation();
        if (occupation != null) {
            stmt.bindString(5, occupation);
        }

        String careerPinnacle = entity.getCareerPinnacle();
        if (careerPinnacle != null) {
            stmt.bindString(6, careerPinnacle);
        }

        String ultimateDream = entity.getUltimateDream();
        if (ultimateDream != null) {
            stmt.bindString(7, ultimateDream);
        }

        String bio = entity.getBio();
        if (bio != null) {
            stmt.bindString(8, bio);
        }

        String voicedBy = entity.getVoicedBy();
        if (voicedBy != null) {
            stmt.bindString(9, voicedBy);
        }

        String quoteBackgroundHandset = entity.getQuoteBackgroundHandset();
        if (quoteBackgroundHandset != null) {
            stmt.bindString(10, quoteBackgroundHandset);
        }

        String quoteBackgroundTablet = entity.getQuoteBackgroundTablet();
        if (quoteBackgroundTablet != null) {
            stmt.bindString(11, quoteBackgroundTablet);
        }

        String firstAppearanceGuid = entity.getFirstAppearanceGuid();
        if (firstAppearanceGuid != null) {
            stmt.bindString(12, firstAppearanceGuid);
        }

        String showId = entity.getShowId();
        if (showId != null) {
            stmt.bindString(13, showId);
        }
    }

    @Override
    protected void attachEntity(CharacterDetail entity) {
        // The superclass attaches the entity first, then the session is passed on so the entity
        // can resolve its relations. With the one-argument constructor, this passes null.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice starting at offset; a NULL there gives a
        // null key rather than an exception.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CharacterDetail readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset+0 through offset+12. The id is read without an
        // isNull check since its column is NOT NULL, while every other column maps SQL NULL to a
        // Java null.
        CharacterDetail entity = new CharacterDetail( //
            cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fullName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // occupation
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // careerPinnacle
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ultimateDream
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // bio
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // voicedBy
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // quoteBackgroundHandset
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // quoteBackgroundTablet
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // firstAppearanceGuid
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // showId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CharacterDetail entity, int offset) {
        // Overwrites every field of an existing entity in place, setting fields to null where the
        // row holds NULL, so no value from before the reload survives.
        entity.setId(cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFullName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOccupation(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCareerPinnacle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUltimateDream(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBio(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVoicedBy(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setQuoteBackgroundHandset(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setQuoteBackgroundTablet(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFirstAppearanceGuid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setShowId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(CharacterDetail entity, long rowId) {
        // The SQLite row id is ignored because the key is the entity's own text id, which is
        // already set before insert.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CharacterDetail entity) {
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
        // Marks this entity type as updateable for the base DAO's checks.
        return true;
    }
    
}
