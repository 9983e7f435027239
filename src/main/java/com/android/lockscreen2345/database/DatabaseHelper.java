/*
 * Opens the app's single SQLite file at version 5 and delegates table creation and upgrades to the
 * four TableSchema objects in its array. One lazily created instance serves all callers. Its
 * insert, delete, update and query wrappers turn any exception into a sentinel result instead of
 * throwing.
 */
package com.android.lockscreen2345.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lockscreen2345.service.SLAppication;

class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Volatile so the double-checked locking in getInstance hands every thread a fully built
     * helper.
     */
    static volatile DatabaseHelper sInstance;
    /**
     * The order here is the order in which tables are created and upgraded.
     */
    private final TableSchema[] tables = new TableSchema[]{new WallpaperTable(), new StatisticsTable(), new CityListTable(), new AppLockListTable()};

    static DatabaseHelper getInstance() {
        if (sInstance == null) {
            synchronized (DatabaseHelper.class) {
                if (sInstance == null) {
                    sInstance = new DatabaseHelper(SLAppication.getContext(), "db.db");
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns null when opening fails, so callers must check before use.
     */
    public static SQLiteDatabase getDatabase() {
        try {
            return getInstance().getReadableDatabase();
        } catch (ExceptionInInitializerError e) {
            return null;
        } catch (SQLException e) {
            return null;
        }
    }

    private DatabaseHelper(Context context, String dbName) {
        // Files with a lower stored version go through onUpgrade on first open; AppLockListTable
        // compares against this same 5.
        super(context, dbName, null, 5);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (TableSchema table : this.tables) {
            table.onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (TableSchema table : this.tables) {
            table.onUpgrade(db, oldVersion);
        }
    }

    /**
     * Returns the new row id, or -1 if the insert fails or throws.
     */
    public final long insert(String table, String nullColumnHack, ContentValues values) {
        long res = -1;
        try {
            res = getReadableDatabase().insert(table, nullColumnHack, values);
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * -1 marks an error, while 0 only means no row matched.
     */
    public final int delete(String table, String whereClause, String[] whereArgs) {
        int res = -1;
        try {
            res = getReadableDatabase().delete(table, whereClause, whereArgs);
        } catch (Exception e) {
        }
        return res;
    }

    public final int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        int res = -1;
        try {
            res = getReadableDatabase().update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * Null on failure; otherwise an unsorted cursor that the caller must close.
     */
    public final Cursor query(String table, String[] columns, String selection, String[] selectionArgs) {
        Cursor res = null;
        try {
            res = getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, null);
        } catch (Exception e) {
        }
        return res;
    }
}
