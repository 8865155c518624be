/*
 * Creates, drops and registers the tables of the sixteen DAOs as one schema version, and hands out
 * DaoSession objects. The constructor registers every DAO class with the greenDAO base, which
 * builds the config map that each new session clones. OpenHelper creates all tables on a fresh
 * database, and DevOpenHelper recreates them on any version change.
 */
package com.valvalio.fxnow.simpsonsworld.data.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    /**
     * This value is passed to SQLiteOpenHelper. When an installed database has a lower version,
     * raising this number makes Android call onUpgrade the next time the database is opened.
     */
    public static final int SCHEMA_VERSION = 8;

    /**
     * With ifNotExists false, each create fails if its table is already there; with true, the call
     * does nothing for tables that exist.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        ShowDao.createTable(db, ifNotExists);
        SeasonDao.createTable(db, ifNotExists);
        VideoDao.createTable(db, ifNotExists);
        DialogueDao.createTable(db, ifNotExists);
        LongDescriptionDao.createTable(db, ifNotExists);
        FeatureDao.createTable(db, ifNotExists);
        CollectionDao.createTable(db, ifNotExists);
        VideoCollectionDao.createTable(db, ifNotExists);
        TuneInDao.createTable(db, ifNotExists);
        ScheduleDao.createTable(db, ifNotExists);
        FeedContentDao.createTable(db, ifNotExists);
        RelatedVideoDao.createTable(db, ifNotExists);
        CastMemberDao.createTable(db, ifNotExists);
        VideoCastMemberRelationDao.createTable(db, ifNotExists);
        GuestStarDao.createTable(db, ifNotExists);
        VideoGuestStarRelationDao.createTable(db, ifNotExists);
    }

    /**
     * Runs in the same order as createAllTables, and each call drops only its own table.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        ShowDao.dropTable(db, ifExists);
        SeasonDao.dropTable(db, ifExists);
        VideoDao.dropTable(db, ifExists);
        DialogueDao.dropTable(db, ifExists);
        LongDescriptionDao.dropTable(db, ifExists);
        FeatureDao.dropTable(db, ifExists);
        CollectionDao.dropTable(db, ifExists);
        VideoCollectionDao.dropTable(db, ifExists);
        TuneInDao.dropTable(db, ifExists);
        ScheduleDao.dropTable(db, ifExists);
        FeedContentDao.dropTable(db, ifExists);
        RelatedVideoDao.dropTable(db, ifExists);
        CastMemberDao.dropTable(db, ifExists);
        VideoCastMemberRelationDao.dropTable(db, ifExists);
        GuestStarDao.dropTable(db, ifExists);
        VideoGuestStarRelationDao.dropTable(db, ifExists);
    }

    /**
     * Left abstract because it supplies onCreate but not onUpgrade, which SQLiteOpenHelper
     * requires, so every subclass must decide how to move from an older version.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // A fresh database has no tables yet, so a plain CREATE is used and any clash raises
            // an error.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all tables on upgrade!
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps the drop from throwing when an older version lacks one of the
            // tables. All stored rows are lost, for example every saved collection when moving
            // from version 7 to 8.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Every DAO that DaoSession looks up must be registered here. Otherwise its entry in
     * daoConfigMap is missing and the session constructor fails when it clones that entry.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ShowDao.class);
        registerDaoClass(SeasonDao.class);
        registerDaoClass(VideoDao.class);
        registerDaoClass(DialogueDao.class);
        registerDaoClass(LongDescriptionDao.class);
        registerDaoClass(FeatureDao.class);
        registerDaoClass(CollectionDao.class);
        registerDaoClass(VideoCollectionDao.class);
        registerDaoClass(TuneInDao.class);
        registerDaoClass(ScheduleDao.class);
        registerDaoClass(FeedContentDao.class);
        registerDaoClass(RelatedVideoDao.class);
        registerDaoClass(CastMemberDao.class);
        registerDaoClass(VideoCastMemberRelationDao.class);
        registerDaoClass(GuestStarDao.class);
        registerDaoClass(VideoGuestStarRelationDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Defaults to a session-wide identity scope, so loading the same key twice in one session
        // returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
