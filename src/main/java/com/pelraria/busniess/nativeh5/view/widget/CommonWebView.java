package com.pelraria.busniess.nativeh5.view.widget;

import android.app.Activity;
import android.content.Context;

import com.pelraria.business.UrlConstants;
import com.pelraria.common.view.widget.CurlWebView;

/**
 * The game's web view. The page's optional JavaScript hooks onPageResume, onPagePause and
 * onResumeRefresh hear when the page shows, hides or should refresh.
 */
public class CommonWebView extends CurlWebView {

    public CommonWebView(Context context) {
        super(context);
        initWebSettings();
    }

    public void notifyResume() {
        callPage("onPageResume");
    }

    public void notifyPause() {
        callPage("onPagePause");
    }

    public void resumeRefresh() {
        callPage("onResumeRefresh");
    }

    public void refresh() {
        reload();
    }

    /**
     * Loads a route of the game page, "picture" or "game".
     */
    public void loadRoute(String route) {
        loadUrl(UrlConstants.MAIN_GAME_URL + "#" + route);
    }

    /**
     * Leaves the page by closing its screen.
     */
    public void exit() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    private void callPage(String hook) {
        evaluateJavascript("window." + hook + " && window." + hook + "()", null);
    }
}
