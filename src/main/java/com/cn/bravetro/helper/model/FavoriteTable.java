/*
 * Names the favorites table in one shared string constant.
 */
package com.cn.bravetro.helper.model;

public class FavoriteTable {
    public static final String tableName = "favorites";
}
