/*
 * Opens and caches one SQLiteDatabase, choosing its location from the name, and drives schema
 * setup through subclass callbacks. getWritableDatabase opens or creates the file, runs onCreate
 * for a new database (stored version 0) or onUpgrade when the stored version differs, stamps the
 * new version inside a transaction, then calls onOpen. getReadableDatabase tries that path first
 * and falls back to a read-only open only if it throws SQLiteException. Both methods and close are
 * synchronized and share the cached database and the initializing flag, which turns a re-entrant
 * call from a callback into an IllegalStateException.
 */
package com.chinamobile.ots.engine.auto.db.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import java.io.File;

public abstract class SDSQLiteOpenHelper
{
    private final Context mContext;
    private final String mName;
    private final CursorFactory cursorFactory;
    private final int version;   
    private SQLiteDatabase database = null;
    /**
     * True only while a get method is opening the database, so a callback calling back into this
     * helper fails at once.
     */
    private boolean initializing = false;
    
    public SDSQLiteOpenHelper(Context context, String name, CursorFactory factory, int version)
    {
        // Version 0 is what a brand-new SQLite file reports, so allowing it would mean onCreate
        // never runs.
        if (version < 1)
        {
            throw new IllegalArgumentException("Version must be >= 1, was " + version);
        }
        mContext = context;
        mName = name;
        cursorFactory = factory;
        this.version = version;
    }
    
    public synchronized void close()
    {
        // A close from inside onCreate, onUpgrade or onOpen is refused rather than closing the
        // database being set up.
        if (initializing)
        {
            throw new IllegalStateException("Closed during initialization");
        }
        if (database != null && database.isOpen())
        {
            database.close();
            database = null;
        }
    }
    
    /**
     * 获取数据库文件路径
     */
    public File getDatabasePath(String name)
    {
        // When external storage is mounted, resolves to <external storage>/db/<name>, creating the
        // db directory if it is missing; otherwise resolves through the Context.
        // For example, name report.db gives .../db/report.db.
        String status = Environment.getExternalStorageState();
        // Neither get method in this class calls this; they resolve plain names through the
        // Context.
        String path = null;
        if (status.equals(Environment.MEDIA_MOUNTED))
        {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/db/";
            File destDir = new File(path);
            if (!destDir.exists())
            {
                destDir.mkdirs();
            }
        }
        else
        {
            return mContext.getDatabasePath(name);
        }
        return new File(path + name);
    }
    
    public synchronized SQLiteDatabase getReadableDatabase()
    {
        // A cached read-only database is also returned here, unlike in getWritableDatabase.
        if (database != null && database.isOpen())
        {
            return database; // The database is already opened for business
        }
        
        if (initializing)
        {
            throw new IllegalStateException("getReadableDatabase called recursively");
        }
        
        try
        {
            return getWritableDatabase();
        }
        catch (SQLiteException e)
        {
            // A null name means an in-memory database, which has no file to reopen read-only, so
            // the error is rethrown.
            if (mName == null)
            {
                throw e; // Can't open a temp database read-only!
            }
            System.err.println("Couldn't open " + mName + " for writing (will try read-only):" + e.getMessage());
        }
        
        SQLiteDatabase db = null;
        try
        {
            initializing = true;
            // A name containing a slash is used as a path; any other name is resolved by the
            // Context.
            String path = mName.indexOf("/") != -1 ? mName : mContext.getDatabasePath(mName).getPath();
            db = SQLiteDatabase.openDatabase(path, cursorFactory, SQLiteDatabase.OPEN_READONLY);
            // A read-only handle cannot run onCreate or onUpgrade, so any version mismatch is an
            // error; the finally block then closes the handle.
            if (db.getVersion() != version)
            {
                throw new SQLiteException("Can't upgrade read-only database from version " + db.getVersion() + " to "
                        + version + ": " + path);
            }
            onOpen(db);
            System.err.println("Opened " + mName + " in read-only mode");
            database = db;
            return database;
        }
        finally
        {
            initializing = false;
            // db differs from database only when an exception left it unstored, so this closes
            // just the failed handle.
            if (db != null && db != database)
            {
                db.close();
            }
        }
    }
    
    public synchronized SQLiteDatabase getWritableDatabase()
    {
        // A cached read-only database is not reused for writing; the code below opens a new handle
        // and then replaces it.
        if (database != null && database.isOpen() && !database.isReadOnly())
        {
            return database; // The database is already opened for business
        }
        
        if (initializing)
        {
            throw new IllegalStateException("getWritableDatabase called recursively");
        }
        
        boolean success = false;
        SQLiteDatabase db = null;
        try
        {
            initializing = true;
            if (mName == null)
            {
                db = SQLiteDatabase.create(null);
            }
            else
            {
                if (mName.indexOf("/") != -1)
                {
                    // Parent directories are created first so openOrCreateDatabase can make the
                    // file.
                    new File(mName).getParentFile().mkdirs();
                    db = SQLiteDatabase.openOrCreateDatabase(mName, cursorFactory);
                }
                else
                {
                    db = mContext.openOrCreateDatabase(mName, 0, cursorFactory);
                }
            }
            int version = db.getVersion();
            // Example: a file at version 1 with this.version 2 calls onUpgrade(db, 1, 2); a new
            // file at 0 calls onCreate.
            if (version != this.version)
            {
                // The transaction covers the callback and setVersion together, so if either
                // throws, the schema changes roll back, the stored version stays old and the next
                // open tries again.
                db.beginTransaction();
                try
                {
                    if (version == 0)
                    {
                        onCreate(db);
                    }
                    else
                    {
                        onUpgrade(db, version, this.version);
                    }
                    db.setVersion(this.version);
                    db.setTransactionSuccessful();
                }
                finally
                {
                    db.endTransaction();
                }
            }
            onOpen(db);
            success = true;
            return db;
        }
        finally
        {
            initializing = false;
            if (success)
            {
                // The previous handle, for instance one opened read-only, is closed before the new
                // one is cached; errors from that close are ignored.
                if (database != null)
                {
                    try
                    {
                        database.close();
                    }
                    catch (Exception e)
                    {
                    }
                }
                database = db;
            }
            else
            {
                // On failure the new handle is closed and the old cache, if any, stays in place.
                if (db != null)
                {
                    db.close();
                }
            }
        }
    }
    
    /**
     * Called when the database is created for the first time.
     */
    public abstract void onCreate(SQLiteDatabase db);
    
    /**
     * Called when the database has been opened.
     */
    public void onOpen(SQLiteDatabase db)
    {
    }
    
    /**
     * Called when the database needs to be upgraded. The implementation should
     * use this method to drop tables, add tables, or do anything else it needs
     * to upgrade to the new schema version.
     */
    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);   
}
