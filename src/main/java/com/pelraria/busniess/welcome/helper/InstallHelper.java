package com.pelraria.busniess.welcome.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.pelraria.business.common.storage.prefs.PreferenceStore;
import com.pelraria.busniess.welcome.bean.InstallInfo;
import com.pelraria.lib.common.utils.JsonUtils;

/**
 * Where an install came from, read off the share link that opened the app; the login sends its
 * invite code along.
 */
public class InstallHelper {

    private static final String KEY_INSTALL_INFO = "key_install_info";

    /**
     * Stores the link's invite_code, from, qid, installbatchid and only_mark; an intent without a
     * link changes nothing.
     */
    public static void handleIntent(Context context, Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        InstallInfo info = new InstallInfo();
        info.setInvite_code(uri.getQueryParameter("invite_code"));
        info.setFrom(uri.getQueryParameter("from"));
        info.setQid(uri.getQueryParameter("qid"));
        info.setInstallbatchid(uri.getQueryParameter("installbatchid"));
        info.setOnly_mark(uri.getQueryParameter("only_mark"));
        PreferenceStore.putString(KEY_INSTALL_INFO, new Gson().toJson(info));
    }

    /**
     * Null when the app was not opened by a share link.
     */
    public static InstallInfo getInstallInfo() {
        return JsonUtils.fromJson(PreferenceStore.getString(KEY_INSTALL_INFO, ""), InstallInfo.class);
    }
}
