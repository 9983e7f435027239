/*
 * Static helpers over the shared database for per-day usage statistics, saved wallpapers, a city
 * list imported from a bundled JSON asset, and a list of locked apps. Failures are absorbed rather
 * than thrown and show up as null, false, -1 or an empty list, so callers must check results.
 * Statistics rows are keyed by the day string from now(), written by addDuration and summed by
 * getStats. City and lock rows come back in the reused types ShareConfig and LocalWallpaper, whose
 * field names do not match the columns they carry.
 */
package com.android.lockscreen2345.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.android.lockscreen2345.model.LocalWallpaper;
import com.android.lockscreen2345.model.ShareConfig;
import com.android.lockscreen2345.model.SizeInfo;
import com.android.lockscreen2345.model.WallpaperInfo;
import com.android.lockscreen2345.service.SLAppication;
import com.android.lockscreen2345.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UsageManager {
    // Provinces whose city arrays are stored entry by entry instead of by their key
    private static String[] direct_cities = new String[]{"北京", "天津", "上海", "重庆"};

    /**
     * Statistics rows are both written and looked up with this exact text, so the format must stay
     * the same on both sides.
     */
    private static String now() {
        return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date());
    }

    /**
     * Builds the seven days before today, oldest first, leaving out today: for i = 7 the time is 7
     * × 86400000 = 604800000 ms before the start of today, and for i = 1 it is the previous day.
     * Today is parsed back from its day-only string so the offsets count from the day, not from
     * the current time. Entries can be null when a lookup fails.
     */
    public static ArrayList<SizeInfo> getLastWeekStats() {
        ArrayList<SizeInfo> stats = new ArrayList<>();
        try {
            Date nowDate = Utils.parseDate(now(), "yyyy/MM/dd");
            for (int i = 7; i > 0; i--) {
                stats.add(getStats(Utils.formatDate(new Date(nowDate.getTime() - (((long) i) * 86400000)), "yyyy/MM/dd"), true));
            }
            return stats;
        } catch (ParseException e) {
            return stats;
        }
    }

    public static SizeInfo getTodayStats() {
        return getStats(now(), false);
    }

    /**
     * Sums the duration column over every row stamped with the given day. Width is the number of
     * rows and height is the total divided by 60 with integer division, so rows of 90 and 45 give
     * width 2 and height 135 / 60 = 2. A day with no rows yields a SizeInfo of 0 and 0, while an
     * empty day string, a null cursor or any exception yields null.
     */
    private static SizeInfo getStats(String day, boolean ordinalDate) {
        if (TextUtils.isEmpty(day)) {
            return null;
        }
        Cursor cursor = null;
        try {
            int count = 0;
            int duration = 0;
            String[] columns = new String[]{StatisticsTable.StatisticsColumns.durationColumn};
            cursor = DatabaseHelper.getInstance().query("statistics", columns, new StringBuilder(String.valueOf(StatisticsTable.StatisticsColumns.timeStampColumn)).append("=?").toString(), new String[]{day});
            if (cursor == null) {
                return null;
            }
            SizeInfo sizeInfo = new SizeInfo();
            if (!cursor.isClosed() && cursor.moveToFirst()) {
                do {
                    duration += cursor.getInt(cursor.getColumnIndex(StatisticsTable.StatisticsColumns.durationColumn));
                    count++;
                } while (cursor.moveToNext());
            }
            if (ordinalDate) {
                // For a yyyy/MM/dd string, index 6 onward keeps the second digit of the month, the
                // slash and the two-digit day.
                sizeInfo.label = day.substring(6);
            } else {
                sizeInfo.label = day;
            }
            sizeInfo.width = count;
            sizeInfo.height = duration / 60;
            // closeCursor skips a cursor that is already closed, so the second call in finally
            // does nothing.
            closeCursor(cursor);
            return sizeInfo;
        } catch (Exception e) {
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Each call adds its own row for today, and getStats later sums all of them.
     */
    public static boolean addDuration(int duration) {
        ContentValues data = new ContentValues(2);
        data.put(StatisticsTable.StatisticsColumns.durationColumn, duration);
        data.put(StatisticsTable.StatisticsColumns.timeStampColumn, now());
        return -1 != DatabaseHelper.getInstance().insert("statistics", "_id", data);
    }

    /**
     * Deletes each wallpaper's row by its id inside one transaction. A null or empty list succeeds
     * without touching the database, and a database that cannot be opened returns false. If any
     * delete throws, the transaction ends without being marked successful, so none of the batch's
     * deletes persist and false is returned.
     */
    public static boolean deleteWallpapers(ArrayList<WallpaperInfo> wallpapers) {
        if (wallpapers == null || wallpapers.isEmpty()) {
            return true;
        }
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        if (db == null) {
            return false;
        }
        db.beginTransaction();
        try {
            Iterator<WallpaperInfo> it = wallpapers.iterator();
            while (it.hasNext()) {
                WallpaperInfo info = it.next();
                // The int id is concatenated into the clause; a null entry in the list throws here
                // and rolls the whole batch back.
                db.delete("wallpaper", new StringBuilder(String.valueOf(WallpaperTable.WallpaperColumns.wallpaperIdColumn)).append("=").append(info.id).toString(), null);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            db.endTransaction();
            db.close();
            return false;
        } catch (Throwable th) {
            db.endTransaction();
            db.close();
            // Errors and other throwables still end the transaction and close the database before
            // they propagate.
            throw th;
        }
        db.endTransaction();
        db.close();
        return true;
    }

    /**
     * Returns -1 for null input, -2 when a row with the same wallpaper id already exists, and
     * otherwise the insert's row id, which is -1 on failure. A lookup that fails counts as no
     * existing row, so the insert is still attempted.
     */
    public static long addWallpaper(WallpaperInfo wallpaper) {
        if (wallpaper == null) {
            return -1;
        }
        if (findWallpaper(wallpaper.id) != null) {
            return -2;
        }
        ContentValues data = new ContentValues(6);
        data.put(WallpaperTable.WallpaperColumns.wallpaperIdColumn, wallpaper.id);
        data.put(WallpaperTable.WallpaperColumns.imageUrlColumn, wallpaper.url);
        data.put(WallpaperTable.WallpaperColumns.normalUrlColumn, wallpaper.normalUrl);
        data.put(WallpaperTable.WallpaperColumns.thumbUrlColumn, wallpaper.thumbUrl);
        data.put(WallpaperTable.WallpaperColumns.markLayerColumn, wallpaper.markLayer);
        data.put(WallpaperTable.WallpaperColumns.categoryIdColumn, wallpaper.categoryId);
        return DatabaseHelper.getInstance().insert("wallpaper", "_id", data);
    }

    /**
     * Looks up the wallpaper whose id AppPrefs returns for screen_lock; the result is null when no
     * row has that id.
     */
    public static WallpaperInfo getScreenLockWallpaper() {
        return findWallpaper(AppPrefs.getInt2("screen_lock", -1));
    }

    /**
     * Only the first matching row is read; no match, a null cursor or any exception gives null.
     */
    private static WallpaperInfo findWallpaper(int id) {
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().query("wallpaper", null, new StringBuilder(String.valueOf(WallpaperTable.WallpaperColumns.wallpaperIdColumn)).append("=?").toString(), new String[]{String.valueOf(id)});
            if (cursor == null) {
                return null;
            } else if (cursor.moveToFirst()) {
                WallpaperInfo readWallpaper = readWallpaper(cursor);
                closeCursor(cursor);
                return readWallpaper;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Returns null both on failure and when the table has no rows, never an empty list, so callers
     * must null-check. Rows come in the database's own order because no sort is given.
     */
    public static ArrayList<WallpaperInfo> getAllWallpapers() {
        Cursor cursor = null;
        ArrayList<WallpaperInfo> wallpapers = null;
        try {
            cursor = DatabaseHelper.getInstance().query("wallpaper", null, null, null);
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToFirst()) {
                wallpapers = new ArrayList<>();
                do {
                    wallpapers.add(readWallpaper(cursor));
                } while (cursor.moveToNext());
            }
            closeCursor(cursor);
            return wallpapers;
        } catch (Exception e) {
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Reads the current row back into the same fields addWallpaper writes; the cursor must already
     * sit on a row.
     */
    private static WallpaperInfo readWallpaper(Cursor c) {
        WallpaperInfo wallpaper = new WallpaperInfo();
        wallpaper.id = c.getInt(c.getColumnIndex(WallpaperTable.WallpaperColumns.wallpaperIdColumn));
        wallpaper.url = c.getString(c.getColumnIndex(WallpaperTable.WallpaperColumns.imageUrlColumn));
        wallpaper.normalUrl = c.getString(c.getColumnIndex(WallpaperTable.WallpaperColumns.normalUrlColumn));
        wallpaper.thumbUrl = c.getString(c.getColumnIndex(WallpaperTable.WallpaperColumns.thumbUrlColumn));
        wallpaper.markLayer = c.getInt(c.getColumnIndex(WallpaperTable.WallpaperColumns.markLayerColumn));
        wallpaper.categoryId = c.getInt(c.getColumnIndex(WallpaperTable.WallpaperColumns.categoryIdColumn));
        return wallpaper;
    }

    /**
     * Collects each distinct province name in first-seen order, using a linear contains check to
     * drop repeats. If the database cannot be opened, the null reference throws inside the try and
     * an empty list is returned.
     */
    public static final ArrayList<String> getProvinces() {
        ArrayList<String> provinces = new ArrayList<>();
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        Cursor c = null;
        try {
            c = db.query("cityList", new String[]{"provinceName"}, null, null, null, null, null);
            if (c != null) {
                String name;
                if (c.moveToFirst()) {
                    do {
                        name = c.getString(c.getColumnIndex("provinceName"));
                        if (!provinces.contains(name)) {
                            provinces.add(name);
                        }
                    } while (c.moveToNext());
                }
                closeCursor(c);
            }
            return provinces;
        } catch (Exception e) {
            return provinces;
        } finally {
            closeCursor(c);
        }
    }

    /**
     * Each row is packed into a ShareConfig with title = areaId, content = cityName, imageUrl =
     * provinceName, linkUrl = pinyin and iconUrl = py, and readers must use this mapping. A null
     * province or an unopenable database gives an empty list, and an error part way through keeps
     * the cities already added.
     */
    public static final ArrayList<ShareConfig> getCities(String provinceName) {
        ArrayList<ShareConfig> cityList = new ArrayList<>();
        if (provinceName == null) {
            return cityList;
        }
        Cursor c = null;
        try {
            c = DatabaseHelper.getDatabase().query("cityList", null, "provinceName=?", new String[]{provinceName}, null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        ShareConfig city = new ShareConfig();
                        city.title = c.getString(c.getColumnIndex("areaId"));
                        city.content = c.getString(c.getColumnIndex("cityName"));
                        city.imageUrl = c.getString(c.getColumnIndex("provinceName"));
                        city.linkUrl = c.getString(c.getColumnIndex("pinyin"));
                        city.iconUrl = c.getString(c.getColumnIndex("py"));
                        cityList.add(city);
                    } while (c.moveToNext());
                }
                closeCursor(c);
            }
        } catch (Exception e) {
        } finally {
            closeCursor(c);
        }
        return cityList;
    }

    /**
     * Fills cityList from the bundled cityList.json asset. The JSON maps each province to an
     * object whose keys are cities and whose values are arrays of objects with id, pinyin and py.
     * A first pass collects province keys and, at the same index, each province's city keys, so
     * provinceNames and cityNames stay parallel. The inserts run in one transaction. Existing rows
     * are not cleared, so each call appends another full set. Any IO or JSON error leaves no rows
     * inserted and returns false.
     */
    public static boolean importCityList() {
        ArrayList<String> provinceNames = new ArrayList<>();
        ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        if (db == null) {
            return false;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(SLAppication.getContext().getResources().getAssets().open("cityList.json")));
            StringBuffer buffer = new StringBuffer();
            try {
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    buffer.append(line);
                }
            } finally {
                reader.close();
            }
            JSONObject jsonRoot = new JSONObject(buffer.toString());
            Iterator<String> it = jsonRoot.keys();
            while (it.hasNext()) {
                provinceNames.add(it.next());
            }
            int i = 0;
            while (i < provinceNames.size()) {
                JSONObject cityRoot = jsonRoot.getJSONObject(provinceNames.get(i));
                it = cityRoot.keys();
                ArrayList<String> citysTemp = new ArrayList<>();
                while (it.hasNext()) {
                    citysTemp.add(it.next());
                }
                cityNames.add(citysTemp);
                i++;
            }
            db.beginTransaction();
            int j = 0;
            while (j < provinceNames.size()) {
                JSONObject temp = jsonRoot.getJSONObject(provinceNames.get(j));
                for (int k = 0; k < cityNames.get(j).size(); k++) {
                    JSONArray array = temp.getJSONArray(cityNames.get(j).get(k));
                    ContentValues data;
                    // In these provinces each array object yields a row named by its zhongwen
                    // field. In every other province the key is the city name, and only the
                    // array's first object supplies id, pinyin and py.
                    if (isDirectCity(provinceNames.get(j))) {
                        for (i = 0; i < array.length(); i++) {
                            JSONObject city = array.optJSONObject(i);
                            // getString throws JSONException when a field is missing, which rolls
                            // back the whole import.
                            String cityName = city.getString("zhongwen");
                            String areaId = city.getString("id");
                            String pinyin = city.getString("pinyin");
                            String py = city.getString("py");
                            data = new ContentValues(5);
                            data.put("areaId", areaId);
                            data.put("pinyin", pinyin);
                            data.put("py", py);
                            data.put("cityName", cityName);
                            data.put("provinceName", provinceNames.get(j));
                            db.insert("cityList", null, data);
                        }
                    } else {
                        JSONObject city = array.optJSONObject(0);
                        ContentValues values = new ContentValues(5);
                        String areaId = city.getString("id");
                        String pinyin = city.getString("pinyin");
                        String py = city.getString("py");
                        values.put("pinyin", pinyin);
                        values.put("py", py);
                        values.put("areaId", areaId);
                        values.put("cityName", cityNames.get(j).get(k));
                        values.put("provinceName", provinceNames.get(j));
                        db.insert("cityList", null, values);
                    }
                }
                j++;
            }
            db.setTransactionSuccessful();
        } catch (IOException ex) {
            ex.printStackTrace();
            try {
                db.endTransaction();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } catch (JSONException ex) {
            ex.printStackTrace();
            try {
                db.endTransaction();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } catch (Throwable th) {
            try {
                db.endTransaction();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unchecked exceptions and errors propagate only after the transaction has ended
            // uncommitted.
            throw th;
        }
        // Failures while ending the transaction or closing are printed and swallowed, so the
        // result stays true.
        try {
            db.endTransaction();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Accepts null and already closed cursors, so callers can close early and again in finally.
     */
    private static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    private static boolean isDirectCity(String name) {
        for (String compareName : direct_cities) {
            if (compareName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns every locked-app row, or an empty list when there are none or the database cannot be
     * read.
     */
    public static List<LocalWallpaper> getLockedApps() {
        List<LocalWallpaper> list = new ArrayList<>();
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("AppLockList", null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    list.add(readLockedApp(cursor));
                } while (cursor.moveToNext());
            }
            closeCursor(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * Maps a lock-list row onto LocalWallpaper: name holds the package, path holds the app name,
     * and visible is true when has_unlock is non-zero.
     */
    private static LocalWallpaper readLockedApp(Cursor cursor) {
        LocalWallpaper wallpaper = new LocalWallpaper();
        wallpaper.name = cursor.getString(cursor.getColumnIndex("package_name"));
        wallpaper.path = cursor.getString(cursor.getColumnIndex("app_name"));
        wallpaper.visible = cursor.getInt(cursor.getColumnIndex("has_unlock")) != 0;
        return wallpaper;
    }

    /**
     * New entries start with has_unlock 0. Nothing checks for duplicates, so adding a package
     * twice stores two rows.
     */
    public static boolean addLockedApp(LocalWallpaper wallpaper) {
        ContentValues values = new ContentValues();
        values.put("app_name", wallpaper.path);
        values.put("package_name", wallpaper.name);
        values.put("has_unlock", 0);
        return -1 != DatabaseHelper.getInstance().insert("AppLockList", "_id", values);
    }

    /**
     * Deletes every row for the package. It returns true even when no row matched, since delete
     * gives 0 there and only a failure gives -1.
     */
    public static boolean removeLockedApp(LocalWallpaper wallpaper) {
        return -1 != DatabaseHelper.getInstance().delete("AppLockList", "package_name=?", new String[]{wallpaper.name});
    }

    /**
     * A null or empty package name clears the flag on every row; otherwise only that package's
     * rows are set to 1.
     */
    public static void setUnlocked(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            resetAllUnlocked();
            return;
        }
        ContentValues values = new ContentValues();
        values.put("has_unlock", 1);
        DatabaseHelper.getInstance().update("AppLockList", values, "package_name=?", new String[]{pkgName});
    }

    /**
     * Sets has_unlock to 0 with one update per row read, so a package stored twice is updated
     * twice.
     */
    private static void resetAllUnlocked() {
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getDatabase().query("AppLockList", null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    LocalWallpaper wallpaper = readLockedApp(cursor);
                    ContentValues values = new ContentValues();
                    values.put("has_unlock", 0);
                    DatabaseHelper.getInstance().update("AppLockList", values, "package_name=?", new String[]{wallpaper.name});
                } while (cursor.moveToNext());
            }
            closeCursor(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Returns the flag of the first row for the package, so a row with has_unlock 0 gives false,
     * and returns true when the package is absent. The whole table is scanned in Java. A failure
     * such as a null package name or an unopenable database also returns true.
     */
    public static boolean isAppUnlocked(String pkgName) {
        Cursor cursor = null;
        boolean unlocked = true;
        try {
            cursor = DatabaseHelper.getDatabase().query("AppLockList", null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    LocalWallpaper wallpaper = readLockedApp(cursor);
                    if (pkgName.equals(wallpaper.name)) {
                        unlocked = wallpaper.visible;
                        break;
                    }
                } while (cursor.moveToNext());
            }
            closeCursor(cursor);
        } catch (Exception e) {
            return unlocked;
        } finally {
            closeCursor(cursor);
        }
        return unlocked;
    }
}
