package com.pelraria.busniess.login;

public class LoginManager {

    public interface LoginListener {
        /**
         * 1: the first-login reward is ready to be claimed.
         */
        void onRewardStateChanged(int state);
    }
}
