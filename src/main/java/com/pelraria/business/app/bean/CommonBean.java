package com.pelraria.business.app.bean;

/**
 * The backend's answer: code 0 on success, a message, and the payload.
 */
public class CommonBean<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
