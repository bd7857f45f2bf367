/*
 * Checks QuizService on an "x"-prefixed quiz table with a cache table beside it. It covers the
 * question count that is counted once and then read from the cache, and the lookup by type and a
 * comma-separated number list with normalised text. It also covers HTML that has the title section
 * only when asked.
 */
package com.cn.bravetro.helper.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cn.bravetro.helper.model.QuizQuestion;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class QuizServiceTest extends ServiceTestBase {
    private final QuizService quiz = new QuizService("x");

    @Before
    public void createTables() {
        CacheService.createCacheTable(db);
        quiz.createQuizTable(db);
        // The seed is three type-1 rows and one type-2 row: one title with surrounding spaces, one
        // content with a line break and one null content.
        addQuestion(1, 1, " T1 ", "a\nb");
        addQuestion(1, 2, "T2", null);
        addQuestion(1, 3, "T3", "c");
        addQuestion(2, 2, "other", "d");
    }

    private void addQuestion(int type, int num, String title, String content) {
        db.execSQL("insert into x_quiz (quiz_type, num, title, content, answer) values (?,?,?,?,?)",
                new Object[]{type, num, title, content, "A"});
    }

    @Test
    public void questionCountIsCountedOnceThenServedFromCache() {
        // The first call counts the rows and caches the count under "x_quiz_1_num". The fourth
        // type-1 row added later is not counted, because the cached 3 is returned.
        assertEquals(3, quiz.getQuestionCount(db, db, 1));
        assertEquals(1, quiz.getQuestionCount(db, db, 2));
        assertEquals("3", CacheService.getCache(db, "x_quiz_1_num").value);
        addQuestion(1, 4, "T4", "e");
        assertEquals(3, quiz.getQuestionCount(db, db, 1));
    }

    @Test
    public void questionsOfTypeAndNumbersAreNormalised() {
        // The order of the results is not fixed, so the test picks each question by its num.
        List<QuizQuestion> list = quiz.getQuestions(db, 1, "1,2");
        assertEquals(2, list.size());
        QuizQuestion first = list.get(0).num == 1 ? list.get(0) : list.get(1);
        QuizQuestion second = list.get(0).num == 1 ? list.get(1) : list.get(0);
        assertEquals("T1", first.title);
        // Only the title is trimmed. The content keeps its line break until HTML is built.
        assertEquals("a\nb", first.content);
        // A null content and a missing explanation both read back as "".
        assertEquals("", second.content);
        assertEquals("", second.explanation);
        assertEquals(1, second.quizType);
        assertEquals("A", second.answer);
        // Type 2 has only number 2, so "1,3" matches nothing and gives an empty list.
        assertEquals(0, quiz.getQuestions(db, 2, "1,3").size());
        assertNull(quiz.getQuestions(null, 1, "1"));
    }

    @Test
    public void questionHtmlHasTitleOnlyWhenAsked() {
        QuizQuestion q = quiz.getQuestions(db, 1, "1").get(0);
        String options = "<font color='#77787b'><big>选项：</big></font><br />a<br />b";
        // With true, the title section comes before the options. With false, only the options
        // remain, and a null question gives "".
        assertEquals("<font color='#77787b'><big>题目：</big></font><br />T1<br />" + options, QuizService.buildQuestionHtml(q, true));
        assertEquals(options, QuizService.buildQuestionHtml(q, false));
        assertEquals("", QuizService.buildQuestionHtml(null, true));
    }
}
