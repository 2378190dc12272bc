/*
 * Decides which links the WebView loads itself. An optional interceptor gets first say; links
 * whose scheme is NativeRouter.SCHEME go to NativeRouter.route with their pageid query and are
 * kept from the WebView; all others load as usual. A main-frame load error makes a
 * MainGameH5Activity show its failure view, while errors of sub-resources are ignored.
 */
package com.pelraria.busniess.nativeh5.view.widget;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelraria.busniess.nativeh5.listener.WebViewFactory;
import com.pelraria.busniess.nativeh5.listener.WebViewInterceptor;
import com.pelraria.busniess.nativeh5.router.NativeRouter;
import com.pelraria.busniess.pig.activity.MainGameH5Activity;

/**
 * Opens the app's own links (scheme NativeRouter.SCHEME, query pageid) as native pages and tells
 * the game screen when its page fails to load.
 */
public class H5WebViewClient extends WebViewClient {

    private final Activity activity;
    private WebViewInterceptor interceptor;

    public H5WebViewClient(Activity activity, CommonWebView webView, WebViewFactory factory) {
        this.activity = activity;
    }

    public void setInterceptor(WebViewInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (interceptor != null && interceptor.shouldIntercept(view, url)) {
            return true;
        }
        Uri uri = Uri.parse(url);
        if (NativeRouter.SCHEME.equals(uri.getScheme())) {
            // A link without pageid routes null, which NativeRouter.route matches to no page.
            NativeRouter.route(activity, uri.getQueryParameter("pageid"));
            return true;
        }
        // false lets the WebView load the link itself.
        return false;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame() && activity instanceof MainGameH5Activity) {
            ((MainGameH5Activity) activity).showLoadFailed();
        }
    }
}
