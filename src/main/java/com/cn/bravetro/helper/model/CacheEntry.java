/*
 * Mutable holder for one cached key and its text value.
 */
package com.cn.bravetro.helper.model;

public class CacheEntry {
    public String key;
    public String value;
}
