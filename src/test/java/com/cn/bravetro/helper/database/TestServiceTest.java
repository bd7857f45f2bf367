/*
 * Checks TestService and TestQuestionService on "x"-prefixed tables. createTest stores the test
 * record and draws up to twenty distinct question ids from the bank. It must finish when the bank
 * is smaller. The tests also cover listing tests in pages of eleven, newest first, writing results
 * back by id, and updating an answer only where both the test id and question id match.
 */
package com.cn.bravetro.helper.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cn.bravetro.helper.model.TestQuestionAnswer;
import com.cn.bravetro.helper.model.TestRecord;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

public class TestServiceTest extends ServiceTestBase {
    private final TestService tests = new TestService("x");
    private final TestQuestionService questions = new TestQuestionService("x");

    @Before
    public void createTables() {
        tests.createTestTable(db);
        questions.createTestQuestionTable(db);
    }

    @Test
    public void createTestWritesRecordAndTwentyDistinctQuestions() {
        // 25 is the bank size and 3 the type. The stored record has 20 questions, status 0 and
        // type 3.
        TestRecord t = tests.createTest(db, 25, 3);
        TestRecord read = tests.getTests(db, 0).get(0);
        assertEquals(t.id, read.id);
        assertEquals(t.name, read.name);
        assertEquals(20, read.questionCount);
        assertEquals(0, read.status);
        assertEquals(3, read.type);
        // A set of 20 ids means the 20 draws hold no repeats, and each id lies in 1..25.
        Set<Integer> nums = new HashSet<>();
        for (TestQuestionAnswer a : questions.getQuestionsByTest(db, t.id)) {
            assertTrue(a.questionId >= 1 && a.questionId <= 25);
            nums.add(a.questionId);
        }
        assertEquals(20, nums.size());
        assertEquals(20, questions.countRows(db));
    }

    @Test
    public void createTestOnASmallBankTakesEveryQuestion() throws InterruptedException {
        // The creation runs on a daemon thread that is waited on for 10 s, so a draw loop that
        // never ends fails the test without holding up the run. A bank of 5 must give all 5.
        Thread create = new Thread(() -> tests.createTest(db, 5, 3));
        create.setDaemon(true);
        create.start();
        create.join(10000);
        assertFalse("createTest hangs", create.isAlive());
        TestRecord t = tests.getTests(db, 0).get(0);
        assertEquals(5, t.questionCount);
        assertEquals(5, questions.getQuestionsByTest(db, t.id).size());
    }

    @Test
    public void testsPageByElevenNewestFirstAndUpdate() {
        // Fifteen rows, id10 to id24, whose names sort in the same order as their ids.
        for (int i = 10; i < 25; i++) {
            db.execSQL("insert into x_test (id, name, question_count, status, type) values (?,?,20,0,1)",
                    new Object[]{"id" + i, "2026-12-" + i + " 10:00:00"});
        }
        // Pages hold 11 rows, newest name first. Page 0 runs from id24 to id14 and page 1 from
        // id13 to id10.
        List<TestRecord> page0 = tests.getTests(db, 0);
        assertEquals(11, page0.size());
        assertEquals("id24", page0.get(0).id);
        assertEquals("id14", page0.get(10).id);
        List<TestRecord> page1 = tests.getTests(db, 1);
        assertEquals(4, page1.size());
        assertEquals("id13", page1.get(0).id);
        assertEquals(15, tests.countRows(db));

        // The fourth row on page 1 is id10. updateTest writes status, score, time and timeReadable
        // back to the row with the same id.
        TestRecord t = page1.get(3);
        t.status = 1;
        t.score = 90;
        t.time = 300;
        t.timeReadable = "5:00";
        tests.updateTest(db, t);
        TestRecord read = tests.getTests(db, 1).get(3);
        assertEquals("id10", read.id);
        assertEquals(1, read.status);
        assertEquals(90, read.score);
        assertEquals(300, read.time);
        assertEquals("5:00", read.timeReadable);
    }

    @Test
    public void answersAreAddedAndUpdatedOnlyWhereTheyMatch() {
        // Question 4 appears under both t1 and t2, so the update must match the test id as well.
        questions.addQuestion(db, "t1", 4);
        questions.addQuestion(db, "t1", 9);
        questions.addQuestion(db, "t2", 4);
        TestQuestionAnswer a = new TestQuestionAnswer();
        a.testId = "t1";
        a.questionId = 4;
        a.userAnswer = "B";
        a.userAnswerReadable = "B. no";
        a.score = 5;
        questions.updateAnswer(db, a);
        // No rows exist for t3, so this update changes nothing and the row count stays 3.
        a.testId = "t3";
        questions.updateAnswer(db, a);

        assertEquals(3, questions.countRows(db));
        List<TestQuestionAnswer> t1 = questions.getQuestionsByTest(db, "t1");
        assertEquals(2, t1.size());
        TestQuestionAnswer q4 = t1.get(0).questionId == 4 ? t1.get(0) : t1.get(1);
        TestQuestionAnswer q9 = t1.get(0).questionId == 4 ? t1.get(1) : t1.get(0);
        assertEquals("B", q4.userAnswer);
        assertEquals("B. no", q4.userAnswerReadable);
        assertEquals(5, q4.score);
        // Unanswered rows read back an empty answer and a score of 0.
        assertEquals("", q9.userAnswer);
        assertEquals(0, q9.score);
        assertEquals("", questions.getQuestionsByTest(db, "t2").get(0).userAnswer);
    }
}
