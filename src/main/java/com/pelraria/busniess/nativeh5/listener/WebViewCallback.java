/*
 * Receives a web page's title; H5ChromeClient calls it from onReceivedTitle.
 */
package com.pelraria.busniess.nativeh5.listener;

public interface WebViewCallback {
    void onTitle(String title);
}
