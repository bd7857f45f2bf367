/*
 * Checks the behaviour that the services share through DatabaseService. countRows counts only the
 * table that each service names, favorites refuse a second row with the same resid, and a null
 * database leads to no writes, null lists and zero counts.
 */
package com.cn.bravetro.helper.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.database.SQLException;

import com.cn.bravetro.helper.model.TestRecord;

import org.junit.Test;

public class DatabaseServiceTest extends ServiceTestBase {
    @Test
    public void favoriteTableCountsRowsAndRefusesSecondResid() {
        FavoriteService favorites = new FavoriteService();
        FavoriteService.createFavoriteTable(db);
        // The insert goes through getTableName, so it writes to the same table that countRows
        // counts.
        String insert = "insert into " + favorites.getTableName() + " (key, resid) values (?,?)";
        db.execSQL(insert, new Object[]{"a", 1});
        db.execSQL(insert, new Object[]{"b", 2});
        // The favorites table keeps resid unique. The third insert must throw, so only two rows
        // remain to count.
        try {
            db.execSQL(insert, new Object[]{"c", 1});
            fail("a second row with resid 1 was accepted");
        } catch (SQLException expected) {
        }
        assertEquals(2, favorites.countRows(db));
    }

    @Test
    public void countRowsCountsEachServicesOwnTable() {
        QuizService quiz = new QuizService("x");
        TestQuestionService questions = new TestQuestionService("y");
        quiz.createQuizTable(db);
        questions.createTestQuestionTable(db);
        db.execSQL("insert into x_quiz (quiz_type, num) values (1, 1)");
        db.execSQL("insert into x_quiz (quiz_type, num) values (1, 2)");
        // Writes one row into the "y" test-question table, apart from the two quiz rows under "x".
        questions.addQuestion(db, "t", 1);
        assertEquals(2, quiz.countRows(db));
        assertEquals(1, questions.countRows(db));
    }

    @Test
    public void nullDbWritesNothingAndGivesNullListsAndZeroCounts() {
        TestService tests = new TestService("x");
        TestQuestionService questions = new TestQuestionService("x");
        tests.createTestTable(db);
        questions.createTestQuestionTable(db);
        // A null database still yields a record, which the next lines change. The update with null
        // writes nothing, so both counts stay 0.
        TestRecord t = tests.createTest(null, 30, 1);
        t.status = 1;
        tests.updateTest(null, t);
        assertEquals(0, tests.countRows(db));
        assertEquals(0, questions.countRows(db));
        // Reads on a null database give null, not empty lists.
        assertNull(tests.getTests(null, 0));
        assertNull(questions.getQuestionsByTest(null, "t"));
        assertEquals(0, tests.countRows(null));
        assertEquals(0, new QuizService("x").countRows(null));
        assertEquals(0, new FavoriteService().countRows(null));
    }
}
