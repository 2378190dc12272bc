package com.pelraria.lib.common.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils {

    /**
     * Null for empty or null text; throws on text that is not JSON of the type.
     */
    public static <T> T fromJson(String json, Type type) {
        return new Gson().fromJson(json, type);
    }
}
