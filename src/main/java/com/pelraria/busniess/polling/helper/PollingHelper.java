package com.pelraria.busniess.polling.helper;

import com.pelraria.business.common.storage.prefs.PreferenceStore;

/**
 * The backend's mode switches, as the welcome screen stored them: polling holds the popups back,
 * simple mode hides invitations, rules and FAQ.
 */
public class PollingHelper {

    public static boolean isPolling() {
        return PreferenceStore.getBoolean("key_polling", false);
    }

    public static boolean isSimpleMode() {
        return PreferenceStore.getBoolean("key_simple_mode", false);
    }
}
