/*
 * Shows short toasts through PrimaryToast on the application context. The resource variant looks
 * up its string first and then shows it the same way.
 */
package com.pelraria.business.common.toast;

import android.widget.Toast;

import com.pelraria.business.AppContext;

/**
 * Short toasts in the app's own look.
 */
public class ToastUtil {

    public static void show(String text) {
        PrimaryToast.makePrimary(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int resId) {
        show(AppContext.getContext().getString(resId));
    }
}
