/*
 * Holds one user's session state: a login entry per platform keyed by an int, the current
 * platform, identity strings (accid, token, mid, tsid), contact and invite data, and online flags.
 * It is Serializable, so its non-transient fields are written together. The constructor copies the
 * given map into its own map, and getAccountMap returns that same map, so caller edits change this
 * instance. The invite state is kept both as a boolean and as a "1"/"0" string, and only
 * setHaveInvited keeps the two in step.
 */
package com.pelraria.business.app.account.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:   账户信息
 */
public class AccountInfo implements Serializable {

    /**
     * Fixed so previously serialized instances still deserialize; changing it makes old stored
     * data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 7622326531104992489L;
    //当前登录平台
    private int mIntCurPlatform;

    //各平台对应的登录信息, 每种平台对应一个用户
    private final Map<Integer, LoginInfo> mAccountMap = new HashMap<>();

    //是否需要自动登录
    private boolean mIsNeedAutoLogin = false;

    //账号身份标识
    private String mAccid;
    private String mLoginToken;
    private String mMid;
    private String mTsid;

    /**
     * Read by isOnLine() and written by setOnLine(); it is separate from mIsOnLine, which only the
     * three-argument constructor sets.
     */
    private boolean isOnLine;
    //构造时传入的在线状态
    private boolean mIsOnLine;

    private String mInviteCode;
    private String mMobile;

    private boolean haveInvited;
    private String have_invited;

    public AccountInfo() {}

    /**
     * putAll copies the entries, so later changes to sourceMap don't reach this map; a null
     * sourceMap throws NullPointerException.
     */
    public AccountInfo(Map<Integer, LoginInfo> sourceMap, boolean isOnLine, int platform) {
        mAccountMap.putAll(sourceMap);
        mIsOnLine = isOnLine;
        mIntCurPlatform = platform;
    }

    public void setAccid(String accid) {
        mAccid = accid;
    }

    public void setNeedAutoLogin(boolean needAutoLogin) {
        this.mIsNeedAutoLogin = needAutoLogin;
    }

    public int getCurPlatform() {
        return mIntCurPlatform;
    }

    public Map<Integer, LoginInfo> getAccountMap() {
        return mAccountMap;
    }

    public String getAccid() {
        return mAccid;
    }

    public String getLoginToken() {
        return mLoginToken;
    }

    public void setLoginToken(String loginToken) {
        this.mLoginToken = loginToken;
    }

    public String getMid() {
        return mMid;
    }

    public void setMid(String mid) {
        this.mMid = mid;
    }

    public String getTsid() {
        return mTsid;
    }

    public void setTsid(String tsid) {
        this.mTsid = tsid;
    }

    public boolean isOnLine() {
        return isOnLine;
    }

    public void setOnLine(boolean onLine) {
        isOnLine = onLine;
    }

    public String getInviteCode() {
        return mInviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.mInviteCode = inviteCode;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        this.mMobile = mobile;
    }

    public boolean isHaveInvited() {
        return haveInvited;
    }

    /**
     * Also writes the string form, so both getters agree: true gives "1" and false gives "0".
     */
    public void setHaveInvited(boolean haveInvited) {
        this.haveInvited = haveInvited;
        if(haveInvited){
            have_invited = "1";
        }else {
            have_invited = "0";
        }
    }

    public String getHave_invited() {
        return have_invited;
    }

    /**
     * Sets only the string; the boolean returned by isHaveInvited keeps its old value.
     */
    public void setHave_invited(String have_invited) {
        this.have_invited = have_invited;
    }
}
