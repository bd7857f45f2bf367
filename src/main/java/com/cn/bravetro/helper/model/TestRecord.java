/*
 * Mutable holder for one test: id, name, question count, status, score, time and type.
 */
package com.cn.bravetro.helper.model;

public class TestRecord {
    public String id;
    public String name;
    public int questionCount;
    public int status;
    public int score;
    public int time;
    public String timeReadable;
    public int type;
}
