package com.pelraria.busniess.login;

public interface LoginContract {

    /**
     * The answers of a login, on the main thread.
     */
    interface LoginView {
        void onLoginSucceeded(String openId, String token);

        void onLoginFailed(String msg);

        void onCodeSent(String msg);
    }
}
