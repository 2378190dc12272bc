/*
 * Posts the common parameters to the configuration URL once on creation. When the answer's code is
 * 0 and it has a data object, it copies the login coins, polling, simple mode, popup switch and
 * popup text into PreferenceStore. Success and error both end in goOn, which opens the game page
 * with this activity's extras; on an error or a non-zero code the values stored earlier stay as
 * they were.
 */
package com.pelraria.busniess.welcome;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.bean.CommonBean;
import com.pelraria.business.app.config.CommonParams;
import com.pelraria.business.common.storage.prefs.PreferenceStore;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.pig.activity.MainGameH5Activity;
import com.pelraria.lib.common.utils.JsonUtils;

/**
 * The launcher. It stores the backend's app configuration, then hands its extras (a deep link's
 * pagetype and pageid among them) to the game page. Without an answer the stored configuration
 * stays.
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpClient.post(UrlConstants.CONFIG_URL, CommonParams.getCommonParams(), new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                CommonBean<JsonObject> bean = JsonUtils.fromJson(data, new TypeToken<CommonBean<JsonObject>>() {
                }.getType());
                JsonObject config = bean.getData();
                // The five keys are each read with get and then a getAs call, so each must be in
                // the object with a value of that type.
                if (bean.getCode() == 0 && config != null) {
                    PreferenceStore.putInt("LoginCoinsConfig", config.get("login_coins").getAsInt());
                    PreferenceStore.putBoolean("key_polling", config.get("polling").getAsBoolean());
                    PreferenceStore.putBoolean("key_simple_mode", config.get("simple_mode").getAsBoolean());
                    PreferenceStore.putBoolean("key_popup_enabled", config.get("popup_enabled").getAsBoolean());
                    PreferenceStore.putString("key_popup_text", config.get("popup_text").getAsString());
                }
                goOn();
            }

            @Override
            public void onError(String message) {
                goOn();
            }
        });
    }

    private void goOn() {
        // The answer can arrive after the activity is finishing or destroyed, and this check keeps
        // the game page from being started from it then.
        if (!isActivityUnavailable()) {
            MainGameH5Activity.start(this, true, getIntent().getExtras());
        }
    }
}
