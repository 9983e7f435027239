/*
 * Defines the AppLockList table, whose rows hold a package name, an app name and an integer unlock
 * flag.
 */
package com.android.lockscreen2345.database;

import android.database.sqlite.SQLiteDatabase;

public final class AppLockListTable implements TableSchema {
    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(new StringBuilder("CREATE TABLE IF NOT EXISTS AppLockList").append("(").append("_id").append(" INTEGER PRIMARY KEY,").append("package_name").append(" TEXT,").append("app_name").append(" TEXT,").append("has_unlock").append(" INTEGER").append(")").toString());
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion) {
        // Rebuilds from scratch for any database older than version 5, so an upgrade from version
        // 4, for example, empties the table.
        if (oldVersion < 5) {
            db.execSQL("DROP TABLE IF EXISTS AppLockList");
            onCreate(db);
        }
    }
}
