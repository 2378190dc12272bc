/*
 * Holds the account fields a login answer carries, filled by JSON parsing into these public
 * fields; PintuInfo holds nothing.
 */
package com.pelraria.busniess.login.bean;

/**
 * The account a login answers with.
 */
public class LoginResponseInfo {
    public String openid;
    public String token;
    public String nickname;
    public String avatar;
    public String invite_code;
    public String mobile;
    public int login_type;
    public int have_invited;

    public static class PintuInfo {
    }
}
