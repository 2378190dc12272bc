/*
 * Builds one analytics event from the common request parameters plus the event's own fields, then
 * posts it with no callback. Whether the post succeeds or fails, the caller never hears of it.
 */
package com.pelraria.business.analytics.report;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.config.CommonParams;
import com.pelraria.business.http.HttpClient;

import java.util.Map;

/**
 * Sends analytics events to the backend, fire-and-forget.
 */
public class StatsTracker {

    public static void report(String eventId, String type, String from, String to, String label, String action) {
        Map<String, String> params = CommonParams.getCommonParams();
        params.put("event", eventId);
        params.put("type", type);
        params.put("from", from);
        params.put("to", to);
        params.put("label", label);
        params.put("action", action);
        // When no deep link has set the wake way, it is sent as an empty string, so the parameter
        // is always present. Null values in the other fields are also sent empty, by HttpClient's
        // form encoder.
        params.put("wakeway", WakeTracker.wakeWay == null ? "" : WakeTracker.wakeWay);
        HttpClient.post(UrlConstants.STATS_URL, params, null);
    }
}
