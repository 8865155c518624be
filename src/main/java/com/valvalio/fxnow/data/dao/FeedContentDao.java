/*
 * Maps FeedContent objects to rows of the feed_content SQLite table through greenDAO. Four things
 * follow one column sequence: the Properties ordinals, the column order in createTable, the
 * 1-based parameter indexes in bindValues and the cursor offsets in both readEntity methods. A
 * column that is added or moved must therefore change in all four places together. The key is a
 * nullable Long on an AUTOINCREMENT column, so an entity saved without an id gets one from SQLite,
 * and updateKeyAfterInsert copies that id back. Every field is nullable and goes to and from SQL
 * NULL when absent.
 */
package com.valvalio.fxnow.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valvalio.fxnow.data.AbstractObservableDao;
import com.valvalio.fxnow.data.FeedContent;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "feed_content".
*/
public class FeedContentDao extends AbstractObservableDao<FeedContent, Long> {

    public static final String TABLENAME = "feed_content";

    /**
     * Properties of entity FeedContent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, field name, primary-key flag and column
         * name; here only Id has the flag set.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Cta = new Property(1, String.class, "cta", false, "CTA");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        /**
         * FeaturedWeight and IntType are boxed Integer so that a missing value round-trips as NULL
         * rather than as a number.
         */
        public final static Property FeaturedWeight = new Property(3, Integer.class, "featuredWeight", false, "FEATURED_WEIGHT");
        public final static Property Headline = new Property(4, String.class, "headline", false, "HEADLINE");
        public final static Property Image = new Property(5, String.class, "image", false, "IMAGE");
        public final static Property SubHeadline = new Property(6, String.class, "subHeadline", false, "SUB_HEADLINE");
        public final static Property IntType = new Property(7, Integer.class, "intType", false, "INT_TYPE");
        public final static Property Link = new Property(8, String.class, "link", false, "LINK");
        /**
         * Declared as Float, but bindValues writes it with bindDouble into a REAL column and
         * readEntity narrows it back with getFloat.
         */
        public final static Property PercentageViewed = new Property(9, Float.class, "percentageViewed", false, "PERCENTAGE_VIEWED");
    }

    public FeedContentDao(DaoConfig config) {
        super(config);
    }
    
    public FeedContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the prefix makes the statement a no-op on an existing table
        // instead of failing with an SQLException.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"feed_content\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CTA\" TEXT ," + // 1: cta
                "\"DESCRIPTION\" TEXT ," + // 2: description
                "\"FEATURED_WEIGHT\" INTEGER ," + // 3: featuredWeight
                "\"HEADLINE\" TEXT ," + // 4: headline
                "\"IMAGE\" TEXT ," + // 5: image
                "\"SUB_HEADLINE\" TEXT ," + // 6: subHeadline
                "\"INT_TYPE\" INTEGER ," + // 7: intType
                "\"LINK\" TEXT ," + // 8: link
                "\"PERCENTAGE_VIEWED\" REAL );"; // 9: percentageViewed
        execSQL(db, sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"feed_content\"";
        execSQL(db, sql);
    }

    private static void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FeedContent entity) {
        // Clearing comes first because greenDAO reuses the compiled statement across entities:
        // without it, a field skipped below for being null would keep the previous entity's value
        // instead of being NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite assigns the next AUTOINCREMENT value;
        // for example, if the largest id ever used is 41, the row gets 42 and updateKeyAfterInsert
        // sets the entity's id to 42.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String cta = entity.getCta();
        if (cta != null) {
            stmt.bindString(2, cta);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }

        Integer featuredWeight = entity.getFeaturedWeight();
        if (featuredWeight != null) {
            stmt.bindLong(4, featuredWeight);
        }

        String headline = entity.getHeadline();
        if (headline != null) {
            stmt.bindString(5, headline);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(6, image);
        }

        String subHeadline = entity.getSubHeadline();
        if (subHeadline != null) {
            stmt.bindString(7, subHeadline);
        }

        Integer intType = entity.getIntType();
        if (intType != null) {
            stmt.bindLong(8, intType);
        }

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(9, link);
        }

        Float percentageViewed = entity.getPercentageViewed();
        if (percentageViewed != null) {
            // bindDouble widens the Float exactly, so getFloat in readEntity recovers the same
            // float value.
            stmt.bindDouble(10, percentageViewed);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column, hence offset + 0; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FeedContent readEntity(Cursor cursor, int offset) {
        // Argument order must match the constructor's parameters, which mirror the column
        // ordinals; each column goes through isNull so that a NULL becomes a null field instead of
        // passing through getInt, getLong or getFloat.
        FeedContent entity = new FeedContent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cta
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // featuredWeight
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // headline
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // image
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // subHeadline
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // intType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // link
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9) // percentageViewed
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FeedContent entity, int offset) {
        // Overwrites every field of an existing instance from the row, so stale values are
        // replaced, including by null where a column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCta(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFeaturedWeight(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setHeadline(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSubHeadline(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIntType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setLink(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPercentageViewed(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FeedContent entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the rowid equals the ID value, so storing rowId gives
        // the entity the key SQLite just assigned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FeedContent entity) {
        // A null entity yields a null key instead of a NullPointerException; an entity that was
        // never inserted also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true; the in-place readEntity overload depends on the entity being mutable
        // through its setters.
        return true;
    }
    
}
