/*
 * Maps rows of the SQLite table video_gueststar, which links a guest star id to a video id, to
 * VideoGuestStarRelation objects and back, for the greenDAO framework. createTable and dropTable
 * manage the schema. bindValues writes an entity's two fields into an insert or update statement,
 * and the readEntity overloads rebuild entities from a cursor. The table has no primary key, so
 * every key hook returns null and the key type is Void. Column positions must agree across
 * Properties, the CREATE statement, the binding indices and the cursor offsets.
 */
package com.valvalio.fxnow.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valvalio.fxnow.data.AbstractObservableDao;
import com.valvalio.fxnow.data.VideoGuestStarRelation;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "video_gueststar".
*/
public class VideoGuestStarRelationDao extends AbstractObservableDao<VideoGuestStarRelation, Void> {

    /**
     * Table name as used in SQL. The quoted name in createTable and dropTable must stay the same
     * as this value.
     */
    public static final String TABLENAME = "video_gueststar";

    /**
     * Properties of entity VideoGuestStarRelation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal. Ordinal 0 is cursor offset+0 and
         * statement parameter 1.
         */
        public final static Property GuestStarId = new Property(0, Long.class, "guestStarId", false, "GUEST_STAR_ID");
        /**
         * Ordinal 1 is cursor offset+1 and statement parameter 2. It is the indexed column.
         */
        public final static Property VideoId = new Property(1, String.class, "videoId", false, "VIDEO_ID");
    }

    public VideoGuestStarRelationDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to the base class along with the config.
     */
    public VideoGuestStarRelationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both columns are nullable and neither is a primary key, so the same pair can be stored
        // more than once.
        String sql = "CREATE TABLE " + constraint + "\"video_gueststar\" (" + //
                "\"GUEST_STAR_ID\" INTEGER ," + // 0: guestStarId
                "\"VIDEO_ID\" TEXT );"; // 1: videoId
        // The index on VIDEO_ID serves lookups of a video's guest stars. Its name takes the same
        // IF NOT EXISTS option as the table, so a repeated call with ifNotExists true does not
        // fail.
        execSQL(db, sql);
        // Add Indexes
        execSQL(db, "CREATE INDEX " + constraint + "IDX_video_gueststar_VIDEO_ID ON video_gueststar" +
                " (\"VIDEO_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"video_gueststar\"";
        execSQL(db, sql);
    }

    private static void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, VideoGuestStarRelation entity) {
        // Clears the previous entity's values first. A null field is then left unbound and stored
        // as NULL, instead of reusing the last bound value.
        stmt.clearBindings();

        Long guestStarId = entity.getGuestStarId();
        if (guestStarId != null) {
            // SQLite parameter indices are 1-based: 1 is GUEST_STAR_ID and 2 is VIDEO_ID, in the
            // column order of the CREATE statement.
            stmt.bindLong(1, guestStarId);
        }

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(2, videoId);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column there is nothing to read, so the Void key is always null.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public VideoGuestStarRelation readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so a join can place this table's columns anywhere
        // in a wider row. A SQL NULL becomes a Java null, not 0 or an empty string.
        VideoGuestStarRelation entity = new VideoGuestStarRelation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // guestStarId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // videoId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoGuestStarRelation entity, int offset) {
        // Refills an existing instance in place, with the same offsets and NULL handling as the
        // constructor form.
        entity.setGuestStarId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(VideoGuestStarRelation entity, long rowId) {
        // The SQLite row id is not kept on the entity, since it has no key field to store it in.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(VideoGuestStarRelation entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always true, so the base class allows updates of these entities.
        return true;
    }
    
}
