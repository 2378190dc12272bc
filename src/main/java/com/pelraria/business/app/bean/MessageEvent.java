package com.pelraria.business.app.bean;

/**
 * An app-wide event: 2 login done, 6 logout, 12/16/20 profile changed, 21 balance changed,
 * 27 refresh the game page, 28 reload it, 29 resume-refresh it.
 */
public class MessageEvent {
    private final int code;

    public MessageEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
