/*
 * Compares year and day of year in the default time zone.
 */
package com.pelraria.lib.common.utils;

import java.util.Calendar;

public class DateUtils {

    /**
     * The moment falls on today's date.
     */
    public static boolean isToday(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        // Both fields are needed, since the same day of year in another year is not today.
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR) && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
