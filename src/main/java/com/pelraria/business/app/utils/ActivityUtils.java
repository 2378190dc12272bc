package com.pelraria.business.app.utils;

import android.app.Activity;

public class ActivityUtils {

    /**
     * Called by an entry screen before it handles its intent; nothing in this app needs setting
     * up per activity there.
     */
    public static void init(Activity activity) {
    }
}
