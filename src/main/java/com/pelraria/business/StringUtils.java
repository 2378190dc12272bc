package com.pelraria.business;

import android.text.TextUtils;

import java.util.List;

public class StringUtils {

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Appends query to url behind "?", or behind "&" when url has a query already; an empty query
     * leaves url as it is.
     */
    public static String appendParams(String url, String query) {
        if (TextUtils.isEmpty(query)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }
}
