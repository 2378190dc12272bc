package com.pelraria.common.bean;

import java.util.List;

/**
 * The daily sign-in: how many days are signed, and the days of the cycle.
 */
public class SignInConfigBean {
    private int signNum;
    private List<ConfigBean> config;

    public int getSignNum() {
        return signNum;
    }

    public List<ConfigBean> getConfig() {
        return config;
    }

    public static class ConfigBean {
        private int coin;
        /**
         * 1: this day is open for signing today.
         */
        private int is_sign;

        public int getCoin() {
            return coin;
        }

        public int is_sign() {
            return is_sign;
        }
    }
}
