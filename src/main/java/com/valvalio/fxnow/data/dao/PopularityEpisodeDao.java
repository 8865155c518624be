/*
 * Maps PopularityEpisode objects to popularity_episode, keyed by the text GUID column rather than
 * a numeric id. It also answers the per-season episode lookup that serves a to-many relation.
 * Season and episode numbers are primitive ints in NOT NULL columns, so they are bound and read
 * without null checks, while title, description, image URL and watch count may be NULL. Entities
 * this DAO attaches receive the DaoSession given to its constructor. The season query is built
 * once and shared, and each call takes a per-thread copy before setting its parameter.
 */
package com.valvalio.fxnow.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valvalio.fxnow.data.AbstractObservableDao;
import com.valvalio.fxnow.data.PopularityEpisode;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "popularity_episode".
*/
public class PopularityEpisodeDao extends AbstractObservableDao<PopularityEpisode, String> {

    public static final String TABLENAME = "popularity_episode";

    /**
     * Properties of entity PopularityEpisode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The two numeric columns come before the key, so Guid sits at ordinal 2, which is why
         * readKey reads offset + 2 rather than offset + 0.
         */
        public final static Property SeasonNumber = new Property(0, int.class, "seasonNumber", false, "SEASON_NUMBER");
        public final static Property Episode = new Property(1, int.class, "episode", false, "EPISODE");
        public final static Property Guid = new Property(2, String.class, "guid", true, "GUID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property ImageUrl = new Property(5, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property WatchCount = new Property(6, Integer.class, "watchCount", false, "WATCH_COUNT");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity hands null to each entity.
     */
    private DaoSession daoSession;

    /**
     * Built on first use by _queryPopularitySeason_PopularityEpisodeList and reused after that;
     * its creation is guarded by synchronized(this).
     */
    private Query<PopularityEpisode> popularitySeason_PopularityEpisodeListQuery;

    public PopularityEpisodeDao(DaoConfig config) {
        super(config);
    }
    
    public PopularityEpisodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"popularity_episode\" (" + //
                "\"SEASON_NUMBER\" INTEGER NOT NULL ," + // 0: seasonNumber
                "\"EPISODE\" INTEGER NOT NULL ," + // 1: episode
                "\"GUID\" TEXT PRIMARY KEY NOT NULL ," + // 2: guid
                "\"TITLE\" TEXT ," + // 3: title
                "\"DESCRIPTION\" TEXT ," + // 4: description
                "\"IMAGE_URL\" TEXT ," + // 5: imageUrl
                "\"WATCH_COUNT\" INTEGER );"; // 6: watchCount
        execSQL(db, sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"popularity_episode\"";
        execSQL(db, sql);
    }

    private static void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PopularityEpisode entity) {
        stmt.clearBindings();
        // Season and episode are primitive ints, so there is no null case to skip.
        stmt.bindLong(1, entity.getSeasonNumber());
        stmt.bindLong(2, entity.getEpisode());
        // The guid must be non-null: it is the NOT NULL primary key, and Android's bindString
        // rejects null with an IllegalArgumentException.
        stmt.bindString(3, entity.getGuid());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }

        Integer watchCount = entity.getWatchCount();
        if (watchCount != null) {
            stmt.bindLong(7, watchCount);
        }
    }

    @Override
    protected void attachEntity(PopularityEpisode entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity and gives it this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public PopularityEpisode readEntity(Cursor cursor, int offset) {
        // Columns 0 to 2 are NOT NULL and read directly; the rest go through isNull so that a NULL
        // becomes a null field.
        PopularityEpisode entity = new PopularityEpisode( //
            cursor.getInt(offset + 0), // seasonNumber
            cursor.getInt(offset + 1), // episode
            cursor.getString(offset + 2), // guid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imageUrl
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // watchCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PopularityEpisode entity, int offset) {
        entity.setSeasonNumber(cursor.getInt(offset + 0));
        entity.setEpisode(cursor.getInt(offset + 1));
        entity.setGuid(cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWatchCount(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PopularityEpisode entity, long rowId) {
        // The rowid SQLite reports is not this table's key, so the entity's own guid is returned
        // as the key.
        return entity.getGuid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PopularityEpisode entity) {
        if(entity != null) {
            return entity.getGuid();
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
    public List<PopularityEpisode> _queryPopularitySeason_PopularityEpisodeList(int seasonNumber) {
        synchronized (this) {
            if (popularitySeason_PopularityEpisodeListQuery == null) {
                QueryBuilder<PopularityEpisode> queryBuilder = queryBuilder();
                // eq(null) only reserves the single parameter slot; setParameter(0, ...) fills it
                // on every call.
                queryBuilder.where(Properties.SeasonNumber.eq(null));
                popularitySeason_PopularityEpisodeListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so two threads setting different
        // seasons on the shared query do not overwrite each other; for example, a call with 3
        // lists every row whose SEASON_NUMBER is 3, or an empty list if none match.
        Query<PopularityEpisode> query = popularitySeason_PopularityEpisodeListQuery.forCurrentThread();
        query.setParameter(0, seasonNumber);
        return query.list();
    }

}
