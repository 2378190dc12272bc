package com.pelraria.lib.push;

/**
 * Reports a push registration id with its channel ("2" Xiaomi, "4" vivo).
 */
public interface PushRegistrar {
    void report(String regId, String channel);
}
