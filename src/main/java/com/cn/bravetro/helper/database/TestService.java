/*
 * Creates and lists tests for one quiz type, stored in a table named quizType plus "_test".
 * createTest writes a test row, then picks random question numbers and links them through a
 * TestQuestionService built with the same quiz type, so both tables share the prefix. getTests
 * pages through tests newest first, and updateTest writes status, score and time back by id.
 */
package com.cn.bravetro.helper.database;

import android.database.Cursor;
import android.util.Log;

import com.cn.bravetro.helper.model.TestRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import net.sqlcipher.database.SQLiteDatabase;

public final class TestService extends DatabaseService {
    private String prefix = "";
    private String tableName = "test";

    public TestService(String quizType) {
        this.prefix = quizType;
        this.tableName = quizType + "_test";
    }

    // picks 20 distinct question numbers in the range 1..quizCount, or all of them when there are fewer
    private static List<Integer> pickRandomIndexes(int quizCount) {
        List<Integer> rst = new ArrayList<>();
        while (rst.size() < Math.min(20, quizCount)) {
            // Math.random() is in [0,1), so k runs from 1 to quizCount: with quizCount 50 and a
            // draw of 0.999, 49.95 + 1 truncates to 50. Duplicates are drawn again, and a
            // quizCount of 0 or less returns an empty list at once.
            int k = (int) ((Math.random() * quizCount) + 1);
            if (!rst.contains(k)) rst.add(k);
        }
        return rst;
    }

    @Override
    public final String getTableName() {
        return tableName;
    }

    public final void createTestTable(SQLiteDatabase db) {
        createTable(db, "TestService", "create table if not exists " + tableName + "(id text PRIMARY KEY, name text, question_count INTEGER, status INTEGER, score INTEGER, time INTEGER, time_readable text, type INTEGER)");
    }

    @Override
    public final int countRows(SQLiteDatabase db) {
        int rst = 0;
        if (db != null) {
            String sql = "select count(*) num from " + tableName;
            Log.d("TestService", sql);
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.moveToNext()) rst = cursor.getInt(cursor.getColumnIndex("num"));
            cursor.close();
        }
        return rst;
    }

    public final List<TestRecord> getTests(SQLiteDatabase db, int page) {
        List<TestRecord> list = null;
        if (db != null) {
            list = new ArrayList<>();
            // Eleven tests per page, counting pages from 0: page 2 gives limit 22,11, i.e. rows 22
            // to 32. Names are yyyy-MM-dd HH:mm:ss timestamps whose text order matches time order,
            // so descending by name lists the newest first.
            String sql = "select * from " + tableName + " order by name desc limit " + (page * 11) + ",11";
            Log.d("TestService", sql);
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                TestRecord test = new TestRecord();
                test.id = getString(cursor, "id");
                test.name = getString(cursor, "name");
                test.questionCount = cursor.getInt(cursor.getColumnIndex("question_count"));
                test.status = cursor.getInt(cursor.getColumnIndex("status"));
                test.score = cursor.getInt(cursor.getColumnIndex("score"));
                test.time = cursor.getInt(cursor.getColumnIndex("time"));
                test.timeReadable = getString(cursor, "time_readable");
                test.type = cursor.getInt(cursor.getColumnIndex("type"));
                list.add(test);
            }
            cursor.close();
        }
        return list;
    }

    public final void updateTest(SQLiteDatabase db, TestRecord test) {
        if (db != null) {
            String sql = "UPDATE " + tableName + " SET status = ?,score = ?,time = ?,time_readable = ? WHERE id=?";
            Log.d("TestService", sql);
            db.execSQL(sql, new Object[]{test.status, test.score, test.time, test.timeReadable, test.id});
        }
    }

    public final TestRecord createTest(SQLiteDatabase db, int quizTotal, int type) {
        TestRecord rst = new TestRecord();
        rst.id = UUID.randomUUID().toString();
        // The name doubles as the creation time and as the sort key used by getTests.
        rst.name = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
        rst.status = 0;
        // This matches the number of indexes that pickRandomIndexes returns.
        rst.questionCount = Math.min(20, quizTotal);
        rst.type = type;
        // With a null db the record is still built and returned, and addQuestion skips its inserts
        // too, so nothing is stored.
        if (db != null) {
            String sql = "INSERT INTO " + tableName + " (id, name, question_count, status, type)VALUES (?,?,?,?,?)";
            Log.d("TestService", sql);
            db.execSQL(sql, new Object[]{rst.id, rst.name, rst.questionCount, rst.status, rst.type});
        }
        List<Integer> randIndex = pickRandomIndexes(quizTotal);
        // The same prefix puts the question rows in prefix_test_question, the table paired with
        // this one.
        TestQuestionService tqs = new TestQuestionService(this.prefix);
        for (Integer i : randIndex) {
            tqs.addQuestion(db, rst.id, i);
        }
        return rst;
    }
}
