/*
 * Runs the login requests for a LoginView. sendCode posts the phone to ask for a code; login and
 * loginAsGuest fill params from CommonParams and share one private login, which adds the install's
 * invite code, posts, and on success saves the account, posts MessageEvent 2 and tells the view.
 * Every failure, whether a nonzero code, missing data or a network error, reaches onLoginFailed
 * with its message. Each callback holds the activity and view until its answer comes.
 */
package com.pelraria.busniess.login.model;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.bean.CommonBean;
import com.pelraria.business.app.bean.MessageEvent;
import com.pelraria.business.app.config.CommonParams;
import com.pelraria.business.app.event.AppObservable;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.login.LoginContract;
import com.pelraria.busniess.login.bean.LoginResponseInfo;
import com.pelraria.busniess.welcome.bean.InstallInfo;
import com.pelraria.busniess.welcome.helper.InstallHelper;
import com.pelraria.lib.common.utils.JsonUtils;

import java.util.Map;

/**
 * Logs in with a phone and the code sent to it, or as a guest. A login saves the account and
 * posts MessageEvent 2.
 */
public class LoginPresenter {

    private final Activity activity;
    private final LoginContract.LoginView view;

    public LoginPresenter(Activity activity, LoginContract.LoginView view) {
        this.activity = activity;
        this.view = view;
    }

    public void sendCode(String phone) {
        Map<String, String> params = CommonParams.getCommonParams();
        params.put("phone", phone);
        HttpClient.post(UrlConstants.LOGIN_CODE_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                // Parsed as the raw CommonBean, since only code and message are read; code 0 means
                // the code went out.
                CommonBean<Object> bean = JsonUtils.fromJson(data, CommonBean.class);
                if (bean.getCode() == 0) {
                    view.onCodeSent(bean.getMessage());
                } else {
                    view.onLoginFailed(bean.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                view.onLoginFailed(message);
            }
        });
    }

    public void login(String phone, String code) {
        Map<String, String> params = CommonParams.getCommonParams();
        params.put("phone", phone);
        params.put("code", code);
        login(params);
    }

    public void loginAsGuest() {
        Map<String, String> params = CommonParams.getCommonParams();
        // visitor 1 asks for a guest account; no phone or code is sent.
        params.put("visitor", "1");
        login(params);
    }

    private void login(Map<String, String> params) {
        InstallInfo install = InstallHelper.getInstallInfo();
        // Without install info the request carries no invite_code.
        if (install != null) {
            params.put("invite_code", install.getInvite_code());
        }
        HttpClient.post(UrlConstants.LOGIN_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                CommonBean<LoginResponseInfo> bean = JsonUtils.fromJson(data, new TypeToken<CommonBean<LoginResponseInfo>>() {
                }.getType());
                // Code 0 with no data still fails, so onLoginSucceeded never reads a null account.
                if (bean.getCode() != 0 || bean.getData() == null) {
                    view.onLoginFailed(bean.getMessage());
                    return;
                }
                // The account is saved before event 2 is posted and before the view is told, so
                // whatever reacts to either runs after the save call has returned.
                AccountManager.getInstance(activity).login(bean.getData());
                AppObservable.getInstance().post(new MessageEvent(2));
                view.onLoginSucceeded(bean.getData().openid, bean.getData().token);
            }

            @Override
            public void onError(String message) {
                view.onLoginFailed(message);
            }
        });
    }
}
