package com.cn.bravetro.helper.util;

public final class StringUtil {
    /**
     * A database text ready for display: null gives "", and surrounding white space is trimmed.
     */
    public static String normalize(String text) {
        return (text == null) ? "" : text.trim();
    }
}
