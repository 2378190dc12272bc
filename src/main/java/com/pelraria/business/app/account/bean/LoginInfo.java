/*
 * Holds one platform's record of the user. The open id and the avatar are fixed when the object is
 * made, and AccountManager.update can replace the nickname. It is saved as Gson JSON inside the
 * account, so renaming a field would stop saved accounts from reading back.
 */
package com.pelraria.business.app.account.bean;

import java.io.Serializable;

/**
 * The user as one login platform knows them.
 */
public class LoginInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String openId;
    private String nickname;
    private String avatar;

    public LoginInfo(String openId, String nickname, String avatar) {
        this.openId = openId;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public String getOpenId() {
        return openId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
