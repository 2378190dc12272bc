package com.pelraria.business.response;

/**
 * The backend answers in plain JSON, so the body is the JSON itself.
 */
public class ResponseParser {

    public static String parseResponse(String data) {
        return data == null ? null : data.trim();
    }
}
