package com.pelraria.business.app.config;

import android.text.TextUtils;

import com.pelraria.business.AppContext;
import com.pelraria.business.app.account.manager.AccountManager;

public class AppConfig {

    /**
     * The account has a phone number bound to it.
     */
    public static boolean isBound() {
        return !TextUtils.isEmpty(AccountManager.getInstance(AppContext.getContext()).getMobile());
    }
}
