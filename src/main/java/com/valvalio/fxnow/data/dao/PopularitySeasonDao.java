/*
 * Persists per-season watch counts in the popularity_season table, keyed by the season number with
 * a nullable count. Unlike the text-keyed tables, the key is an int column declared INTEGER
 * PRIMARY KEY. Entities that are read or attached receive the DaoSession passed to the
 * two-argument constructor. bindValues, readKey and both readEntity methods share the column order
 * NUMBER then WATCH_COUNT.
 */
package com.valvalio.fxnow.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valvalio.fxnow.data.AbstractObservableDao;
import com.valvalio.fxnow.data.PopularitySeason;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class PopularitySeasonDao extends AbstractObservableDao<PopularitySeason, Integer> {

    public static final String TABLENAME = "popularity_season";

    /**
     * Properties of entity PopularitySeason.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Number is a primitive int, so it is never null, while WatchCount is a nullable Integer.
         */
        public final static Property Number = new Property(0, int.class, "number", true, "NUMBER");
        public final static Property WatchCount = new Property(1, Integer.class, "watchCount", false, "WATCH_COUNT");
    }


    /**
     * This field stays null when the one-argument constructor is used, so attachEntity then hands
     * entities a null session.
     */
    private DaoSession daoSession;


    public PopularitySeasonDao(DaoConfig config) {
        super(config);
    }
    
    public PopularitySeasonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"popularity_season\" (" + //
                "\"NUMBER\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: number
                "\"WATCH_COUNT\" INTEGER);"; // 1: watchCount

        db.execSQL(sql);
        sql = "CREATE INDEX " + constraint + "IDX_popularity_season_NUMBER on " +
                TABLENAME + " (" +
                "\"NUMBER\");";
		db.execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"popularity_season\"";

		db.execSQL(sql);
	}

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PopularitySeason entity) {
        // Resetting to NULL matters here because parameter 2 is left unbound when the watch count
        // is null.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getNumber());
 
        Integer watchCount = entity.getWatchCount();
        if (watchCount != null) {
            stmt.bindLong(2, watchCount);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(PopularitySeason entity) {
        // The base attach runs first, and then the entity gets this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Integer readKey(Cursor cursor, int offset) {
        return cursor.getInt(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PopularitySeason readEntity(Cursor cursor, int offset) {
        PopularitySeason entity = new PopularitySeason( //
            cursor.getInt(offset + 0), // number
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1) // watchCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PopularitySeason entity, int offset) {
        entity.setNumber(cursor.getInt(offset + 0));
        entity.setWatchCount(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Integer updateKeyAfterInsert(PopularitySeason entity, long rowId) {
        // An INTEGER PRIMARY KEY column aliases the SQLite rowid, so inserting season 3 yields
        // rowId 3, and returning the entity's number gives the same key.
        return entity.getNumber();
    }
    
    /** @inheritdoc */
    @Override
    public Integer getKey(PopularitySeason entity) {
        if(entity != null) {
            // The int number is autoboxed to Integer to match the DAO's key type.
            return entity.getNumber();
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
