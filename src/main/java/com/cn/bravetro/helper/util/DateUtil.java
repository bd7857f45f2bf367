/*
 * Reads the clock in the default time zone and packs today's date into an int such as 20261216, so
 * dates compare as plain numbers.
 */
package com.cn.bravetro.helper.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class DateUtil {
    /**
     * Today's date as yyyyMMdd, for example 20261216.
     */
    public static int getCurrentDate() {
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime()));
    }
}
