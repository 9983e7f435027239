/*
 * Defines the statistics SQLite table with an autoincrement id, a text timestamp column and an
 * integer duration column; onUpgrade leaves the table unchanged at every old version.
 */
package com.android.lockscreen2345.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

final class StatisticsTable implements TableSchema {
	public static final class StatisticsColumns {

		/** time. */
		public static String timeStampColumn = "time_stmap";
		
		/** duration. */
		public static String durationColumn = "durtion";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS statistics(" 
				+ BaseColumns._ID + " INTEGER PRIMARY KEY autoincrement," 
				+ StatisticsColumns.timeStampColumn + " TEXT,"
				+ StatisticsColumns.durationColumn + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldDbVersion) {
	}


}
