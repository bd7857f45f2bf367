/*
 * Stores app state as text key/value rows in a caches table, read and written through getCache and
 * putCache, which the getters and setters here call. Numbers are turned into strings on write and
 * parsed back with Integer.parseInt on read. Several getters write their default back when the key
 * is missing, so the first read also creates the row. createCacheTable must have run on the handle
 * before any read or write.
 */
package com.cn.bravetro.helper.database;

import android.database.Cursor;
import android.util.Log;

import com.cn.bravetro.helper.model.CacheEntry;
import com.cn.bravetro.helper.util.DateUtil;

import net.sqlcipher.database.SQLiteDatabase;

public final class CacheService extends DatabaseService {
    /**
     * Because of "if not exists", repeated calls leave an existing table and its rows untouched; a
     * null or closed handle is only logged.
     */
    public static void createCacheTable(SQLiteDatabase db) {
        if (db == null || !db.isOpen()) {
            Log.d("CacheService", "db is null or not open.");
        } else {
            // cache_key has no unique constraint, so one row per key holds only because putCache
            // checks before it inserts.
            String sql = "create table if not exists caches(cache_key text, cache_value text)";
            Log.d("CacheService", sql);
            db.execSQL(sql);
        }
    }

    /**
     * Returns null both when db is null and when no row has this key, so callers cannot tell those
     * cases apart; on a hit the entry carries the given key and the stored text.
     */
    public static CacheEntry getCache(SQLiteDatabase db, String key) {
        CacheEntry rst = null;
        if (null != db) {
            String sql = "SELECT cache_value FROM caches WHERE cache_key=?";
            Log.d("CacheService", sql);
            Cursor cursor = db.rawQuery(sql, new String[]{key});
            // Only the first matching row is read; any further rows with the same key are ignored.
            if (cursor.moveToNext()) {
                rst = new CacheEntry();
                rst.key = key;
                rst.value = getString(cursor, "cache_value");
                Log.d("CacheService", "key:" + key + ";value:" + rst.value);
            }
            cursor.close();
        }
        return rst;
    }

    /**
     * Upserts by reading first: a missing key is inserted and an existing one is updated in place.
     * With a null db nothing is written. The read and the write are separate statements with no
     * transaction around them.
     */
    public static void putCache(SQLiteDatabase db, String key, String value) {
        if (null != db) {
            CacheEntry entry = getCache(db, key);
            if (entry == null) {
                String sql = "INSERT INTO caches (cache_key, cache_value)VALUES (?,?)";
                Log.d("CacheService", sql);
                db.execSQL(sql, new String[]{key, value});
            } else {
                String sql = "UPDATE caches SET cache_value = ? WHERE cache_key=?";
                Log.d("CacheService", sql);
                db.execSQL(sql, new String[]{value, key});
            }
        }
    }

    public static void saveExitDate(SQLiteDatabase db) {
        putCache(db, "EXIT_DATE", String.valueOf(DateUtil.getCurrentDate()));
    }

    /**
     * If no exit date was saved yet, the current date is returned and stored, so a first call
     * reports today. A stored value that is not an integer makes parseInt throw
     * NumberFormatException.
     */
    public static int getExitDate(SQLiteDatabase db) {
        int rst;
        CacheEntry entry = getCache(db, "EXIT_DATE");
        if (entry == null) {
            rst = DateUtil.getCurrentDate();
            saveExitDate(db);
        } else rst = Integer.parseInt(entry.value);
        return rst;
    }

    public static int getSetUpDate(SQLiteDatabase db) {
        int rst;
        CacheEntry info = getCache(db, "SET_UP_DATE");
        if (info == null) {
            rst = DateUtil.getCurrentDate();
            // A current date of 0 is returned but not stored, so the next call tries again instead
            // of keeping 0 for good.
            if (rst == 0) Log.d("CacheService", "saveSetUpDate use error date");
            else putCache(db, "SET_UP_DATE", String.valueOf(rst));
        } else rst = Integer.parseInt(info.value);
        return rst;
    }

    public static void setUserPoints(SQLiteDatabase db, int points) {
        putCache(db, "USER_POINTS", String.valueOf(points));
    }

    public static void setTestDbInit(SQLiteDatabase db, int value) {
        putCache(db, "TEST_DB_INIT", String.valueOf(value));
    }

    public static void setCurrentReadPageNum(SQLiteDatabase db, int pageNum) {
        putCache(db, "CURRENT_READ_PAGE_NUM", String.valueOf(pageNum));
    }

