package com.pelraria.business.app.config;

import android.content.Context;
import android.content.pm.PackageManager;

import com.pelraria.business.AppContext;
import com.pelraria.business.app.account.manager.AccountManager;

import java.util.HashMap;
import java.util.Map;

public class CommonParams {

    /**
     * True for a guest account, and while nobody is logged in.
     */
    public static boolean isVisitor() {
        return AccountManager.getInstance(AppContext.getContext()).getLoginType() == AccountManager.LOGIN_TYPE_VISITOR;
    }

    public static String getVersionName() {
        Context context = AppContext.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The parameters every backend request carries, the login token among them; each call returns
     * a new map.
     */
    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("version", getVersionName());
        params.put("os", "android");
        params.put("lt", AccountManager.getInstance(AppContext.getContext()).getToken());
        return params;
    }
}
