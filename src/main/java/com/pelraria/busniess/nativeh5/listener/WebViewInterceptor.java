package com.pelraria.busniess.nativeh5.listener;

import android.webkit.WebView;

public interface WebViewInterceptor {
    /**
     * True when the interceptor has handled the link itself.
     */
    boolean shouldIntercept(WebView view, String url);
}
