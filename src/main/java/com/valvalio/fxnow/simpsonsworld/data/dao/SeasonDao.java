/*
 * Stores Season entities in the season table with greenDAO, by way of AbstractObservableDao, keyed
 * by the integer NUMBER column. EPISODE_COUNT, START_YEAR, END_YEAR, WATCHING_COUNT and GUID are
 * nullable. bindValues and the readEntity methods share the column order set by Properties. Each
 * entity this DAO attaches is handed the DaoSession stored by the two-argument constructor.
 * _queryShow_SeasonList lists the seasons whose GUID equals a given value, through a query built
 * once and then reused.
 */
package com.valvalio.fxnow.simpsonsworld.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valvalio.fxnow.simpsonsworld.data.AbstractObservableDao;
import com.valvalio.fxnow.simpsonsworld.data.Season;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "season".
*/
public class SeasonDao extends AbstractObservableDao<Season, Integer> {

    public static final String TABLENAME = "season";

    /**
     * Properties of entity Season.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key uses a primitive int, so it can never be null, unlike the Integer columns that
         * follow.
         */
        public final static Property Number = new Property(0, int.class, "number", true, "NUMBER");
        public final static Property EpisodeCount = new Property(1, Integer.class, "episodeCount", false, "EPISODE_COUNT");
        public final static Property StartYear = new Property(2, Integer.class, "startYear", false, "START_YEAR");
        public final static Property EndYear = new Property(3, Integer.class, "endYear", false, "END_YEAR");
        public final static Property WatchingCount = new Property(4, Integer.class, "watchingCount", false, "WATCHING_COUNT");
        /**
         * Ordinal 5 is the column that _queryShow_SeasonList filters on, and it has its own index.
         */
        public final static Property Guid = new Property(5, String.class, "guid", false, "GUID");
    };

    /**
     * This stays null when the one-argument constructor is used, and attachEntity then passes null
     * to each entity.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on the first _queryShow_SeasonList call and reused afterward.
     */
    private Query<Season> show_SeasonListQuery;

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
        db.execSQL("CREATE TABLE " + constraint + "'season' (" +
                "'NUMBER' INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: number
                "'EPISODE_COUNT' INTEGER," + // 1: episodeCount
                "'START_YEAR' INTEGER," + // 2: startYear
                "'END_YEAR' INTEGER," + // 3: endYear
                "'WATCHING_COUNT' INTEGER," + // 4: watchingCount
                "'GUID' TEXT);"); // 5: guid
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_season_NUMBER ON season" +
                " (NUMBER);");
        // The GUID index serves the equality lookup in _queryShow_SeasonList.
        db.execSQL("CREATE INDEX " + constraint + "IDX_season_GUID ON season" +
                " (GUID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'season'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Season entity) {
        // Cleared bindings read as NULL, so each null Integer below is stored as NULL instead of
        // keeping a value from the previous entity.
        stmt.clearBindings();
        // The int number is widened to long for bindLong, and parameter 1 corresponds to ordinal
        // 0.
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
 
        Integer watchingCount = entity.getWatchingCount();
        if (watchingCount != null) {
            stmt.bindLong(5, watchingCount);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(6, guid);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Season entity) {
        super.attachEntity(entity);
        // The entity receives the session after greenDAO's own attach step runs.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Integer readKey(Cursor cursor, int offset) {
        // getInt's result is boxed into the Integer key type.
        return cursor.getInt(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Season readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first, because Cursor.getInt returns 0 for
        // NULL: a NULL END_YEAR stays null instead of becoming year 0.
        Season entity = new Season(
            cursor.getInt(offset + 0), // number
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // episodeCount
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // startYear
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // endYear
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // watchingCount
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // guid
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
        entity.setWatchingCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setGuid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Integer updateKeyAfterInsert(Season entity, long rowId) {
        // NUMBER is the primary key itself, so the insert's rowId is not needed.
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
    
    /** Internal query to resolve the "seasonList" to-many relationship of Show. */
    public List<Season> _queryShow_SeasonList(String guid) {
        // Locking on the DAO makes concurrent first calls build the shared query only once.
        synchronized (this) {
            if (show_SeasonListQuery == null) {
                QueryBuilder<Season> queryBuilder = queryBuilder();
                // The null here is just a placeholder for parameter 0, which is filled in on each
                // call.
                queryBuilder.where(Properties.Guid.eq(null));
                show_SeasonListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy for the calling thread, so setting parameter 0 does not
        // disturb calls on other threads.
        Query<Season> query = show_SeasonListQuery.forCurrentThread();
        // With guid g, the query lists every season whose GUID column equals g.
        query.setParameter(0, guid);
        return query.list();
    }

}
