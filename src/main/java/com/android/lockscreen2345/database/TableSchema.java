/*
 * Each table creates itself and decides, from the old version, whether to rebuild.
 */
package com.android.lockscreen2345.database;

import android.database.sqlite.SQLiteDatabase;

interface TableSchema {
    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion);
}
