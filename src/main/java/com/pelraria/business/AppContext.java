package com.pelraria.business;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.pelraria.business.app.config.CommonParams;
import com.pelraria.business.http.HttpClient;
import com.pelraria.lib.push.PushRegistrarProvider;

import java.util.Map;

/**
 * The application: it holds the application context that the app reads statically, starts Fresco
 * and sets the registrar through which the push receivers report their registration ids.
 */
public class AppContext extends Application {

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        Fresco.initialize(this);
        PushRegistrarProvider.holder.set((regId, channel) -> {
            Map<String, String> params = CommonParams.getCommonParams();
            params.put("regid", regId);
            params.put("channel", channel);
            HttpClient.post(UrlConstants.PUSH_URL, params, null);
        });
    }
}
