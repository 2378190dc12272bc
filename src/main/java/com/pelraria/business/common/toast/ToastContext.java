package com.pelraria.business.common.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * Context given to a toast's view on API 25: the window manager it hands out drops the
 * BadTokenException that adding a toast to a window that is already gone throws there.
 */
public class ToastContext extends ContextWrapper {

    public ToastContext(Context base) {
        super(base);
    }

    @Override
    public Context getApplicationContext() {
        return this;
    }

    @Override
    public Object getSystemService(String name) {
        final Object service = super.getSystemService(name);
        if (!Context.WINDOW_SERVICE.equals(name)) {
            return service;
        }
        return Proxy.newProxyInstance(WindowManager.class.getClassLoader(), new Class<?>[]{WindowManager.class},
                (proxy, method, args) -> {
                    try {
                        return method.invoke(service, args);
                    } catch (InvocationTargetException e) {
                        if (e.getCause() instanceof WindowManager.BadTokenException) {
                            Log.e("PrimaryToast", "e:" + e.getCause().getMessage());
                            return null;
                        }
                        throw e.getCause();
                    }
                });
    }
}
