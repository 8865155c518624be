/*
 * Maps Schedule objects to the schedule table, keyed by a caller-supplied text ID, with an index
 * on START_DATE. The Properties ordinals, the CREATE TABLE column order, the 1-based bind indexes
 * and the cursor offsets all follow the same sixteen-column sequence, so any column change must
 * touch all of them. Start and end dates are stored as INTEGER milliseconds since the epoch and
 * rebuilt as java.util.Date when read. Every column except ID is nullable, and a null field is
 * written as NULL by leaving its parameter unbound.
 */
package com.valvalio.fxnow.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valvalio.fxnow.data.AbstractObservableDao;
import com.valvalio.fxnow.data.Schedule;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "schedule".
*/
public class ScheduleDao extends AbstractObservableDao<Schedule, String> {

    public static final String TABLENAME = "schedule";

    /**
     * Properties of entity Schedule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key is a String with the primary-key flag set; SQLite does not generate it, so every
         * Schedule needs its ID before it is inserted.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Network = new Property(1, String.class, "network", false, "NETWORK");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property FinalTitle = new Property(3, String.class, "finalTitle", false, "FINAL_TITLE");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property PremiereType = new Property(5, String.class, "premiereType", false, "PREMIERE_TYPE");
        public final static Property Type = new Property(6, String.class, "type", false, "TYPE");
        /**
         * Episode number, season number and duration are boxed Integer so that NULL survives a
         * round trip.
         */
        public final static Property EpisodeNumber = new Property(7, Integer.class, "episodeNumber", false, "EPISODE_NUMBER");
        public final static Property SeasonNumber = new Property(8, Integer.class, "seasonNumber", false, "SEASON_NUMBER");
        public final static Property Duration = new Property(9, Integer.class, "duration", false, "DURATION");
        /**
         * The two Date properties map to INTEGER columns that hold getTime() values.
         */
        public final static Property StartDate = new Property(10, java.util.Date.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(11, java.util.Date.class, "endDate", false, "END_DATE");
        /**
         * The time zone is kept as a separate string, because the stored millisecond dates carry
         * no zone themselves.
         */
        public final static Property TimeZone = new Property(12, String.class, "timeZone", false, "TIME_ZONE");
        public final static Property Genre = new Property(13, String.class, "genre", false, "GENRE");
        public final static Property ContentRating = new Property(14, String.class, "contentRating", false, "CONTENT_RATING");
        public final static Property Image = new Property(15, String.class, "image", false, "IMAGE");
    }

    public ScheduleDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Unlike the DAOs that attach a session to their entities, this class keeps no reference to
     * daoSession beyond passing it to the superclass.
     */
    public ScheduleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL on ID matches bindValues, which binds it without a null check.
        String sql = "CREATE TABLE " + constraint + "\"schedule\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NETWORK\" TEXT ," + // 1: network
                "\"NAME\" TEXT ," + // 2: name
                "\"FINAL_TITLE\" TEXT ," + // 3: finalTitle
                "\"DESCRIPTION\" TEXT ," + // 4: description
                "\"PREMIERE_TYPE\" TEXT ," + // 5: premiereType
                "\"TYPE\" TEXT ," + // 6: type
                "\"EPISODE_NUMBER\" INTEGER ," + // 7: episodeNumber
                "\"SEASON_NUMBER\" INTEGER ," + // 8: seasonNumber
                "\"DURATION\" INTEGER ," + // 9: duration
                "\"START_DATE\" INTEGER ," + // 10: startDate
                "\"END_DATE\" INTEGER ," + // 11: endDate
                "\"TIME_ZONE\" TEXT ," + // 12: timeZone
                "\"GENRE\" TEXT ," + // 13: genre
                "\"CONTENT_RATING\" TEXT ," + // 14: contentRating
                "\"IMAGE\" TEXT );"; // 15: image
        execSQL(db, sql);
        // Add Indexes
        execSQL(db, "CREATE INDEX " + constraint + "IDX_schedule_START_DATE ON schedule" +
                " (\"START_DATE\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // In SQLite, dropping the table also removes its START_DATE index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"schedule\"";
        execSQL(db, sql);
    }

    private static void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Schedule entity) {
        // Clearing is needed because the compiled statement is reused; without it, a null field
        // would keep the previous Schedule's value.
        stmt.clearBindings();
        // A null id would make Android's bindString throw IllegalArgumentException, so the ID must
        // be set before saving.
        stmt.bindString(1, entity.getId());

        String network = entity.getNetwork();
        if (network != null) {
            stmt.bindString(2, network);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String finalTitle = entity.getFinalTitle();
        if (finalTitle != null) {
            stmt.bindString(4, finalTitle);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }

        String premiereType = entity.getPremiereType();
        if (premiereType != null) {
            stmt.bindString(6, premiereType);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }

        Integer episodeNumber = entity.getEpisodeNumber();
        if (episodeNumber != null) {
            stmt.bindLong(8, episodeNumber);
        }

        Integer seasonNumber = entity.getSeasonNumber();
        if (seasonNumber != null) {
            stmt.bindLong(9, seasonNumber);
        }

        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(10, duration);
        }

        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            // getTime() gives milliseconds since the epoch; for example, a Date one minute after
            // the epoch is stored as 60000.
            stmt.bindLong(11, startDate.getTime());
        }

        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(12, endDate.getTime());
        }

        String timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindString(13, timeZone);
        }

        String genre = entity.getGenre();
        if (genre != null) {
            stmt.bindString(14, genre);
        }

        String contentRating = entity.getContentRating();
        if (contentRating != null) {
            stmt.bindString(15, contentRating);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(16, image);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text ID at offset + 0; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Schedule readEntity(Cursor cursor, int offset) {
        // The id is read without an isNull check because its column is NOT NULL; every other
        // column is checked so that NULL becomes null, and the two date columns are wrapped back
        // into Date objects, so a stored 60000 becomes a Date one minute after the epoch.
        Schedule entity = new Schedule( //
            cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // network
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // finalTitle
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // premiereType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // episodeNumber
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // seasonNumber
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // duration
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // startDate
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // endDate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // timeZone
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // genre
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // contentRating
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // image
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Schedule entity, int offset) {
        // Refreshes an existing instance field by field, replacing earlier values with null where
        // a column is NULL.
        entity.setId(cursor.getString(offset + 0));
        entity.setNetwork(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFinalTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPremiereType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEpisodeNumber(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSeasonNumber(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDuration(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        // new Date(long) reverses getTime(), so dates survive the round trip to the millisecond.
        entity.setStartDate(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setEndDate(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setTimeZone(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setGenre(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setContentRating(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setImage(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Schedule entity, long rowId) {
        // The rowid is not this table's key, so the ID set by the caller is returned instead.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Schedule entity) {
        // Null for a null entity; otherwise the ID, which is itself null if it was never set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true; the in-place readEntity overload relies on entities being mutable through
        // their setters.
        return true;
    }
    
}
