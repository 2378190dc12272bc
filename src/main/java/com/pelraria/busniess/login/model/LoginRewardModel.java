/*
 * Calls the backend about the first-login reward. fetch tells the listener 1 only on code 0 with
 * data.state 1; other states and errors tell nothing, so the listener never hears that the reward
 * went away. claim toasts the server's message, and on code 0 stores the claimed flag and posts
 * MessageEvent 21. finishReward drops the listener, and nothing sets it again, so this model
 * reports no fetch answers after that.
 */
package com.pelraria.busniess.login.model;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.bean.CommonBean;
import com.pelraria.business.app.bean.MessageEvent;
import com.pelraria.business.app.config.CommonParams;
import com.pelraria.business.app.event.AppObservable;
import com.pelraria.business.common.storage.prefs.PreferenceStore;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.login.LoginManager;
import com.pelraria.lib.common.utils.JsonUtils;

/**
 * The first-login reward: whether it waits, and claiming it.
 */
public class LoginRewardModel {

    private LoginManager.LoginListener listener;

    public LoginRewardModel(LoginManager.LoginListener listener) {
        this.listener = listener;
    }

    /**
     * Tells the listener state 1 when the reward waits to be claimed.
     */
    public void fetch() {
        HttpClient.post(UrlConstants.LOGIN_REWARD_URL, CommonParams.getCommonParams(), new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                CommonBean<JsonObject> bean = JsonUtils.fromJson(data, new TypeToken<CommonBean<JsonObject>>() {
                }.getType());
                // The listener is read when the answer arrives, not when fetch was called, which
                // is how finishReward silences a late answer.
                if (listener != null && bean.getCode() == 0 && bean.getData().get("state").getAsInt() == 1) {
                    listener.onRewardStateChanged(1);
                }
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * Once claimed, the reward is marked as got and the balance has changed.
     */
    public void claim() {
        HttpClient.post(UrlConstants.LOGIN_REWARD_CLAIM_URL, CommonParams.getCommonParams(), new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                CommonBean<Object> bean = JsonUtils.fromJson(data, CommonBean.class);
                // The message shows whether the claim worked or not.
                ToastUtil.show(bean.getMessage());
                if (bean.getCode() == 0) {
                    // The flag is stored before event 21 is posted, so code handling the event can
                    // read it.
                    PreferenceStore.putBoolean("key_get_first_login_reward", true);
                    AppObservable.getInstance().post(new MessageEvent(21));
                }
            }

            @Override
            public void onError(String message) {
                ToastUtil.show(message);
            }
        });
    }

    /**
     * The reward dialog has closed: a late answer of fetch is no longer told.
     */
    public void finishReward() {
        listener = null;
    }
}
