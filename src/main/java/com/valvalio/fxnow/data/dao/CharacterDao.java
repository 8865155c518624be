/*
 * Maps Character entities to the SQLite "character" table through greenDAO. createTable and
 * dropTable manage the schema, bindValues writes an entity's six columns into a reused statement
 * by position, and readKey and readEntity read them back from a cursor starting at a given offset.
 * The two relation queries are built lazily once, shared, and re-parameterised per thread. Deep
 * loading uses one cached SELECT that left-joins character_detail on ID, so each row holds the
 * Character columns followed by the CharacterDetail columns. loadCurrentDeep splits the row at
 * getAllColumns().length.
 */
package com.valvalio.fxnow.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valvalio.fxnow.data.AbstractObservableDao;
import com.valvalio.fxnow.data.Character;
import com.valvalio.fxnow.data.CharacterDetail;
import com.valvalio.fxnow.data.CharacterRelative;
import com.valvalio.fxnow.data.CharacterSpotlightCharacters;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "character".
*/
public class CharacterDao extends AbstractObservableDao<Character, String> {

    public static final String TABLENAME = "character";

    /**
     * Properties of entity Character.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal matches the cursor offset used in readEntity and is one less than the
         * 1-based bind index in bindValues, so the order here, in createTable and in both readers
         * must stay in step.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Slug = new Property(2, String.class, "slug", false, "SLUG");
        public final static Property HeroImage = new Property(3, String.class, "heroImage", false, "HERO_IMAGE");
        public final static Property SortLetter = new Property(4, String.class, "sortLetter", false, "SORT_LETTER");
        /**
         * Boxed Integer so a missing sort number can round-trip as SQL NULL instead of 0.
         */
        public final static Property SortNumber = new Property(5, Integer.class, "sortNumber", false, "SORT_NUMBER");
    }

    /**
     * Stays null with the one-argument constructor, yet attachEntity, getSelectDeep and
     * loadCurrentDeep all read it.
     */
    private DaoSession daoSession;

    /**
     * Built on first use under the DAO's lock and then reused, with only the parameter changed per
     * call.
     */
    private Query<Character> characterDetail_RelativesQuery;
    private Query<Character> characterSpotlight_CharactersQuery;

    public CharacterDao(DaoConfig config) {
        super(config);
    }
    
    public CharacterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, both the table and the index statements tolerate an existing
        // schema.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"character\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"SLUG\" TEXT," + // 2: slug
                "\"HERO_IMAGE\" TEXT," + // 3: heroImage
                "\"SORT_LETTER\" TEXT," + // 4: sortLetter
                "\"SORT_NUMBER\" INTEGER);"); // 5: sortNumber
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_character_ID ON character" +
                    " (\"ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"character\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Character entity) {
        // The statement is reused across entities and null fields below are skipped, so without
        // clearing, a field left unbound would keep the previous entity's value instead of NULL.
        stmt.clearBindings();
        // The ID is bound unconditionally; Android's bindString rejects null with an
        // IllegalArgumentException, so an entity without an ID cannot be written.
        stmt.bindString(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String slug = entity.getSlug();
        if (slug != null) {
            stmt.bindString(3, slug);
        }
 
        String heroImage = entity.getHeroImage();
        if (heroImage != null) {
            stmt.bindString(4, heroImage);
        }
 
        String sortLetter = entity.getSortLetter();
        if (sortLetter != null) {
            stmt.bindString(5, sortLetter);
        }
 
        Integer sortNumber = entity.getSortNumber();
        if (sortNumber != null) {
            // The Integer is unboxed and widened to long for SQLite's INTEGER column.
            stmt.bindLong(6, sortNumber);
        }
    }

    @Override
    protected void attachEntity(Character entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session after the base class has attached it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The primary key is the first column of the entity block, wherever that block starts in
        // the row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Character readEntity(Cursor cursor, int offset) {
        // getInt returns 0 for a NULL column, so the isNull checks keep an absent sortNumber null.
        // The offset lets this reader parse a Character block that sits after other columns in a
        // joined row.
        Character entity = new Character( //
            cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // slug
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // heroImage
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sortLetter
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // sortNumber
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Character entity, int offset) {
        // Refills an existing object in place rather than allocating, using the same column layout
        // as the constructor path.
        entity.setId(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSlug(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeroImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSortLetter(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSortNumber(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Character entity, long rowId) {
        // The key is the entity's own text ID, so the SQLite rowid from the insert is ignored.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Character entity) {
        // A null entity yields a null key instead of throwing.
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
    
    /** Internal query to resolve the "relatives" to-many relationship of CharacterDetail. */
    public List<Character> _queryCharacterDetail_Relatives(String characterId) {
        // The lock guards only the lazy build. The characterId passed here merely seeds the
        // placeholder, and setParameter below replaces it on every call.
        synchronized (this) {
            if (characterDetail_RelativesQuery == null) {
                QueryBuilder<Character> queryBuilder = queryBuilder();
                // Joins the relative link table where its RelativeId equals this character's ID,
                // filtered to links whose CharacterId is the argument, returning the characters
                // recorded as relatives of that character.
                queryBuilder.join(CharacterRelative.class, CharacterRelativeDao.Properties.RelativeId)
                    .where(CharacterRelativeDao.Properties.CharacterId.eq(characterId));
                characterDetail_RelativesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting the parameter here cannot
        // race with another thread using the shared query.
        Query<Character> query = characterDetail_RelativesQuery.forCurrentThread();
        query.setParameter(0, characterId);
        return query.list();
    }

    /** Internal query to resolve the "characters" to-many relationship of CharacterSpotlight. */
    public List<Character> _queryCharacterSpotlight_Characters(String spotlightId) {
        synchronized (this) {
            if (characterSpotlight_CharactersQuery == null) {
                QueryBuilder<Character> queryBuilder = queryBuilder();
                // Same pattern as the relatives query, but through the spotlight link table:
                // characters whose ID appears as CharacterId in rows for the given SpotlightId.
                queryBuilder.join(CharacterSpotlightCharacters.class, CharacterSpotlightCharactersDao.Properties.CharacterId)
                    .where(CharacterSpotlightCharactersDao.Properties.SpotlightId.eq(spotlightId));
                characterSpotlight_CharactersQuery = queryBuilder.build();
            }
        }
        Query<Character> query = characterSpotlight_CharactersQuery.forCurrentThread();
        query.setParameter(0, spotlightId);
        return query.list();
    }

    /**
     * Cached deep SELECT prefix, built on the first call without locking; concurrent first calls
     * just build equal strings.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Character columns come first under alias T and detail columns under T0, the order
            // loadCurrentDeep relies on.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCharacterDetailDao().getAllColumns());
            builder.append(" FROM character T");
            // A LEFT JOIN keeps characters with no detail row; their T0 columns come back NULL.
            builder.append(" LEFT JOIN character_detail T0 ON T.\"ID\"=T0.\"ID\"");
            // The trailing space lets callers append "WHERE ..." directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Character loadCurrentDeep(Cursor cursor, boolean lock) {
        Character entity = loadCurrent(cursor, 0, lock);
        // Character has six columns, so the detail block starts at cursor index 6.
        int offset = getAllColumns().length;

        CharacterDetail characterDetail = loadCurrentOther(daoSession.getCharacterDetailDao(), cursor, offset);
        // A null result leaves the entity's characterDetail as it was.
        if (characterDetail != null) {
            entity.setCharacterDetail(characterDetail);
        }

        return entity;    
    }

    public Character loadDeep(Long key) {
        assertSinglePk();
        // A null key returns null without querying; otherwise the Long is bound as its decimal
        // string, for example 42 becomes "42", and matched against the TEXT ID.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // An empty result returns null, and more than one row throws with the row count; only
            // a single row is loaded.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the exception thrown above.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Character objects. */
    public List<Character> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Character> list = new ArrayList<Character>(count);
        
        // An empty cursor returns the empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole batch and sized up front, which is why each
            // row is loaded with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<Character> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Closes the cursor even when reading a row fails.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Character> queryDeep(String where, String... selectionArg) {
        // The clause is appended straight after the prefix, so it must start with "WHERE" and
        // refer to columns through the T or T0 aliases, for example "WHERE T.\"NAME\"=?".
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
