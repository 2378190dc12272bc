/*
 * Converts dp to pixels by the system display density, rounded to nearest: 10dp at density 1.5 is
 * 15px.
 */
package com.pelraria.business.utils;

import android.content.res.Resources;

public class DpUtil {

    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp(int dp) {
        return dpToPx(dp);
    }
}
