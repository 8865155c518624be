/*
 * Keeps one shared handle to the app's SQLite database and the greenDAO session built on it, and
 * maintains four full-text search tables. init runs on a background task and holds mDatabaseLock
 * for the whole setup. When the stored data version differs from the hard-coded one, it deletes
 * the database file, copies the packaged asset database into place, and opens the file through
 * DatabaseHelper, which builds the DAO and FTS tables if the file has no schema. getDaoSession
 * blocks until that setup has signalled completion. The update*TextSearch methods then write rows
 * into the FTS tables inside transactions on the same database.
 */
package com.valvalio.fxnow.simpsonsworld.data;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;

import com.valvalio.fxnow.simpsonsworld.data.dao.DaoMaster;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;
import com.valvalio.fxnow.util.Lumberjack;

import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Singleton class to handle DAO access
 */
public enum DatabaseManager {
    /**
     * The enum constant gives a single instance that the JVM creates once, when the class is first
     * used.
     */
    INSTANCE;

    /**
     * Names of the preferences file and key that hold the data version imported on a previous
     * launch; init compares against it and checkAssetDb removes it.
     */
    public static final String DB_PREFS = "com.valvalio.fxnow.db_prefs";
    public static final String DB_VERSION = "com.valvalio.fxnow.db_version";
    private static final String TAG = DatabaseManager.class.getSimpleName();

    /**
     * mDaoSession, mDatabase and mDatabaseCreated are written once by init under mDatabaseLock and
     * read by getDaoSession under the same lock.
     */
    private DaoSession mDaoSession;
    private boolean mDatabaseCreated;
    private SQLiteDatabase mDatabase;
    private final Object mDatabaseLock = new Object();

