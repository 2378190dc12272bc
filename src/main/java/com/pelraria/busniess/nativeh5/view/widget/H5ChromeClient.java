/*
 * A WebChromeClient tied to one activity. Load progress reaches showLoading only when that
 * activity is a MainGameH5Activity, and titles go to the WebViewCallback when one is set. A file
 * chooser request keeps the page's callback and starts the chooser intent as request 1; the
 * activity has to pass its result to onActivityResult here, which answers the page once and clears
 * the callback.
 */
package com.pelraria.busniess.nativeh5.view.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pelraria.busniess.nativeh5.listener.WebViewCallback;
import com.pelraria.busniess.pig.activity.MainGameH5Activity;

/**
 * Feeds the page's load progress to the game screen, its title to the callback, and runs the
 * page's file chooser as request 1.
 */
public class H5ChromeClient extends WebChromeClient {

    private final Activity activity;
    private WebViewCallback callback;
    private ValueCallback<Uri[]> filePathCallback;

    public H5ChromeClient(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(WebViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (activity instanceof MainGameH5Activity) {
            ((MainGameH5Activity) activity).showLoading(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (callback != null) {
            callback.onTitle(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        this.filePathCallback = filePathCallback;
        activity.startActivityForResult(fileChooserParams.createIntent(), 1);
        // Returning true takes charge of the chooser, so the page's callback has to be answered,
        // even with null, before it can open another.
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }
}
