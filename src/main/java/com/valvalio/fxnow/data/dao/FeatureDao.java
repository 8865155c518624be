/*
 * Maps Feature entities to the feature table through greenDAO. GUID and the integer CURATED_ROW
 * are required, and the remaining six text columns are optional. createTable adds an index on
 * CURATED_ROW. bindValues writes each field at its column's position, and the readEntity methods
 * rebuild entities from cursor rows. The table has no primary key, so the key type is Void and the
 * key methods return null; attachEntity stores this DAO's session on each attached entity.
 */
package com.valvalio.fxnow.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valvalio.fxnow.data.AbstractObservableDao;
import com.valvalio.fxnow.data.Feature;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "feature".
*/
public class FeatureDao extends AbstractObservableDao<Feature, Void> {

    public static final String TABLENAME = "feature";

    /**
     * Properties of entity Feature.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals run 0 to 7 in createTable's column order; each bind index is the ordinal plus
         * one and each cursor offset equals the ordinal.
         */
        public final static Property Guid = new Property(0, String.class, "guid", false, "GUID");
        public final static Property ContentHeader = new Property(1, String.class, "contentHeader", false, "CONTENT_HEADER");
        public final static Property ContentTitle = new Property(2, String.class, "contentTitle", false, "CONTENT_TITLE");
        /**
         * CuratedRow is a primitive int, unlike the optional String fields, so it always has a
         * value and maps to a NOT NULL column.
         */
        public final static Property CuratedRow = new Property(3, int.class, "curatedRow", false, "CURATED_ROW");
        public final static Property FeaturedImageTV = new Property(4, String.class, "featuredImageTV", false, "FEATURED_IMAGE_TV");
        public final static Property FeaturedImageLandscape = new Property(5, String.class, "featuredImageLandscape", false, "FEATURED_IMAGE_LANDSCAPE");
        public final static Property FeaturedImagePortrait = new Property(6, String.class, "featuredImagePortrait", false, "FEATURED_IMAGE_PORTRAIT");
        public final static Property ShowId = new Property(7, String.class, "showId", false, "SHOW_ID");
    }

    /**
     * Null when built through the one-argument constructor; otherwise it is the session
     * attachEntity hands to entities.
     */
    private DaoSession daoSession;

    public FeatureDao(DaoConfig config) {
        super(config);
    }
    
    public FeatureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Applied to both the table and its CURATED_ROW index, so a repeat call with ifNotExists
        // true creates nothing new and raises no error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"feature\" (" + //
                "\"GUID\" TEXT NOT NULL ," + // 0: guid
                "\"CONTENT_HEADER\" TEXT ," + // 1: contentHeader
                "\"CONTENT_TITLE\" TEXT ," + // 2: contentTitle
                "\"CURATED_ROW\" INTEGER NOT NULL ," + // 3: curatedRow
                "\"FEATURED_IMAGE_TV\" TEXT ," + // 4: featuredImageTV
                "\"FEATURED_IMAGE_LANDSCAPE\" TEXT ," + // 5: featuredImageLandscape
                "\"FEATURED_IMAGE_PORTRAIT\" TEXT ," + // 6: featuredImagePortrait
                "\"SHOW_ID\" TEXT );"; // 7: showId
        // The table has to exist before the index on CURATED_ROW can be created, so it runs first.
        execSQL(db, sql);
        // Add Indexes
        execSQL(db, "CREATE INDEX " + constraint + "IDX_feature_CURATED_ROW ON feature" +
                " (\"CURATED_ROW\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"feature\"";
        execSQL(db, sql);
    }

    private static void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Feature entity) {
        // Clears the last entity's values so optional fields left unbound here store NULL.
        stmt.clearBindings();
        // GUID is NOT NULL and bound without a check; a null guid makes bindString throw.
        stmt.bindString(1, entity.getGuid());

        String contentHeader = entity.getContentHeader();
        if (contentHeader != null) {
            stmt.bindString(2, contentHeader);
        }

        String contentTitle = entity.getContentTitle();
        if (contentTitle != null) {
            stmt.bindString(3, contentTitle);
        }
        // Bound without a null check because an int can't be null; for example, curatedRow 3 is
        // stored as INTEGER 3.
        stmt.bindLong(4, entity.getCuratedRow());

        String featuredImageTV = entity.getFeaturedImageTV();
        if (featuredImageTV != null) {
            stmt.bindString(5, featuredImageTV);
        }

        String featuredImageLandscape = entity.getFeaturedImageLandscape();
        if (featuredImageLandscape != null) {
            stmt.bindString(6, featuredImageLandscape);
        }

        String featuredImagePortrait = entity.getFeaturedImagePortrait();
        if (featuredImagePortrait != null) {
            stmt.bindString(7, featuredImagePortrait);
        }

        String showId = entity.getShowId();
        if (showId != null) {
            stmt.bindString(8, showId);
        }
    }

    @Override
    protected void attachEntity(Feature entity) {
        super.attachEntity(entity);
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
    public Feature readEntity(Cursor cursor, int offset) {
        // CURATED_ROW is read with getInt and no isNull check because the column is NOT NULL. The
        // optional columns map SQL NULL to null.
        Feature entity = new Feature( //
            cursor.getString(offset + 0), // guid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contentHeader
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contentTitle
            cursor.getInt(offset + 3), // curatedRow
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // featuredImageTV
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // featuredImageLandscape
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // featuredImagePortrait
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // showId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Feature entity, int offset) {
        // Refreshes an existing entity from the row at offset, field by field in the same column
        // order as the constructor path.
        entity.setGuid(cursor.getString(offset + 0));
        entity.setContentHeader(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContentTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCuratedRow(cursor.getInt(offset + 3));
        entity.setFeaturedImageTV(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFeaturedImageLandscape(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFeaturedImagePortrait(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setShowId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(Feature entity, long rowId) {
        // The insert row id is discarded; with a Void key there is nothing to assign back.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Feature entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
