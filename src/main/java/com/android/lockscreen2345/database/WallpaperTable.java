/*
 * Defines the wallpaper SQLite table and migrates it according to the old database version.
 * onCreate builds the full current column set, and onUpgrade either rebuilds the table or adds the
 * columns the old version lacks.
 */
package com.android.lockscreen2345.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

final class WallpaperTable implements TableSchema {
	

	public static final class WallpaperColumns {
		/** image url. */
		public static String imageUrlColumn = "image_url";

		/** wallpaperId. */
		public static String wallpaperIdColumn = "wallpaper_id";
		public static String normalUrlColumn = "normal_url";
		public static String thumbUrlColumn = "thumb_url";
		
		/** markLayer. */
        public static String markLayerColumn = "mark_layer";
		
		 /** categoryId. */
        public static String categoryIdColumn = "catergory_id";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS wallpaper(" 
				+ BaseColumns._ID + " INTEGER PRIMARY KEY autoincrement," 
				+ WallpaperColumns.imageUrlColumn + " TEXT," 
				+ WallpaperColumns.normalUrlColumn + " TEXT,"
				+ WallpaperColumns.thumbUrlColumn + " TEXT," 
				+ WallpaperColumns.wallpaperIdColumn + " INTEGER,"
				+ WallpaperColumns.markLayerColumn + " INTEGER,"
				+ WallpaperColumns.categoryIdColumn + " INTEGER)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldDbVersion) {
		 // Version 1 drops and recreates the table, losing its rows. Version 2 adds mark_layer and
		 // then the category column, version 3 adds only the category column, and any other
		 // version changes nothing.
		 switch (oldDbVersion){
		 case 1:
             db.execSQL("DROP TABLE IF EXISTS wallpaper");
             // onCreate supplies every column, so no ALTER step is needed after the rebuild, and
             // the break skips them.
             onCreate(db);
             break;
		 case 2:
		     String sql = "ALTER TABLE wallpaper ADD "
					 + WallpaperColumns.markLayerColumn
					 + " INTEGER";
			 db.execSQL(sql);
			 // falls through to add the category column as well
		 case 3:
		     String _sql = "ALTER TABLE wallpaper ADD "
				   + WallpaperColumns.categoryIdColumn
				   + " INTEGER";
		     db.execSQL(_sql);
		     break;
		 }
	}


}
