/*
 * Reads two window facts for layout: whether an activity's window has the translucent status flag,
 * so content lies under the status bar, and the status bar's height in pixels from the platform
 * resources.
 */
package com.pelraria.business.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * The activity's content is drawn under a translucent status bar.
     */
    public static boolean isStatusBarOverlay(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An unknown resource gives height 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
