/*
 * Provides one process-wide holder for the app's greenDAO database and session. init injects
 * dependencies, then on a pool thread copies a bundled database file from assets when none exists
 * on disk, opens it through DatabaseHelper and builds a DaoSession. The database and session
 * fields are written before a flag is set under mDatabaseLock and waiters are notified.
 * getDaoSession blocks on that lock until the flag is set, so any thread may ask for the session
 * before setup finishes, but it can only return after init has been called and its task has
 * completed.
 */
package com.valvalio.fxnow.data;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.dao.DaoMaster;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.util.Lumberjack;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

/**
 * Manages the creation and configuration of the application database.
 */
public enum DatabaseManager {
    /**
     * The single enum constant makes the manager a singleton created by the JVM on first use.
     */
    INSTANCE;

    static final String TAG = DatabaseManager.class.getSimpleName();

    public static final String DB_PREFS = "com.valvalio.fxnow.db_prefs";
    public static final String DB_VERSION = "com.valvalio.fxnow.db_version";

    @Inject
    OkHttpClient mOkHttpClient;

    /**
     * Written by the init task before mDatabaseCreated is set under mDatabaseLock; readers that
     * take the same lock and see the flag also see these values.
     */
    SQLiteDatabase mDatabase;
    DaoSession mDaoSession;
    boolean mDatabaseCreated;

    /**
     * Guards mDatabaseCreated and carries the wait/notifyAll handshake between the init task and
     * getDaoSession.
     */
    final Object mDatabaseLock = new Object();

    /**
     * Listens for completion of database generation.
     */
    public interface DatabaseListener {
        void onDatabaseCreated();
    }
    
    public void init(final FXNowApplication application) {
        // Injection runs on the calling thread before the background task starts, so mOkHttpClient
        // is set by the time init returns.
        application.getFxComponent().injectDatabaseManager(this);
        AsyncTask<Void, Void, Void> initTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The asset copy must finish before the helper opens the path; otherwise the
                // helper would create an empty database there, and the copy would then be skipped
                // because the file exists.
                checkAssetDb(application);

                // Version 1 with an empty onUpgrade; if the file is still absent here, for example
                // after a failed copy, the helper builds the tables through onCreate.
                DatabaseHelper helper = new DatabaseHelper(application, "fx_video.db", 1);
                SQLiteDatabase db = helper.getWritableDatabase();

                DaoMaster daoMaster = new DaoMaster(db);
                DaoSession daoSession = daoMaster.newSession();

                mDatabase = db;
                mDaoSession = daoSession;

                // Setting the flag and calling notifyAll inside the lock means a waiter cannot
                // miss the signal between checking the flag and calling wait.
                synchronized (mDatabaseLock) {
                    mDatabaseCreated = true;
                    mDatabaseLock.notifyAll();
                }

                return null;
            }
        };
        
        // THREAD_POOL_EXECUTOR runs the task in parallel instead of on AsyncTask's default serial
        // executor, so it does not queue behind other AsyncTasks.
        initTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Check if the database exists in internal storage. If it doesn't, copy it from the assets. */
    void checkAssetDb(Application application) {

        File databaseFile = application.getDatabasePath("fx_video.db");
        if (!databaseFile.exists()) {
            Lumberjack.d(TAG, "Importing local database...");
            InputStream databaseIn = null;
            FileOutputStream databaseOut = null;
            try {
                // The databases directory may not exist yet on a fresh install; mkdirs creates it
                // so FileOutputStream can create the file.
                databaseFile.getParentFile().mkdirs();
                databaseIn = application.getAssets().open("fx_video.db");
                databaseOut = new FileOutputStream(databaseFile);
                copy(databaseIn, databaseOut);
            } catch (Exception e) {
                Lumberjack.e(TAG, "Error importing local database.", e);
                // Closing the stream and then deleting the partial file leaves no truncated copy
                // behind, so the next check sees no file and tries the import again.
                closeQuietly(databaseOut);
                databaseFile.delete();
            } finally {
                closeQuietly(databaseIn);
                closeQuietly(databaseOut);
            }
        } else {
            Lumberjack.d(TAG, "Local database already exists.");
        }
    }

    /**
     * Streams may still be null when an exception occurs before they are opened, hence the null
     * check; close failures are dropped.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1 at end of stream, then syncs the file descriptor
     * so the bytes reach storage before SQLite opens the file. Both streams are closed here, so
     * the closeQuietly calls in checkAssetDb close them a second time.
     */
    private void copy(InputStream from, FileOutputStream to) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = from.read(buffer)) > 0) {
            to.write(buffer, 0, read);
        }

        to.getFD().sync();
        from.close();
        to.close();
    }

    /**
     * An interrupt is swallowed and waiting resumes, so this returns only once the init task has
     * set the flag. The enum's own monitor is held throughout, so concurrent callers queue on it
     * while one caller waits.
     */
    public synchronized DaoSession getDaoSession() {
        synchronized (mDatabaseLock) {
            while (!mDatabaseCreated) {
                try {
                    mDatabaseLock.wait();
                } catch (InterruptedException ignored){}
            }
            return mDaoSession;
        }
    }

    /**
     * Handles creation and upgrades of the database.
     */
    class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Creates every greenDAO table; the false flag leaves out IF NOT EXISTS.
            DaoMaster.createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        private void recreateDB(SQLiteDatabase db) {
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
        }
    }
}
