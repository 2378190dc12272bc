package com.pelraria.business.http;

/**
 * The answer of a backend request, on the main thread.
 */
public interface HttpCallback {
    void onSuccess(String data);

    void onError(String message);
}
