/*
 * Maps Collection entities to the collection table through greenDAO, keyed by a text ID. Two
 * columns are stored as integers: POPULARITY and the Boolean RARITIES. bindValues writes each
 * non-null field into a statement, and the readEntity methods turn SQL NULL back into null fields.
 * _queryCharacterDetail_Collections finds the collections linked to a character by joining
 * CharacterPlaylist rows on their collection id; it builds that query once and gives each thread
 * its own copy. attachEntity stores this DAO's session on each entity it attaches.
 */
package com.valvalio.fxnow.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valvalio.fxnow.data.AbstractObservableDao;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.CharacterPlaylist;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "collection".
*/
public class CollectionDao extends AbstractObservableDao<Collection, String> {

    public static final String TABLENAME = "collection";

    /**
     * Properties of entity Collection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n is column n in createTable, cursor offset n in readEntity and bind index n+1
         * in bindValues; for example, Rarities at ordinal 4 is bound at index 5.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Subtitle = new Property(1, String.class, "subtitle", false, "SUBTITLE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        /**
         * Integer and Boolean are boxed types, so a missing value can be null; both map to INTEGER
         * columns.
         */
        public final static Property Popularity = new Property(3, Integer.class, "popularity", false, "POPULARITY");
        public final static Property Rarities = new Property(4, Boolean.class, "rarities", false, "RARITIES");
        public final static Property ShowId = new Property(5, String.class, "showId", false, "SHOW_ID");
        public final static Property Type = new Property(6, String.class, "type", false, "TYPE");
        public final static Property Image = new Property(7, String.class, "image", false, "IMAGE");
    }

    private DaoSession daoSession;

    /**
     * Compiled once under the DAO's lock on first use and reused for every character id
     * afterwards.
     */
    private Query<Collection> characterDetail_CollectionsQuery;

    public CollectionDao(DaoConfig config) {
        super(config);
    }
    
    public CollectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID is NOT NULL. Every other column accepts NULL, which bindValues produces by
        // skipping null fields.
        String sql = "CREATE TABLE " + constraint + "\"collection\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"SUBTITLE\" TEXT ," + // 1: subtitle
                "\"TITLE\" TEXT ," + // 2: title
                "\"POPULARITY\" INTEGER ," + // 3: popularity
                "\"RARITIES\" INTEGER ," + // 4: rarities
                "\"SHOW_ID\" TEXT ," + // 5: showId
                "\"TYPE\" TEXT ," + // 6: type
                "\"IMAGE\" TEXT );"; // 7: image
        execSQL(db, sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"collection\"";
        execSQL(db, sql);
    }

    private static void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Collection entity) {
        // Clears the previous entity's bindings so any skipped optional column is stored as NULL.
        stmt.clearBindings();
        stmt.bindString(1, entity.getId());

        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(2, subtitle);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        // Unboxed for binding; for example, popularity 42 is stored as INTEGER 42.
        Integer popularity = entity.getPopularity();
        if (popularity != null) {
            stmt.bindLong(4, popularity);
        }

        // Stored as 1 for true and 0 for false, while null leaves the column NULL, so the column
        // holds three states.
        Boolean rarities = entity.getRarities();
        if (rarities != null) {
            stmt.bindLong(5, rarities ? 1L : 0L);
        }

        String showId = entity.getShowId();
        if (showId != null) {
            stmt.bindString(6, showId);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(8, image);
        }
    }

    @Override
    protected void attachEntity(Collection entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the primary key at offset, mapping SQL NULL to null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Collection readEntity(Cursor cursor, int offset) {
        // Builds the entity in column order. RARITIES is read as a short and compared with zero,
        // so a stored 1 gives true, 0 gives false and NULL gives null.
        Collection entity = new Collection( //
            cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // subtitle
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // popularity
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // rarities
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // showId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // image
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Collection entity, int offset) {
        entity.setId(cursor.getString(offset + 0));
        entity.setSubtitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPopularity(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        // Same decoding as the constructor path, applied to an existing entity.
        entity.setRarities(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setShowId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Collection entity, long rowId) {
        // Returns the entity's id; rowId is not used because the key is text.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Collection entity) {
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
    
    /** Internal query to resolve a to-many relationship. */
    public List<Collection> _queryCharacterDetail_Collections(String characterId) {
        // The lock only guards the one-time build; the per-thread copy and its execution happen
        // after it is released.
        synchronized (this) {
            if (characterDetail_CollectionsQuery == null) {
                QueryBuilder<Collection> queryBuilder = queryBuilder();
                // Joins CharacterPlaylist rows whose CollectionId equals this table's primary key,
                // then filters those rows by CharacterId.
                queryBuilder.join(CharacterPlaylist.class, CharacterPlaylistDao.Properties.CollectionId)
                    .where(CharacterPlaylistDao.Properties.CharacterId.eq(characterId));
                characterDetail_CollectionsQuery = queryBuilder.build();
            }
        }
        Query<Collection> query = characterDetail_CollectionsQuery.forCurrentThread();
        // Parameter 0 is the CharacterId condition. The id given to eq when the query was first
        // built is replaced here on every call, so each caller gets its own character's
        // collections.
        query.setParameter(0, characterId);
        // list runs the query and loads every matching row; an id with no matching playlist rows
        // yields an empty list.
        return query.list();
    }

}
