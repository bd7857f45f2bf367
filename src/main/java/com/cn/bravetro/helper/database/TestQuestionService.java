/*
 * Keeps the questions assigned to each test and the user's answer and score for each, in a table
 * named quizType plus "_test_question". addQuestion adds rows that start with empty answers and a
 * score of 0 from the column defaults, and updateAnswer later fills them in, matching on the test
 * id and question id pair.
 */
package com.cn.bravetro.helper.database;

import android.database.Cursor;
import android.util.Log;

import com.cn.bravetro.helper.model.TestQuestionAnswer;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public final class TestQuestionService extends DatabaseService {
    private String tableName = "test_question";

    public TestQuestionService(String quizType) {
        this.tableName = quizType + "_test_question";
    }

    @Override
    public final String getTableName() {
        return tableName;
    }

    public final void createTestQuestionTable(SQLiteDatabase db) {
        createTable(db, "TestQuestionService", "create table if not exists " + tableName + "(test_id text, question_id INTEGER, user_answer text default '', user_answer_readable text default '', score INTEGER default 0)");
    }

    /**
     * Returns null when db is null and an empty list when the test has no rows; rows come back in
     * the database's order.
     */
    public final List<TestQuestionAnswer> getQuestionsByTest(SQLiteDatabase db, String testId) {
        List<TestQuestionAnswer> list = null;
        if (db != null) {
            list = new ArrayList<>();
            String sql = "select * from " + tableName + " where test_id=?";
            Log.d("TestQuestionService", sql);
            Cursor cursor = db.rawQuery(sql, new String[]{testId});
            while (cursor.moveToNext()) {
                TestQuestionAnswer answer = new TestQuestionAnswer();
                answer.testId = getString(cursor, "test_id");
                answer.questionId = cursor.getInt(cursor.getColumnIndex("question_id"));
                answer.userAnswer = getString(cursor, "user_answer");
                answer.userAnswerReadable = getString(cursor, "user_answer_readable");
                answer.score = cursor.getInt(cursor.getColumnIndex("score"));
                Log.d("TestQuestionService", ("QuestionId:" + answer.questionId + ",UserAnswer:" + answer.userAnswer + ",Score:" + answer.score));
                list.add(answer);
            }
            cursor.close();
        }
        return list;
    }

    public final void updateAnswer(SQLiteDatabase db, TestQuestionAnswer answer) {
        if (db != null) {
            // If no row matches the test id and question id, the statement changes nothing and
            // raises no error.
            String sql = "UPDATE " + tableName + " SET score = ?,user_answer = ?,user_answer_readable = ? WHERE test_id=? and question_id=?";
            Log.d("TestQuestionService", sql);
            db.execSQL(sql, new Object[]{answer.score, answer.userAnswer, answer.userAnswerReadable, answer.testId, answer.questionId});
        }
    }

    public final void addQuestion(SQLiteDatabase db, String testId, int qId) {
        if (db != null) {
            // Only test_id and question_id are given, so user_answer and user_answer_readable
            // start as '' and score as 0. No uniqueness is declared, so adding the same pair twice
            // creates two rows.
            String sql = "INSERT INTO " + tableName + " (test_id, question_id)VALUES (?,?)";
            Log.d("TestQuestionService", sql);
            db.execSQL(sql, new Object[]{testId, qId});
        }
    }
}
