/*
 * Reads quiz questions from a per-type table named after the quiz type, e.g. "math" gives
 * math_quiz, and formats a question as HTML. Counts per quiz_type are queried once from the
 * question database and then kept in a separate cache database through CacheService, which is why
 * two handles are passed in. getQuestions loads the rows whose num is in a given list.
 */
package com.cn.bravetro.helper.database;

import android.database.Cursor;
import android.util.Log;

import com.cn.bravetro.helper.model.CacheEntry;
import com.cn.bravetro.helper.model.QuizQuestion;
import com.cn.bravetro.helper.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public final class QuizService extends DatabaseService {
    private String tableName = "quiz";

    public QuizService(String quizType) {
        this.tableName = quizType + "_quiz";
    }

    public static String buildQuestionHtml(QuizQuestion quiz, boolean displayTitle) {
        // A null question yields an empty string. When displayTitle is false an empty title goes
        // to withHeader; the options heading and converted content are always appended.
        return (quiz == null) ? "" : (withHeader(displayTitle ? toHtml(quiz.title) : "", "<font color='#77787b'><big>题目：</big></font><br />") + "<font color='#77787b'><big>选项：</big></font><br />" + toHtml(quiz.content));
    }

    @Override
    public final String getTableName() {
        return this.tableName;
    }

    public final void createQuizTable(SQLiteDatabase db) {
        createTable(db, "QuizService", "create table if not exists " + tableName + "(id INTEGER PRIMARY KEY, quiz_type INTEGER, num INTEGER, title text, content text, answer text, explanation text)");
    }

    // the row count per quiz type is cached in the cache database after the first query
    public final int getQuestionCount(SQLiteDatabase db, SQLiteDatabase dbCache, int type) {
        int count = 0;
        // The key includes table name and type, e.g. math_quiz and type 3 give "math_quiz_3_num",
        // so counts for different tables and types never share a key.
        String cacheKey = tableName + "_" + type + "_num";
        CacheEntry info = CacheService.getCache(dbCache, cacheKey);
        if (info == null) {
            if (db != null) {
                String sql = "select count(*) num from " + this.tableName + " where quiz_type=" + type;
                Log.d("QuizService", sql);
                Cursor cursor = db.rawQuery(sql, null);
                if (cursor.moveToNext()) count = cursor.getInt(cursor.getColumnIndex("num"));
                cursor.close();
            }

            // The count is stored even when it is 0 or db was null, and later calls return it
            // without querying, so rows added afterwards are not reflected.
            CacheService.putCache(dbCache, cacheKey, String.valueOf(count));
        } else {
            count = Integer.parseInt(info.value.trim());
        }

        return count;
    }

    public final List<QuizQuestion> getQuestions(SQLiteDatabase db, int type, String ids) {
        List<QuizQuestion> list = null;
        if (db != null) {
            list = new ArrayList<>();
            // ids goes into the SQL as is and must be a comma-separated list of numbers such as
            // "3,7,12"; with no ORDER BY, rows return in the database's order, not the order of
            // ids.
            String sql = "select * from " + this.tableName + " where quiz_type = " + type + " and num in (" + ids + ")";
            Log.d("QuizService", sql);
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                QuizQuestion question = new QuizQuestion();
                question.id = cursor.getInt(cursor.getColumnIndex("id"));
                question.quizType = cursor.getInt(cursor.getColumnIndex("quiz_type"));
                question.num = cursor.getInt(cursor.getColumnIndex("num"));
                question.title = StringUtil.normalize(getString(cursor, "title"));
                question.content = StringUtil.normalize(getString(cursor, "content"));
                question.answer = StringUtil.normalize(getString(cursor, "answer"));
                question.explanation = StringUtil.normalize(getString(cursor, "explanation"));
                list.add(question);
            }
            cursor.close();
        }
        return list;
    }
}
