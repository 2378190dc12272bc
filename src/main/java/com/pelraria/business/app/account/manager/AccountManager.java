/*
 * Keeps the logged-in account as one Gson JSON string in the preferences, under a single key. Each
 * getter parses that string anew, and login and update write the whole account back, so no
 * in-memory copy can drift from what was saved. The account's current platform selects which
 * LoginInfo supplies the nickname and avatar. Logging out blanks the string and posts event 6 on
 * the app bus.
 */
package com.pelraria.business.app.account.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.bean.MessageEvent;
import com.pelraria.business.app.event.AppObservable;
import com.pelraria.business.common.storage.prefs.PreferenceStore;
import com.pelraria.busniess.login.bean.LoginResponseInfo;
import com.pelraria.lib.common.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in account. It lives in the preferences only, so every read sees what was saved
 * last.
 */
public class AccountManager {

    public static final int LOGIN_TYPE_VISITOR = 0;
    public static final int LOGIN_TYPE_PHONE = 1;

    private static final String KEY_ACCOUNT = "key_account_info";
    private static AccountManager sInstance;

    /**
     * The context argument is not used. The lazily made instance holds no state, because every
     * read goes to the preferences.
     */
    public static synchronized AccountManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AccountManager();
        }
        return sInstance;
    }

    /**
     * Null when logged out.
     */
    private AccountInfo account() {
        return JsonUtils.fromJson(PreferenceStore.getString(KEY_ACCOUNT, ""), AccountInfo.class);
    }

    private LoginInfo loginInfo() {
        AccountInfo account = account();
        // Looks up the entry for the account's current platform. An account that has no entry for
        // that platform also yields null.
        return account == null ? null : account.getAccountMap().get(account.getCurPlatform());
    }

    private void save(AccountInfo account) {
        PreferenceStore.putString(KEY_ACCOUNT, new Gson().toJson(account));
    }

    /**
     * Logged in means a non-empty token, so an account saved with an empty or null token counts as
     * logged out.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    public String getToken() {
        AccountInfo account = account();
        return account == null ? "" : account.getLoginToken();
    }

    public boolean isInvited() {
        AccountInfo account = account();
        return account != null && account.isHaveInvited();
    }

    public String getInviteCode() {
        AccountInfo account = account();
        return account == null ? "" : account.getInviteCode();
    }

    public String getMobile() {
        AccountInfo account = account();
        return account == null ? "" : account.getMobile();
    }

    public String getNickname() {
        LoginInfo info = loginInfo();
        return info == null ? "" : info.getNickname();
    }

    public String getAvatarUrl() {
        LoginInfo info = loginInfo();
        return info == null ? "" : info.getAvatar();
    }

    public int getLoginType() {
        AccountInfo account = account();
        // With no account, this reports LOGIN_TYPE_VISITOR (0). Otherwise it returns the stored
        // current platform as it is.
        return account == null ? LOGIN_TYPE_VISITOR : account.getCurPlatform();
    }

    /**
     * Saves the account a login answered with.
     */
    public void login(LoginResponseInfo response) {
        // Builds a fresh account holding only the platform that just logged in. Whatever was saved
        // before is replaced, not merged.
        Map<Integer, LoginInfo> map = new HashMap<>();
        map.put(response.login_type, new LoginInfo(response.openid, response.nickname, response.avatar));
        AccountInfo account = new AccountInfo(map, true, response.login_type);
        account.setLoginToken(response.token);
        account.setInviteCode(response.invite_code);
        account.setMobile(response.mobile);
        // have_invited arrives as a number, and only 1 counts as invited. A value of 0, or any
        // other value, is stored as false.
        account.setHaveInvited(response.have_invited == 1);
        save(account);
    }

    /**
     * Takes a profile change the backend accepted: the nickname or the bound phone.
     */
    public void update(String nickname, String mobile) {
        AccountInfo account = account();
        if (account == null) {
            return;
        }
        // A null argument leaves that part unchanged, so update(name, null) changes only the
        // nickname.
        if (nickname != null) {
            account.getAccountMap().get(account.getCurPlatform()).setNickname(nickname);
        }
        if (mobile != null) {
            account.setMobile(mobile);
        }
        save(account);
    }

    public void logout() {
        PreferenceStore.putString(KEY_ACCOUNT, "");
        // Observers hear code 6 later, on the main thread. By then the stored account is already
        // blank, so any reads they make see a logged-out state.
        AppObservable.getInstance().post(new MessageEvent(6));
    }
}
