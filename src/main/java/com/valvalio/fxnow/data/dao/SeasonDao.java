/*
 * Maps Season rows with an int season number key, a nullable episode count, start and end years,
 * and a GUID text column that links seasons to a show. bindValues and the cursor readers share the
 * five-column order from createTable. Entities attached by the base class receive the DaoSession
 * given to the two-argument constructor. _queryShow_SeasonList lazily builds one cached query that
 * filters on GUID, then gives each caller a thread-local copy with the GUID bound.
 */
package com.valvalio.fxnow.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valvalio.fxnow.data.AbstractObservableDao;
import com.valvalio.fxnow.data.Season;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class SeasonDao extends AbstractObservableDao<Season, Integer> {

    public static final String TABLENAME = "season";

    /**
     * Properties of entity Season.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 4 must stay in step with the column order in createTable and the offsets
         * read by both readEntity methods.
         */
        public final static Property Number = new Property(0, int.class, "number", true, "NUMBER");
        public final static Property EpisodeCount = new Property(1, Integer.class, "episodeCount", false, "EPISODE_COUNT");
        public final static Property StartYear = new Property(2, Integer.class, "startYear", false, "START_YEAR");
        public final static Property EndYear = new Property(3, Integer.class, "endYear", false, "END_YEAR");
        public final static Property Guid = new Property(4, String.class, "guid", false, "GUID");
    }

    /**
     * Built on first use inside _queryShow_SeasonList and reused afterwards; the DAO's monitor
     * guards it.
     */
    private Query<Season> show_SeasonListQuery;
    private DaoSession daoSession;


    public SeasonDao(DaoConfig config) {
        super(config);
    }
    
    public SeasonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"season\" (" + //
                "\"NUMBER\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: number
                "\"EPISODE_COUNT\" INTEGER," + // 1: episodeCount
                "\"START_YEAR\" INTEGER," + // 2: startYear
                "\"END_YEAR\" INTEGER," + // 3: endYear
                "\"GUID\" TEXT);"; // 4: guid

        db.execSQL(sql);
        sql = "CREATE INDEX " + constraint + "IDX_season_NUMBER on " +
                TABLENAME + " (" +
                "\"NUMBER\");";
		db.execSQL(sql);
        // The GUID index serves the season-list lookup, which filters on this column.
        sql = "CREATE INDEX " + constraint + "IDX_season_GUID on " +
                TABLENAME + " (" +
                "\"GUID\");";
        db.execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"season\"";

		db.execSQL(sql);
	}

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Season entity) {
        // Clearing first is needed because any of parameters 2 to 5 is left unbound when its field
        // is null, which then stores NULL.
        stmt.clearBindings();
 
        // Parameter numbers are the ordinal plus one: number is ordinal 0 and binds to 1, and guid
        // is ordinal 4 and binds to 5.
        stmt.bindLong(1, entity.getNumber());
 
        Integer episodeCount = entity.getEpisodeCount();
        if (episodeCount != null) {
            stmt.bindLong(2, episodeCount);
        }
 
        Integer startYear = entity.getStartYear();
        if (startYear != null) {
            stmt.bindLong(3, startYear);
        }
 
        Integer endYear = entity.getEndYear();
        if (endYear != null) {
            stmt.bindLong(4, endYear);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(5, guid);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Season entity) {
        super.attachEntity(entity);
        // With the one-argument constructor daoSession is null, so attached seasons get a null
        // session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Integer readKey(Cursor cursor, int offset) {
        return cursor.getInt(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Season readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first so that a SQL NULL becomes a null
        // field; only the key is read without a check.
        Season entity = new Season( //
            cursor.getInt(offset + 0), // number
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // episodeCount
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // startYear
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // endYear
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // guid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Season entity, int offset) {
        entity.setNumber(cursor.getInt(offset + 0));
        entity.setEpisodeCount(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setStartYear(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setEndYear(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setGuid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Integer updateKeyAfterInsert(Season entity, long rowId) {
        // The season number is the INTEGER PRIMARY KEY and so is also the rowid, which makes the
        // passed rowId unnecessary.
        return entity.getNumber();
    }
    
    /** @inheritdoc */
    @Override
    public Integer getKey(Season entity) {
        if(entity != null) {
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
    
    /** Internal query to resolve the season list of a Show by its guid. */
    public List<Season> _queryShow_SeasonList(String guid) {
        // Synchronizing ensures that only one thread builds and stores the cached query; later
        // calls skip the build.
        synchronized (this) {
            if (show_SeasonListQuery == null) {
                QueryBuilder<Season> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real GUID is set on each call below.
                queryBuilder.where(Properties.Guid.eq(null));
                show_SeasonListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a Query instance for this thread, so setting the parameter here
        // cannot change a query another thread is running.
        Query<Season> query = show_SeasonListQuery.forCurrentThread();
        query.setParameter(0, guid);
        return query.list();
    }

}
