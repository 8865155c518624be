/*
 * Holds schema version 34 and the full list of generated DAOs, and uses that list in three ways.
 * It creates or drops every table in one call, it registers each DAO class so its config lands in
 * daoConfigMap, and it hands those configs to new DaoSession objects. The nested OpenHelper ties
 * the version to SQLiteOpenHelper, whose onCreate builds all tables, while DevOpenHelper adds an
 * onUpgrade that discards all stored rows and rebuilds the schema. A new DAO must be added to the
 * create list, the drop list and the constructor, or tables and sessions fall out of step.
 */
package com.valvalio.fxnow.data.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 34): knows all DAOs.
*/ 
public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this number with the version stored in the database file, and a
     * higher value here makes it call onUpgrade with the old and new numbers.
     */
    public static final int SCHEMA_VERSION = 34;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is false, a table that already exists makes execSQL throw, and the
        // tables later in the list are not created.
        ShowDao.createTable(db, ifNotExists);
        SeasonDao.createTable(db, ifNotExists);
        VideoDao.createTable(db, ifNotExists);
        LongDescriptionDao.createTable(db, ifNotExists);
        RelatedVideoDao.createTable(db, ifNotExists);
        FeatureDao.createTable(db, ifNotExists);
        CollectionDao.createTable(db, ifNotExists);
        CollectionVideoDao.createTable(db, ifNotExists);
        PopularitySeasonDao.createTable(db, ifNotExists);
        PopularityEpisodeDao.createTable(db, ifNotExists);
        TuneInDao.createTable(db, ifNotExists);
        ScheduleDao.createTable(db, ifNotExists);
        FeedContentDao.createTable(db, ifNotExists);
        GuestStarDao.createTable(db, ifNotExists);
        VideoGuestStarRelationDao.createTable(db, ifNotExists);
        CharacterDao.createTable(db, ifNotExists);
        CharacterDetailDao.createTable(db, ifNotExists);
        CharacterQuoteDao.createTable(db, ifNotExists);
        CharacterPlaylistDao.createTable(db, ifNotExists);
        CharacterMomentDao.createTable(db, ifNotExists);
        CharacterRelativeDao.createTable(db, ifNotExists);
        CharacterSpotlightDao.createTable(db, ifNotExists);
        CharacterSpotlightCharactersDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is true, a missing table is skipped instead of raising an error, so a
        // partly built schema can still be dropped.
        ShowDao.dropTable(db, ifExists);
        SeasonDao.dropTable(db, ifExists);
        VideoDao.dropTable(db, ifExists);
        LongDescriptionDao.dropTable(db, ifExists);
        RelatedVideoDao.dropTable(db, ifExists);
        FeatureDao.dropTable(db, ifExists);
        CollectionDao.dropTable(db, ifExists);
        CollectionVideoDao.dropTable(db, ifExists);
        PopularitySeasonDao.dropTable(db, ifExists);
        PopularityEpisodeDao.dropTable(db, ifExists);
        TuneInDao.dropTable(db, ifExists);
        ScheduleDao.dropTable(db, ifExists);
        FeedContentDao.dropTable(db, ifExists);
        GuestStarDao.dropTable(db, ifExists);
        VideoGuestStarRelationDao.dropTable(db, ifExists);
        CharacterDao.dropTable(db, ifExists);
        CharacterDetailDao.dropTable(db, ifExists);
        CharacterQuoteDao.dropTable(db, ifExists);
        CharacterPlaylistDao.dropTable(db, ifExists);
        CharacterMomentDao.dropTable(db, ifExists);
        CharacterRelativeDao.dropTable(db, ifExists);
        CharacterSpotlightDao.dropTable(db, ifExists);
        CharacterSpotlightCharactersDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because onUpgrade is left to subclasses. The version passed to the super
     * constructor decides whether onCreate runs for a fresh file or onUpgrade runs for an older
     * one.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // SQLiteOpenHelper calls onCreate only for a database with no stored version, so plain
            // CREATE TABLE is used here, without IF NOT EXISTS.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade and recreates them. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // No data is carried across: the same step runs for every oldVersion, and IF EXISTS
            // lets it succeed even when some tables were never made.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Each registration reads a DAO class into a DaoConfig stored in daoConfigMap under that
        // class. DaoSession looks up configs by these same classes, so a DAO left out here has no
        // entry there.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ShowDao.class);
        registerDaoClass(SeasonDao.class);
        registerDaoClass(VideoDao.class);
        registerDaoClass(LongDescriptionDao.class);
        registerDaoClass(RelatedVideoDao.class);
        registerDaoClass(FeatureDao.class);
        registerDaoClass(CollectionDao.class);
        registerDaoClass(CollectionVideoDao.class);
        registerDaoClass(PopularitySeasonDao.class);
        registerDaoClass(PopularityEpisodeDao.class);
        registerDaoClass(TuneInDao.class);
        registerDaoClass(ScheduleDao.class);
        registerDaoClass(FeedContentDao.class);
        registerDaoClass(GuestStarDao.class);
        registerDaoClass(VideoGuestStarRelationDao.class);
        registerDaoClass(CharacterDao.class);
        registerDaoClass(CharacterDetailDao.class);
        registerDaoClass(CharacterQuoteDao.class);
        registerDaoClass(CharacterPlaylistDao.class);
        registerDaoClass(CharacterMomentDao.class);
        registerDaoClass(CharacterRelativeDao.class);
        registerDaoClass(CharacterSpotlightDao.class);
        registerDaoClass(CharacterSpotlightCharactersDao.class);
    }
    
    public DaoSession newSession() {
        // With session scope, each DaoSession keeps its own identity cache, so a row loaded twice
        // within one session yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
