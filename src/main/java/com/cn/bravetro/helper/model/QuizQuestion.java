/*
 * Mutable holder for one quiz question: its type, number, texts, answer and explanation.
 */
package com.cn.bravetro.helper.model;

public class QuizQuestion {
    public int id;
    public int quizType;
    public int num;
    public String title;
    public String content;
    public String answer;
    public String explanation;
}