    /**
     * Returns at once; the setup below runs on an AsyncTask background thread, so callers get the
     * session through getDaoSession rather than from this method.
     */
    public void init(final Application app) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The lock is held from the version check until notifyAll, so no reader can see a
                // half-built session.
                synchronized (mDatabaseLock) {
                    // This value is compared with the stored version and is also passed to the
                    // helper as the SQLite schema version.
                    int versionCode = 8;

                    // Delete the database if a new data update has been installed.
                    SharedPreferences preferences = app.getSharedPreferences(DB_PREFS, Context.MODE_PRIVATE);
                    // A missing key reads as -1, which never equals versionCode, so the first
                    // launch goes through the delete-and-import path. For example, a stored 7
                    // against the current value removes the file and re-imports the asset.
                    int oldVersion = preferences.getInt(DB_VERSION, -1);
                    if (versionCode != oldVersion) {
                        File dbFile = app.getDatabasePath("simpsons_world.db");
                        dbFile.delete();
                    }
                    // Recorded before the import. checkAssetDb clears it again if the import
                    // fails, so the next launch deletes the file and imports again.
                    preferences.edit().putInt(DB_VERSION, versionCode).apply();

                    // Must run before the helper opens the file; otherwise the helper would create
                    // an empty database, and checkAssetDb would then find a file and skip the
                    // import.
                    checkAssetDb(app);

                    DatabaseHelper helper = new DatabaseHelper(app, "simpsons_world.db", versionCode);
                    // For a file with no schema version, SQLiteOpenHelper calls onCreate here, so
                    // the DAO and FTS tables exist before the session is built.
                    SQLiteDatabase db = helper.getWritableDatabase();

                    DaoMaster daoMaster = new DaoMaster(db);
                    mDatabase = db;
                    // With no identity scope, greenDAO keeps no cache of loaded entities, so each
                    // query builds new objects.
                    mDaoSession = daoMaster.newSession(IdentityScopeType.None);

                    // The flag is set and waiters are woken while the lock is still held, so a
                    // getDaoSession caller cannot miss the wake-up between its check and its wait.
                    mDatabaseCreated = true;
                    mDatabaseLock.notifyAll();
                    return null;
                }
            }
        }.execute();
    }

    /**
     * Import a local packaged SQLite database if one does not already exists.
     * @param app Application context.
     */
    private void checkAssetDb(Application app) {
        // Uses the same file name that init deletes and that DatabaseHelper opens.
        File dbFile = app.getDatabasePath("simpsons_world.db");
        if (!dbFile.exists()) {
            Lumberjack.d(TAG, "Importing local database...");
            try {
                // The app's database directory may not exist yet on a fresh install, and
                // FileOutputStream would fail without it.
                dbFile.getParentFile().mkdirs();
                InputStream src = app.getAssets().open("simpsons_world.db");
                try {
                    // copy closes both streams itself, including the new FileOutputStream.
                    copy(src, new FileOutputStream(dbFile));
                } finally {
                    src.close();
                }
            } catch (Exception e) {
                // Failure is logged, any partial file is removed and the stored version is
                // cleared. init carries on and the helper creates a new file.
                Lumberjack.e(TAG, "Error importing local database.", e);
                // A half-copied file would otherwise count as present and be skipped on later
                // launches. Removing the version key makes the next init read -1, delete the file
                // and try the import again.
                dbFile.delete();
                app.getSharedPreferences(DB_PREFS, Context.MODE_PRIVATE).edit().remove(DB_VERSION).apply();
            }
        } else
            Lumberjack.d(TAG, "Local database already exists.");
    }

    /**
     * Reads up to 1024 bytes at a time and writes exactly the count read, until read returns -1 at
     * the end of the stream. sync flushes the file to storage before SQLite opens it. The nested
     * finally closes dst even when closing src throws.
     */
    private void copy(InputStream src, FileOutputStream dst) throws IOException {
        byte[] buf = new byte[1024];
        int len;
        try {
            while ((len = src.read(buf)) > 0)
                dst.write(buf, 0, len);
            dst.getFD().sync();
        } finally {
            try {
                src.close();
            } finally {
                dst.close();
            }
        }
    }

    /**
     * Blocks the calling thread until init has finished, so a call from the main thread waits for
     * the background setup. An interrupt is swallowed and the loop waits again. The while
     * re-checks the flag after each wake-up, so a spurious wake-up does not return a null session.
     */
    public synchronized DaoSession getDaoSession() {
        synchronized (mDatabaseLock) {
            while (!mDatabaseCreated) {
                try {
                    mDatabaseLock.wait();
                } catch (InterruptedException ignore) {}
            }
            return mDaoSession;
        }
    }

    /**
     * Updates the FTS table for a list of Videos.
     * @param videos A list of videos to process
     */
    public void updateVideoTextSearch(List<Video> videos) {
        // Needs mDatabase to have been set by init, which is guaranteed once getDaoSession has
        // returned. All rows are written in one transaction, and anything thrown before
        // setTransactionSuccessful rolls the whole batch back.
        mDatabase.beginTransaction();
        try {
            // The FTS table has no unique key on the id column, so an upsert is done by hand:
            // update the row with this id, then insert only if no row matched.
            String updateQuery = String.format("UPDATE %s SET %s = ?, %s = ?, %s = ? WHERE %s = ?",
                    VideoFtsTable.TABLE_NAME, VideoFtsTable.COLUMN_TITLE,
                    VideoFtsTable.COLUMN_DESCRIPTION, VideoFtsTable.COLUMN_DIALOGUE,
                    VideoFtsTable.COLUMN_VIDEO_ID);
            SQLiteStatement updateStatement = mDatabase.compileStatement(updateQuery);

            String insertQuery = String.format("INSERT INTO %s(%s, %s, %s, %s) VALUES(?, ?, ?, ?)",
                    VideoFtsTable.TABLE_NAME, VideoFtsTable.COLUMN_VIDEO_ID,
                    VideoFtsTable.COLUMN_TITLE, VideoFtsTable.COLUMN_DESCRIPTION,
                    VideoFtsTable.COLUMN_DIALOGUE);
            SQLiteStatement insertStatement = mDatabase.compileStatement(insertQuery);

            // The two compiled statements are reused for every video, and each bind replaces the
            // previous video's values.
            for (Video video : videos) {
                String id = video.getGuid();
                String title = video.getName();
                String description = video.getDescription();
                Dialogue dialogue = video.getDialogue();

                // An empty string stores no searchable words in the dialogue column while still
                // giving it a text value.
                String dialogueText;
                // Dialogue may or may not exist for a certain video.
                if (dialogue != null)
                    dialogueText = dialogue.getDialogue();
                else
                    dialogueText = "";

                // Attempt to update first
                bindStringAtPosition(updateStatement, 1, title);
                bindStringAtPosition(updateStatement, 2, description);
                bindStringAtPosition(updateStatement, 3, dialogueText);
                bindStringAtPosition(updateStatement, 4, id);
                // Returns the number of rows changed. For an id already indexed it returns 1 and
                // the insert is skipped; for a new id it returns 0 and the row is inserted below.
                int numRowsUpdated = updateStatement.executeUpdateDelete();

                if (numRowsUpdated == 0) {
                    bindStringAtPosition(insertStatement, 1, id);
                    bindStringAtPosition(insertStatement, 2, title);
                    bindStringAtPosition(insertStatement, 3, description);
                    bindStringAtPosition(insertStatement, 4, dialogueText);

                    // A failed insert returns -1. It is only logged: the loop goes on and the
                    // transaction still commits.
                    if (insertStatement.executeInsert() == -1L)
                        Lumberjack.e(TAG, "Error creating row!");
                }
            }

            updateStatement.close();
            insertStatement.close();
            // Reached only if the loop finished; endTransaction in the finally then commits, or
            // rolls back if an exception skipped this line.
            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
        }
    }

    /**
     * SQLiteStatement Helper that binds a String value to a given position in its query.
     * @param statement The statement that is bound
     * @param position The position where the string should be bound
     * @param value The String value to bind, or null for a null value.
     */
    private void bindStringAtPosition(SQLiteStatement statement, int position, String value) {
        // SQLiteStatement.bindString throws on a null value, so nulls go through bindNull instead.
        if (value != null)
            statement.bindString(position, value);
        else
            statement.bindNull(position);
    }

    /**
     * Updates the FTS table for a list of Collections.
     * @param collections A list of collections to process
     */
    public void updateCollectionTextSearch(List<Collection> collections) {
        // Same update-then-insert pattern as the video method, storing only the title and keyed by
        // the collection's string id.
        String updateQuery = String.format("UPDATE %s SET %s = ? WHERE %s = ?",
                CollectionFtsTable.TABLE_NAME, CollectionFtsTable.COLUMN_TITLE,
                CollectionFtsTable.COLUMN_COLLECTION_ID);
        SQLiteStatement updateStatement = mDatabase.compileStatement(updateQuery);

        String insertQuery = String.format("INSERT INTO %s(%s, %s) VALUES(?, ?)",
                CollectionFtsTable.TABLE_NAME, CollectionFtsTable.COLUMN_COLLECTION_ID,
                CollectionFtsTable.COLUMN_TITLE);
        SQLiteStatement insertStatement = mDatabase.compileStatement(insertQuery);

        // The statements are compiled before the transaction and closed in the finally after it
        // ends, so they are released even on an exception.
        mDatabase.beginTransaction();
        try {
            for (Collection collection : collections) {
                String id = collection.getId();
                String title = collection.getTitle();

                // Attempt to update first
                bindStringAtPosition(updateStatement, 1, title);
                bindStringAtPosition(updateStatement, 2, id);
                int numRowsUpdated = updateStatement.executeUpdateDelete();

                if (numRowsUpdated == 0) {
                    bindStringAtPosition(insertStatement, 1, id);
                    bindStringAtPosition(insertStatement, 2, title);

                    // A failed insert is logged and the remaining collections are still processed.
                    if (insertStatement.executeInsert() == -1L)
                        Lumberjack.e(TAG, "Error creating row!");
                }
            }

            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
            updateStatement.close();
            insertStatement.close();
        }
    }

    /**
     * Updates the FTS table for a list of CastMembers.
     * @param castMembers A list of cast members to process
     */
    public void updateCastMemberTextSearch(List<CastMember> castMembers) {
        // Same upsert pattern for cast members, but keyed by a numeric id.
        String updateQuery = String.format("UPDATE %s SET %s = ? WHERE %s = ?",
                CastMemberFtsTable.TABLE_NAME, CastMemberFtsTable.COLUMN_NAME,
                CastMemberFtsTable.COLUMN_CAST_MEMBER_ID);
        SQLiteStatement updateStatement = mDatabase.compileStatement(updateQuery);

        String insertQuery = String.format("INSERT INTO %s(%s, %s) VALUES(?, ?)",
                CastMemberFtsTable.TABLE_NAME, CastMemberFtsTable.COLUMN_CAST_MEMBER_ID,
                CastMemberFtsTable.COLUMN_NAME);
        SQLiteStatement insertStatement = mDatabase.compileStatement(insertQuery);

        mDatabase.beginTransaction();
        try {
            for (CastMember castMember : castMembers) {
                // id is a Long that bindLong unboxes, so a null id throws NullPointerException and
                // the transaction rolls back.
                Long id = castMember.getId();
                String name = castMember.getName();

                // Attempt to update first
                bindStringAtPosition(updateStatement, 1, name);
                updateStatement.bindLong(2, id);
                int numRowsUpdated = updateStatement.executeUpdateDelete();

                if (numRowsUpdated == 0) {
                    insertStatement.bindLong(1, id);
                    bindStringAtPosition(insertStatement, 2, name);

                    if (insertStatement.executeInsert() == -1L)
                        Lumberjack.e(TAG, "Error creating row!");
                }
            }

            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
            updateStatement.close();
            insertStatement.close();
        }
    }

    /**
     * Updates the FTS table for a list of GuestStars.
     * @param guestStars A List of GuestStars to process
     */
    public void updateGuestStarTextSearch(List<GuestStar> guestStars) {
        // Same upsert pattern as cast members, applied to the guest star table.
        String updateQuery = String.format("UPDATE %s SET %s = ? WHERE %s = ?",
                GuestStarFtsTable.TABLE_NAME, GuestStarFtsTable.COLUMN_NAME,
                GuestStarFtsTable.COLUMN_GUEST_STAR_ID);
        SQLiteStatement updateStatement = mDatabase.compileStatement(updateQuery);

        String insertQuery = String.format("INSERT INTO %s(%s, %s) VALUES(?, ?)",
                GuestStarFtsTable.TABLE_NAME, GuestStarFtsTable.COLUMN_GUEST_STAR_ID,
                GuestStarFtsTable.COLUMN_NAME);
        SQLiteStatement insertStatement = mDatabase.compileStatement(insertQuery);

        mDatabase.beginTransaction();
        try {
            for (GuestStar guestStar : guestStars) {
                // As with cast members, a null id fails on unboxing in bindLong and rolls back the
                // batch.
                Long id = guestStar.getId();
                String name = guestStar.getName();

                // Attempt to update first
                bindStringAtPosition(updateStatement, 1, name);
                updateStatement.bindLong(2, id);
                int numRowsUpdated = updateStatement.executeUpdateDelete();

                if (numRowsUpdated == 0) {
                    insertStatement.bindLong(1, id);
                    bindStringAtPosition(insertStatement, 2, name);

                    if (insertStatement.executeInsert() == -1L)
                        Lumberjack.e(TAG, "Error creating row!");
                }
            }

            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
            updateStatement.close();
            insertStatement.close();
        }
    }

    /**
     * Creates the FTS tables.
     * @param db The database to create the tables in.
     */
    private void createFtsTables(SQLiteDatabase db) {
        // Video Table
        String videoFtsCreateQuery = String.format(
                "CREATE VIRTUAL TABLE %s USING fts4(%s, %s, %s, %s, tokenize=porter);",
                VideoFtsTable.TABLE_NAME, VideoFtsTable.COLUMN_VIDEO_ID, VideoFtsTable.COLUMN_TITLE,
                VideoFtsTable.COLUMN_DESCRIPTION, VideoFtsTable.COLUMN_DIALOGUE);
        // fts4 indexes every listed column, the id included, and the porter tokenizer stems words
        // so that, for example, "running" matches a search for "run".
        db.execSQL(videoFtsCreateQuery);

        // Collection Table
        String collectionFtsCreateQuery = String.format(
                "CREATE VIRTUAL TABLE %s USING fts4(%s, %s, tokenize=porter);",
                CollectionFtsTable.TABLE_NAME, CollectionFtsTable.COLUMN_COLLECTION_ID,
                CollectionFtsTable.COLUMN_TITLE);
        // Each create statement has no IF NOT EXISTS, so it throws if the table already exists; it
        // is meant for a fresh database.
        db.execSQL(collectionFtsCreateQuery);

        // Cast/Crew Table
        String castMemberFtsCreateQuery = String.format(
                "CREATE VIRTUAL TABLE %s USING fts4(%s, %s, tokenize=porter);",
                CastMemberFtsTable.TABLE_NAME, CastMemberFtsTable.COLUMN_CAST_MEMBER_ID,
                CastMemberFtsTable.COLUMN_NAME);
        db.execSQL(castMemberFtsCreateQuery);

        // GuestStar Table
        String guestStarFtsCreateQuery = String.format(
                "CREATE VIRTUAL TABLE %s USING fts4(%s, %s, tokenize=porter);",
                GuestStarFtsTable.TABLE_NAME, GuestStarFtsTable.COLUMN_GUEST_STAR_ID,
                GuestStarFtsTable.COLUMN_NAME);
        db.execSQL(guestStarFtsCreateQuery);
    }

    /**
     * Deletes the FTS tables.
     * @param db The database to delete the tables from.
     */
    private void deleteFtsTables(SQLiteDatabase db) {
        // Video Table
        String dropVideoFtsTable = String.format("DROP TABLE %s", VideoFtsTable.TABLE_NAME);
        // Each drop statement has no IF EXISTS, so it throws if the table is absent.
        db.execSQL(dropVideoFtsTable);

        // Collection Table
        String dropCollectionFtsTable = String.format("DROP TABLE %s",
                CollectionFtsTable.TABLE_NAME);
        db.execSQL(dropCollectionFtsTable);

        // Cast/Crew Table
        String dropCastMemberFtsTable = String.format("DROP TABLE %s",
                CastMemberFtsTable.TABLE_NAME);
        db.execSQL(dropCastMemberFtsTable);

        // Guest Star Table
        String dropGuestStarFtsTable = String.format("DROP TABLE %s",
                GuestStarFtsTable.TABLE_NAME);
        db.execSQL(dropGuestStarFtsTable);
    }

    /**
     * Creates the DAO and FTS tables for a new database.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * A null cursor factory uses SQLite's default cursors; versionCode becomes the schema
         * version the helper checks on open.
         */
        public DatabaseHelper(Context context, String name, int versionCode) {
            super(context, name, null, versionCode);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // ifNotExists is false, so greenDAO issues a plain CREATE for each entity table; this
            // runs only on a database without a schema.
            DaoMaster.createAllTables(db, false);
            createFtsTables(db);
        }

        /**
         * Does nothing; when the data version changes, init deletes the file and imports a new one
         * before the helper opens it.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /**
         * Recreates the database by deleting tables and then readding them.
         * @param db The database to recreate tables/etc in.
         */
        private void recreateDB(SQLiteDatabase db) {
            // The DAO tables are dropped with ifExists true, but the FTS drops throw if a table is
            // missing. Both happen before onCreate rebuilds the tables.
            DaoMaster.dropAllTables(db, true);
            deleteFtsTables(db);

            onCreate(db);
        }
    }

    /**
     * Video FTS Table constants.
     */
    public static class VideoFtsTable {
        /**
         * These names are used by the create, drop and upsert queries alike, so renaming one
         * changes all of them together.
         */
        public static final String TABLE_NAME = "fts_video";

        public static final String COLUMN_VIDEO_ID = "video_id";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_DESCRIPTION = "description";
        public static final String COLUMN_DIALOGUE = "dialogue";
    }

    /**
     * Collection FTS Table constants.
     */
    public static class CollectionFtsTable {
        /**
         * Table and column names for the collection search index, shared by the create, drop and
         * upsert queries.
         */
        public static final String TABLE_NAME = "fts_collections";

        public static final String COLUMN_COLLECTION_ID = "collection_id";
        public static final String COLUMN_TITLE = "title";
    }

    /**
     * Cast Member FTS Table constants.
     */
    public static class CastMemberFtsTable {
        /**
         * Table and column names for the cast and crew search index.
         */
        public static final String TABLE_NAME = "fts_cast_crew";

        public static final String COLUMN_CAST_MEMBER_ID = "cast_member_id";
        public static final String COLUMN_NAME = "name";
    }

    /**
     * Guest Star FTS Table constants.
     */
    public static class GuestStarFtsTable {
        /**
         * Table and column names for the guest star search index.
         */
        public static final String TABLE_NAME = "fts_guest_star";

        public static final String COLUMN_GUEST_STAR_ID = "guest_star_id";
        public static final String COLUMN_NAME = "name";
    }
}