    /**
     * Builds per-label keys by suffixing the label, e.g. label "abc" gives
     * "abc_current_read_page_count"; the label1 and label2 variants below put _label1 or _label2
     * before the same suffix.
     */
    public static String getCurrentReadPageKey(String label2) {
        return label2 + "_current_read_page_count";
    }

    public static String getLabel1ReadPageKey(String label) {
        return label + "_label1_current_read_page_count";
    }

    public static String getLabel2ReadPageKey(String label) {
        return label + "_label2_current_read_page_count";
    }

    // labelType 1 and 2 select the label-specific key; any other value stores under an empty key
    public static void setCurrentReadPageCount(SQLiteDatabase db, String label, int pageNum, int labelType) {
        // pageNum is the stored value and labelType picks the key. For example, label "abc" with
        // labelType 1 gives key "abc_label1_current_read_page_count". The value 2 takes precedence
        // in the next line.
        String label1Key = (labelType == 1) ? getLabel1ReadPageKey(label) : "";
        putCache(db, (labelType == 2) ? getLabel2ReadPageKey(label) : label1Key, String.valueOf(pageNum));
    }

    public static void setCurrentLabel1PageNum(SQLiteDatabase db, int currentLabel1PageNum) {
        putCache(db, "CURRENT_LABEL1_PAGE_NUM", String.valueOf(currentLabel1PageNum));
    }

    public static void setCurrentLabel2PageNum(SQLiteDatabase db, int currentLabel2PageNum) {
        putCache(db, "CURRENT_LABEL2_PAGE_NUM", String.valueOf(currentLabel2PageNum));
    }

    public static void setCurrentTitlePageNum(SQLiteDatabase db, int currentTitlePageNum) {
        putCache(db, "CURRENT_TITLE_PAGE_NUM", String.valueOf(currentTitlePageNum));
    }

    public static void setCurrentFavoritePageNum(SQLiteDatabase db, int currentFavoritePageNum) {
        putCache(db, "CURRENT_FAVORITE_PAGE_NUM", String.valueOf(currentFavoritePageNum));
    }

    public static void setTestSummaryReadPageNum(SQLiteDatabase db, int num) {
        putCache(db, "TEST_SUMMARY_READ_PAGE_NUM", String.valueOf(num));
    }

    public static void setTestReadPageNum(SQLiteDatabase db, String cacheKey, int num) {
        // The key is cacheKey followed directly by the fixed text with no separator, e.g. "math"
        // becomes "mathTEST_READ_PAGE_NUM".
        putCache(db, cacheKey + "TEST_READ_PAGE_NUM", String.valueOf(num));
    }

    public static void setWeatherRefreshTime(SQLiteDatabase db, long epoch) {
        putCache(db, "WEATHER_REFRESH_TIME", String.valueOf(epoch));
    }

    /**
     * A missing setting defaults to 0 and is written back, so later reads find the stored row;
     * getTestMode follows the same pattern.
     */
    public static int getNightMode(SQLiteDatabase db) {
        int rst;
        CacheEntry info = getCache(db, "SETTING_NIGHT_MODE");
        if (info == null) {
            rst = 0;
            setNightMode(db, rst);
        } else rst = Integer.parseInt(info.value);
        return rst;
    }

    public static void setNightMode(SQLiteDatabase db, int value) {
        putCache(db, "SETTING_NIGHT_MODE", String.valueOf(value));
    }

    public static void setSoundMode(SQLiteDatabase db, int value) {
        putCache(db, "SETTING_SOUND_MODE", String.valueOf(value));
    }

    public static int getTestMode(SQLiteDatabase db) {
        int rst;
        CacheEntry info = getCache(db, "SETTING_TEST_MODE");
        if (info == null) {
            rst = 0;
            setTestMode(db, rst);
        } else rst = Integer.parseInt(info.value);
        return rst;
    }

    public static void setTestMode(SQLiteDatabase db, int value) {
        putCache(db, "SETTING_TEST_MODE", String.valueOf(value));
    }

    public static int getFontSize(SQLiteDatabase db) {
        int rst;
        CacheEntry info = getCache(db, "SETTING_FONT_SIZE");
        if (info == null) {
            // Font size defaults to 20 on first read, and that default is persisted through
            // setFontSize.
            rst = 20;
            setFontSize(db, rst);
        } else rst = Integer.parseInt(info.value);
        return rst;
    }

    public static void setFontSize(SQLiteDatabase db, int value) {
        putCache(db, "SETTING_FONT_SIZE", String.valueOf(value));
    }
}
