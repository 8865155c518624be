/*
 * Maps CharacterQuote entities to the character_quote table through greenDAO. createTable and
 * dropTable manage the schema. bindValues writes an entity into an insert or update statement, and
 * the two readEntity methods rebuild entities from cursor rows. The table has no primary key, so
 * the key type is Void and every key method returns null. _queryCharacterDetail_Quotes fetches all
 * quotes whose CHARACTER_ID equals a given id, reusing one compiled query that each thread copies.
 */
package com.valvalio.fxnow.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valvalio.fxnow.data.AbstractObservableDao;
import com.valvalio.fxnow.data.CharacterQuote;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "character_quote".
*/
public class CharacterQuoteDao extends AbstractObservableDao<CharacterQuote, Void> {

    public static final String TABLENAME = "character_quote";

    /**
     * Properties of entity CharacterQuote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal here matches the column's position in createTable and its cursor offset in
         * readEntity, and is one less than its bind index in bindValues. Reordering one of these
         * without the others reads and writes the wrong columns.
         */
        public final static Property CharacterId = new Property(0, String.class, "characterId", false, "CHARACTER_ID");
        public final static Property ClipGuid = new Property(1, String.class, "clipGuid", false, "CLIP_GUID");
        public final static Property Quote = new Property(2, String.class, "quote", false, "QUOTE");
    }

    private DaoSession daoSession;

    /**
     * Built on the first _queryCharacterDetail_Quotes call and then shared, with the build guarded
     * by synchronizing on this DAO.
     */
    private Query<CharacterQuote> characterDetail_QuotesQuery;

    public CharacterQuoteDao(DaoConfig config) {
        super(config);
    }
    
    public CharacterQuoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix also goes on the index statement. A repeat call with ifNotExists true
        // therefore skips both the table and the index instead of failing on either.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"character_quote\" (" + //
                "\"CHARACTER_ID\" TEXT NOT NULL ," + // 0: characterId
                "\"CLIP_GUID\" TEXT NOT NULL ," + // 1: clipGuid
                "\"QUOTE\" TEXT );"; // 2: quote
        execSQL(db, sql);
        // Add Indexes
        execSQL(db, "CREATE INDEX " + constraint + "IDX_character_quote_CHARACTER_ID ON character_quote" +
                " (\"CHARACTER_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"character_quote\"";
        execSQL(db, sql);
    }

    private static void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CharacterQuote entity) {
        // Clearing first matters because the statement is reused: a null quote leaves parameter 3
        // unbound, and that only stores NULL if the previous entity's value was cleared.
        stmt.clearBindings();
        // Bound without a null check, matching the NOT NULL columns, so a null characterId or
        // clipGuid makes bindString throw.
        stmt.bindString(1, entity.getCharacterId());
        stmt.bindString(2, entity.getClipGuid());

        String quote = entity.getQuote();
        if (quote != null) {
            stmt.bindString(3, quote);
        }
    }

    @Override
    protected void attachEntity(CharacterQuote entity) {
        super.attachEntity(entity);
        // Stores this DAO's session on the entity; with the one-argument constructor daoSession is
        // null, and that null is what gets stored.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so nothing is read from the cursor.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public CharacterQuote readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus their ordinal, so with offset 3 CHARACTER_ID comes from
        // column 3 and QUOTE from column 5. Only QUOTE is checked for SQL NULL, because the other
        // two are declared NOT NULL.
        CharacterQuote entity = new CharacterQuote( //
            cursor.getString(offset + 0), // characterId
            cursor.getString(offset + 1), // clipGuid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // quote
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CharacterQuote entity, int offset) {
        entity.setCharacterId(cursor.getString(offset + 0));
        entity.setClipGuid(cursor.getString(offset + 1));
        entity.setQuote(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(CharacterQuote entity, long rowId) {
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(CharacterQuote entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve a to-many relationship. */
    public List<CharacterQuote> _queryCharacterDetail_Quotes(String characterId) {
        // The lock covers only the lazy build, so two threads can't both create the query; the
        // per-thread copy below runs outside it.
        synchronized (this) {
            if (characterDetail_QuotesQuery == null) {
                QueryBuilder<CharacterQuote> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real id is set on each call.
                queryBuilder.where(Properties.CharacterId.eq(null));
                characterDetail_QuotesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy for the calling thread, so setting its parameter doesn't
        // disturb another thread running the same query.
        Query<CharacterQuote> query = characterDetail_QuotesQuery.forCurrentThread();
        query.setParameter(0, characterId);
        return query.list();
    }

}
