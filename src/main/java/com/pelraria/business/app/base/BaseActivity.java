package com.pelraria.business.app.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

/**
 * The base of the app's screens.
 */
public class BaseActivity extends SwipeBackBySystemActivity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (isTransparentStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (isStatusBarDark() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Starts the page; with replace this screen closes behind it.
     */
    public void startPage(Intent intent, boolean replace) {
        startActivity(intent);
        if (replace) {
            finish();
        }
    }

    public boolean isActivityUnavailable() {
        return isFinishing() || isDestroyed();
    }

    /**
     * The address of what the page shows, for pages that show one.
     */
    protected String getPageUrl() {
        return null;
    }

    /**
     * The app's screens close on a slide from the left edge.
     */
    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    protected boolean isTransparentStatusBar() {
        return false;
    }

    protected boolean isStatusBarDark() {
        return false;
    }
}
