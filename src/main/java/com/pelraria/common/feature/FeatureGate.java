/*
 * Holds two switches kept in PreferenceStore: the popup switch as the welcome screen stored it,
 * and a reminder flag set once a repeating calendar event has been added. request checks the
 * calendar write permission, adds the event and its alert through the calendar provider, and
 * reports the outcome through Callback. One shared instance serves all callers.
 */
package com.pelraria.common.feature;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.pelraria.business.common.storage.prefs.PreferenceStore;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Switches of the app's extras: the backend's popup switch, and the daily sign-in reminder the
 * user turns on.
 */
public class FeatureGate {

    public interface Callback {
        void on(boolean enable);
    }

    private static final FeatureGate INSTANCE = new FeatureGate();

    public static FeatureGate getInstance() {
        return INSTANCE;
    }

    /**
     * The backend lets the popup show.
     */
    public boolean isEnabled() {
        // False until a configuration answer has stored the key.
        return PreferenceStore.getBoolean("key_popup_enabled", false);
    }

    /**
     * Adds a daily sign-in reminder to the first calendar and remembers it as on. Without the
     * calendar permission it asks for it and answers false; the user then tries again.
     */
    public void request(Activity activity, Callback callback) {
        // Without the write permission it asks for both read and write, since addReminder queries
        // calendars as well as inserting into them. The user's answer arrives later in the
        // activity, so the callback hears false now.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, 0);
            callback.on(false);
            return;
        }
        boolean added = addReminder(activity.getContentResolver());
        if (added) {
            PreferenceStore.putBoolean("caldenar_sign_remind", true);
        }
        callback.on(added);
    }

    private boolean addReminder(ContentResolver resolver) {
        long calendarId;
        // The cursor is closed by try-with-resources. The first row's _ID is the calendar used,
        // and having no calendar at all gives false.
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            calendarId = cursor.getLong(0);
        }
        // The first occurrence is tomorrow at 9:00 in the device's time zone: called at 21:30 on
        // the 14th, it starts at 9:00 on the 15th. Seconds and milliseconds are carried over from
        // now.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, 1);
        start.set(Calendar.HOUR_OF_DAY, 9);
        start.set(Calendar.MINUTE, 0);
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, "签到领金币");
        event.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
        // A recurring event is given a DURATION instead of an end time, here ten minutes,
        // repeating daily.
        event.put(CalendarContract.Events.DURATION, "PT10M");
        event.put(CalendarContract.Events.RRULE, "FREQ=DAILY");
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        if (uri == null) {
            return false;
        }
        ContentValues reminder = new ContentValues();
        // The inserted event's URI ends in its numeric id, which ties the reminder to the event; 0
        // minutes means the alert comes at the start time.
        reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
        reminder.put(CalendarContract.Reminders.MINUTES, 0);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        // The result of this insert is not checked, so true means the event was added.
        resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        return true;
    }
}
