/*
 * Mutable holder for one question of a test, with the user's answer and its score.
 */
package com.cn.bravetro.helper.model;

public class TestQuestionAnswer {
    public String testId;
    public int questionId;
    public String userAnswer;
    public String userAnswerReadable;
    public int score;
}
