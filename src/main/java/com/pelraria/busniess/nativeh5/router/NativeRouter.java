package com.pelraria.busniess.nativeh5.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelraria.busniess.pig.activity.SettingPigActivity;
import com.pelraria.busniess.pig.activity.UserCenterActivity;
import com.pelraria.lib.common.utils.IntentUtils;

/**
 * Opens the app's pages: native ones by page id, H5 ones by address.
 */
public class NativeRouter {

    /**
     * The scheme of the app's own links, in pages and in deep links.
     */
    public static final String SCHEME = "pelraria";

    /**
     * "user" is the user centre and "setting" the settings; other ids open nothing.
     */
    public static void route(Context context, String pageId) {
        if ("user".equals(pageId)) {
            UserCenterActivity.start(context);
        } else if ("setting".equals(pageId)) {
            IntentUtils.start(context, SettingPigActivity.class);
        }
    }

    public static void open(Context context, String url) {
        openWeb(context, url, false);
    }

    public static void openWithOption(Context context, String url, boolean option) {
        openWeb(context, url, option);
    }

    /**
     * Opens an H5 page in the browser; the browser has no use for the option.
     */
    public static void openWeb(Context context, String url, boolean option) {
        IntentUtils.start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
