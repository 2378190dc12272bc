/*
 * A single Handler on the main looper, made when the class loads, so work posted to it from any
 * thread runs on the main thread.
 */
package com.pelraria.lib.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler of the main thread.
 */
public class MainHandler extends Handler {

    private static final MainHandler INSTANCE = new MainHandler();

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static MainHandler getInstance() {
        return INSTANCE;
    }
}
