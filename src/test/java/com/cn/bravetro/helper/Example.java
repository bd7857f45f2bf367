/*
 * Runs the library end to end on a database file under Robolectric. It creates the cache, quiz,
 * test and test-question tables for the "driving" prefix and seeds 25 type-1 questions. It then
 * exercises the cache, quiz and test services and prints each result. The order matters: the
 * services read tables that the create calls made, and getQuestions needs the seeded rows.
 */
package com.cn.bravetro.helper;

import com.cn.bravetro.helper.database.CacheService;
import com.cn.bravetro.helper.database.QuizService;
import com.cn.bravetro.helper.database.TestQuestionService;
import com.cn.bravetro.helper.database.TestService;
import com.cn.bravetro.helper.model.QuizQuestion;
import com.cn.bravetro.helper.model.TestRecord;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library's example, with Robolectric as the host app: run it with mvn -q test -Dtest=Example.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        String path = RuntimeEnvironment.getApplication().getDatabasePath("example.db").getPath();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, "secret");
        CacheService.createCacheTable(db);
        QuizService quiz = new QuizService("driving");
        quiz.createQuizTable(db);
        TestService tests = new TestService("driving");
        tests.createTestTable(db);
        new TestQuestionService("driving").createTestQuestionTable(db);
        // Titles are padded with spaces and contents hold a line break, so the printed question
        // shows the trimming and the "<br />" conversion.
        for (int i = 1; i <= 25; i++) {
            db.execSQL("insert into driving_quiz (quiz_type, num, title, content, answer) values (?,?,?,?,?)",
                    new Object[]{1, i, " Question " + i + " ", "A. yes\nB. no", "A"});
        }

        CacheService.putCache(db, "greeting", "hello");
        System.out.println("getCache(greeting) = " + CacheService.getCache(db, "greeting").value);
        System.out.println("getFontSize (default) = " + CacheService.getFontSize(db));
        CacheService.setFontSize(db, 24);
        System.out.println("getFontSize after setFontSize(24) = " + CacheService.getFontSize(db));
        System.out.println("getSetUpDate = " + CacheService.getSetUpDate(db));
        // The count is stored in the caches table on the first call, so later calls return that
        // stored value even if rows are added.
        System.out.println("getQuestionCount(type 1) = " + quiz.getQuestionCount(db, db, 1));
        // "3" selects question number 3 of type 1. The seeded numbers are unique, so the list
        // holds one entry.
        QuizQuestion q = quiz.getQuestions(db, 1, "3").get(0);
        System.out.println("buildQuestionHtml(question 3) = " + QuizService.buildQuestionHtml(q, true));
        // 25 is the size of the question bank and 1 the test type. TestServiceTest shows such a
        // test gets 20 distinct question ids.
        TestRecord test = tests.createTest(db, 25, 1);
        System.out.println("createTest = " + test.id + " at " + test.name + ", rows in driving_test: " + tests.countRows(db));
        System.out.println("questions of the test: " + new TestQuestionService("driving").getQuestionsByTest(db, test.id).size());
        db.close();
    }
}
