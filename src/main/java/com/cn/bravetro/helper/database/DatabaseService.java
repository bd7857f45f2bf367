package com.cn.bravetro.helper.database;

import android.database.Cursor;
import android.util.Log;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Base of the services. Each service works on the table that getTableName names.
 */
public class DatabaseService {
    public static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }

    /**
     * Plain database text as HTML: its line breaks become "<br />". null gives "".
     */
    public static String toHtml(String text) {
        return (text == null) ? "" : text.replaceAll("\r?\n", "<br />");
    }

    /**
     * The header is put before a non-empty text, which ends with a line break; an empty text gives "".
     */
    public static String withHeader(String text, String header) {
        return text.isEmpty() ? "" : header + text + "<br />";
    }

    // runs a "create table if not exists" statement; a null or closed db is only logged
    static void createTable(SQLiteDatabase db, String tag, String sql) {
        if (db == null || !db.isOpen()) {
            Log.d(tag, "db is null or not open.");
        } else {
            Log.d(tag, sql);
            db.execSQL(sql);
        }
    }

    /**
     * Returns 0 when db is null or the query yields no row.
     */
    public int countRows(SQLiteDatabase db) {
        int rst = 0;
        if (db != null) {
            String sql = "select count(*) num from " + getTableName();
            Log.d("DatabaseService", sql);
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.moveToNext()) rst = cursor.getInt(cursor.getColumnIndex("num"));
            cursor.close();
        }
        return rst;
    }

    public String getTableName() {
        return null;
    }
}
