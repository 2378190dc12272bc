package com.pelraria.busniess.nativeh5.listener;

/**
 * A page's own way of making web views; the main page has none.
 */
public interface WebViewFactory {
}
