/*
 * Defines the cityList table, holding province, city name, two pinyin forms and an area id per
 * row.
 */
package com.android.lockscreen2345.database;

import android.database.sqlite.SQLiteDatabase;

final class CityListTable implements TableSchema {
    CityListTable() {
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(new StringBuilder("CREATE TABLE IF NOT EXISTS cityList").append("(").append("_id").append(" INTEGER PRIMARY KEY,").append("provinceName").append(" TEXT,").append("pinyin").append(" TEXT,").append("py").append(" TEXT,").append("cityName").append(" TEXT,").append("areaId").append(" TEXT").append(")").toString());
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion) {
        // Only a version 1 database is rebuilt; versions 2 to 4 keep their rows, and a rebuilt
        // table stays empty until cities are imported again.
        if (oldVersion == 1) {
            db.execSQL("DROP TABLE IF EXISTS cityList");
            onCreate(db);
        }
    }
}
