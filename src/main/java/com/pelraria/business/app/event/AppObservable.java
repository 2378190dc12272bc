package com.pelraria.business.app.event;

import com.pelraria.business.app.bean.MessageEvent;
import com.pelraria.lib.common.utils.MainHandler;

import java.util.Observable;

/**
 * The one app-wide event bus; observers hear each posted event on the main thread.
 */
public class AppObservable extends Observable {

    private static final AppObservable INSTANCE = new AppObservable();

    public static AppObservable getInstance() {
        return INSTANCE;
    }

    public void post(final MessageEvent event) {
        MainHandler.getInstance().post(() -> {
            setChanged();
            notifyObservers(event);
        });
    }
}
