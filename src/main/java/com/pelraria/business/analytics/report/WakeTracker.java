package com.pelraria.business.analytics.report;

/**
 * How the app was last woken by a deep link; the stats reports carry it.
 */
public class WakeTracker {
    public static String wakeWay;
}
