/*
 * Builds every backend address by adding a fixed path to one base, so moving the backend means
 * changing only that base. Paths under /h5 name HTML pages. Paths under /api name endpoints, and
 * the shown code posts forms to UPDATE_URL, PUSH_URL and STATS_URL.
 */
package com.pelraria.business;

/**
 * The backend's addresses. They all stand on one setting, the system property app.base.url, which
 * by default points at a backend on this machine.
 */
public class UrlConstants {
    /**
     * Read once, when the class is first loaded, so setting the property later changes none of the
     * constants. The base must not end in a slash, because every path below starts with one: a
     * base ending in '/' gives '//h5/game.html'.
     */
    public static final String BASE_URL = System.getProperty("app.base.url", "http://127.0.0.1:8080");

    public static final String MAIN_GAME_URL = BASE_URL + "/h5/game.html";
    public static final String RULE_URL = BASE_URL + "/h5/rule.html";
    public static final String GUIDE_URL = BASE_URL + "/h5/guide.html";
    public static final String HELP_URL = BASE_URL + "/h5/help.html";
    public static final String NEW_WORDS_URL = BASE_URL + "/h5/newwords.html";
    public static final String INVITE_URL = BASE_URL + "/h5/invite.html";
    public static final String FAQ_URL = BASE_URL + "/h5/faq.html";
    public static final String ABOUT_URL = BASE_URL + "/h5/about.html";
    public static final String SERVICE_URL = BASE_URL + "/h5/service.html";
    public static final String LOGOUT_URL = BASE_URL + "/h5/logout.html";

    /**
     * Each constant is a plain concatenation; CONFIG_URL, for example, is BASE_URL followed by
     * /api/config.
     */
    public static final String CONFIG_URL = BASE_URL + "/api/config";
    public static final String LOGIN_CODE_URL = BASE_URL + "/api/login/code";
    public static final String LOGIN_URL = BASE_URL + "/api/login";
    public static final String USER_UPDATE_URL = BASE_URL + "/api/user/update";
    public static final String SIGN_IN_CONFIG_URL = BASE_URL + "/api/signin/config";
    public static final String SIGN_IN_URL = BASE_URL + "/api/signin";
    public static final String BALANCE_URL = BASE_URL + "/api/balance";
    public static final String LOGIN_REWARD_URL = BASE_URL + "/api/reward";
    public static final String LOGIN_REWARD_CLAIM_URL = BASE_URL + "/api/reward/claim";
    public static final String UPDATE_URL = BASE_URL + "/api/update";
    public static final String FEEDBACK_URL = BASE_URL + "/api/feedback";
    public static final String PUSH_URL = BASE_URL + "/api/push";
    public static final String STATS_URL = BASE_URL + "/api/stats";
}
