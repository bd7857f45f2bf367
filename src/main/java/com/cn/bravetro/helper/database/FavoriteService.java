/*
 * Creates and counts rows in the favourites table whose name comes from FavoriteTable.tableName,
 * and reports that name through getTableName.
 */
package com.cn.bravetro.helper.database;

import android.database.Cursor;
import android.util.Log;

import com.cn.bravetro.helper.model.FavoriteTable;

import net.sqlcipher.database.SQLiteDatabase;

public final class FavoriteService extends DatabaseService {
    public static void createFavoriteTable(SQLiteDatabase db) {
        if (db == null || !db.isOpen()) {
            Log.d("FavoriteService", "db is null or not open.");
        } else {
            // resid is UNIQUE, so inserting a second favourite with the same resid fails in the
            // database; id is an integer primary key.
            String sql = "create table if not exists " + FavoriteTable.tableName + "(id INTEGER PRIMARY KEY,key text, resid INTEGER UNIQUE)";
            Log.d("FavoriteService", sql);
            db.execSQL(sql);
        }
    }

    @Override
    public final int countRows(SQLiteDatabase db) {
        int rst = 0;
        if (db != null) {
            String sql = "select count(*) num from " + FavoriteTable.tableName;
            Log.d("FavoriteService", sql);
            Cursor cursor = db.rawQuery(sql, null);
            // count(*) yields one row, so rst stays 0 only when db is null.
            if (cursor.moveToNext()) rst = cursor.getInt(cursor.getColumnIndex("num"));
            cursor.close();
        }
        return rst;
    }

    @Override
    public final String getTableName() {
        return FavoriteTable.tableName;
    }
}
