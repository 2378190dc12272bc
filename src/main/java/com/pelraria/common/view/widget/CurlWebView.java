/*
 * A WebView that fetches its WebSettings once and exposes thin setters over it. initWebSettings
 * applies one combined configuration: JavaScript, storage, file and content access, a cache mode
 * chosen from connectivity, mixed content and third-party cookies. The constructor does not call
 * initWebSettings, so the owner must call it before loading pages. Scroll changes are forwarded to
 * an optional ScrollListener.
 */
package com.pelraria.common.view.widget;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelraria.lib.common.utils.NetworkUtils;

public class CurlWebView extends WebView {
    /**
     * scroll监听
     */
    private ScrollListener scrollListener;

    /**
     * Obtained once in the constructor; every setter below writes to this same settings object.
     */
    private WebSettings webSettings;

    public CurlWebView(Context context) {
        super(context);

        webSettings = getSettings();
    }

    /**
     * Must be called explicitly after construction; calling it again re-applies the same values
     * and re-checks connectivity.
     */
    public void initWebSettings() {
        try {
            // Each named JavaScript interface is removed in turn. Any Throwable is logged so the
            // rest of the configuration still runs.
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // Connectivity is checked only now. When offline, cached pages are used even if stale, and
        // the mode is not updated when the network changes later.
        if (NetworkUtils.isNetworkConnected(getContext())) {
            setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);    //开启缓存
        }
        setJavaScriptEnabled(true);// 设置支持Javascript
        setJavaScriptCanOpenWindowsAutomatically(true);

        setRenderPriority(WebSettings.RenderPriority.HIGH);

        setAllowFileAccess(true);

        setDomStorageEnabled(true);

        setDatabaseEnabled(true);

        // getDir creates the directory if needed and returns it.
        setAppCachePath(getContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());

        setAppCacheEnabled(false);

        setEnableSmoothTransition(true);

        // 8 * 1024 * 1024 = 8,388,608 bytes, i.e. 8 MB.
        setAppCacheMaxSize(8 * 1024 * 1024);    //设置缓存空间大小

        // setMixedContentMode exists only from API 21, so older devices keep the platform default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        setPluginState(WebSettings.PluginState.ON);
        //允许webview对文件的操作
        setAllowContentAccess(true);
        //开启三方cookie
        enableThirdPartyCookies();
    }

    private void enableThirdPartyCookies() {
        // Third-party cookie control is per WebView and only available from API 21; earlier
        // versions keep their default behavior.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }
    }


    private void setAllowContentAccess(boolean allow) {
        webSettings.setAllowContentAccess(allow);
    }

    private void setPluginState(final WebSettings.PluginState on) {
        webSettings.setPluginState(on);
    }

    public void setAllowFileAccess(boolean allow) {
        webSettings.setAllowFileAccess(allow);
    }

    public void setAppCachePath(String appCachePath) {
        webSettings.setAppCachePath(appCachePath);
    }

    public void setAppCacheEnabled(boolean flag) {
        webSettings.setAppCacheEnabled(flag);
    }

    public void setAppCacheMaxSize(final long appCacheMaxSize) {
        webSettings.setAppCacheMaxSize(appCacheMaxSize);
    }

    public void setCacheMode(int mode) {
        webSettings.setCacheMode(mode);
    }

    public void setDatabaseEnabled(boolean flag) {
        webSettings.setDatabaseEnabled(flag);
    }

    public void setDomStorageEnabled(boolean flag) {
        webSettings.setDomStorageEnabled(flag);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        webSettings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    public void setJavaScriptEnabled(boolean flag) {
        // Any exception from enabling JavaScript is logged and swallowed, so callers get no
        // failure signal.
        try {
            webSettings.setJavaScriptEnabled(flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRenderPriority(WebSettings.RenderPriority priority) {
        webSettings.setRenderPriority(priority);
    }

    public void setTextSize(WebSettings.TextSize t) {
        webSettings.setTextSize(t);
    }

    public void setEnableSmoothTransition(final boolean enable) {
        // On versions below the guard, the call is silently skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setEnableSmoothTransition(enable);
        }
    }

    public void setTextZoom(final int textZoom) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webSettings.setTextZoom(textZoom);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, then the listener gets the new x, y and previous x, y in that order.
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    /**
     * 添加scrollchanged监听
     *
     * @param listener 监听
     */
    public void setOnScrollChangedCallback(final ScrollListener listener) {
        // Only one listener is kept: a new call replaces the old one, and null stops forwarding.
        scrollListener = listener;
    }

    public interface ScrollListener {
        /**
         * scroll发生时触发
         *
         * @param x    当前x
         * @param y    当前y
         * @param oldx 之前的x
         * @param oldy 之前的y
         */
        void onScrolled(int x, int y, int oldx, int oldy);
    }
}
