/*
 * Opens the settings page as a logged-in user and checks its rows. It checks the titles and which
 * rows open feedback or check for updates. It also checks that clearing the cache and logging out
 * wait for a confirm dialog. The reminder row must write a daily calendar event only after
 * calendar permissions are granted. Calendars is registered under the calendar authority and
 * records each insert so that the event can be read back. clickRow is also used by FeedbackTest to
 * tap list rows.
 */
package com.pelraria.test;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.braleria.drawsth.standalone.free.android.R;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.bean.MessageEvent;
import com.pelraria.business.app.event.AppObservable;
import com.pelraria.business.common.storage.prefs.PreferenceStore;
import com.pelraria.busniess.login.view.activity.LoginIdiomsActivity;
import com.pelraria.busniess.pig.activity.FeedbackActivity;
import com.pelraria.busniess.pig.activity.SettingPigActivity;
import com.pelraria.busniess.pig.adapter.CommonSettingAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestCase {

    /**
     * The device's calendar, with one calendar in it.
     */
    public static class Calendars extends ContentProvider {
        /**
         * Keeps the values of each inserted event, in insertion order, for the assertions.
         */
        static final List<ContentValues> inserted = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
            cursor.addRow(new Object[]{3L});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            // The new row's id is the number of inserts so far, so the first insert returns the
            // uri with 1 appended.
            return ContentUris.withAppendedId(uri, inserted.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static void clickRow(RecyclerView list, int position) {
        // Rows off screen have no view holder, so the list is scrolled to the position and the
        // test waits for it to be laid out before clicking.
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static SettingPigActivity open() {
        login("13500000001");
        return Robolectric.setupActivity(SettingPigActivity.class);
    }

    private static RecyclerView rows(SettingPigActivity page) {
        return page.findViewById(R.id.i3);
    }

    /**
     * Checks the latest dialog's title, taps its right button and returns the dialog so that the
     * caller can check it closed.
     */
    private static Dialog confirm(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
        dialog.findViewById(R.id.text_right).performClick();
        return dialog;
    }

    @Test
    public void listsItsRowsAndOpensFeedback() {
        SettingPigActivity page = open();
        CommonSettingAdapter adapter = (CommonSettingAdapter) rows(page).getAdapter();
        List<String> titles = new ArrayList<>();
        // Steps by 2 because the titled rows sit at even positions. That places the cache,
        // reminder, feedback and update rows used below at positions 0, 4, 6 and 14.
        for (int i = 0; i < adapter.getItemCount(); i += 2) {
            titles.add(adapter.getItem(i).getTitle());
        }
        assertEquals(List.of("清理缓存", "绑定账号", "签到提醒", "反馈投诉", "常见问题", "关于我们", "客服信息", "检查更新", "注销账号"), titles);
        assertEquals("设置", ((TextView) page.findViewById(R.id.md)).getText().toString());
        clickRow(rows(page), 6);
        assertEquals(FeedbackActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(page, R.id.ma);
        assertTrue(page.isFinishing());
    }

    @Test
    public void clearingTheCacheAsksFirst() throws Exception {
        SettingPigActivity page = open();
        File cached = new File(app().getCacheDir(), "page.html");
        assertTrue(cached.createNewFile());
        clickRow(rows(page), 0);
        // The file survives the row tap; only the confirm deletes it.
        assertTrue(cached.exists());
        assertFalse(confirm("确定清理缓存吗？").isShowing());
        assertFalse(cached.exists());
        assertEquals("缓存已清理", toastText());
    }

    @Test
    public void loggingOutAsksThenTellsTheOtherScreens() {
        SettingPigActivity page = open();
        List<Integer> events = new ArrayList<>();
        AppObservable.getInstance().addObserver((o, event) -> events.add(((MessageEvent) event).getCode()));
        // On this page ax is the logout button, and its confirm dialog is answered below.
        click(page, R.id.ax);
        confirm("确定退出登录吗？");
        assertFalse(AccountManager.getInstance(app()).isLoggedIn());
        assertEquals(LoginIdiomsActivity.class.getName(), nextStarted().getComponent().getClassName());
        waitFor("the logout event", () -> events.contains(6));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theReminderRowAsksForTheCalendarThenAddsADailyReminder() {
        SettingPigActivity page = open();
        clickRow(rows(page), 4);
        waitFor("the answer", () -> true);
        // Without calendar permission nothing changes: there are still 17 items, with nine titled
        // rows at even positions 0 to 16, and the reminder flag stays off.
        assertEquals(17, rows(page).getAdapter().getItemCount());
        assertFalse(PreferenceStore.getBoolean("caldenar_sign_remind", false));

        shadowOf(app()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Robolectric.setupContentProvider(Calendars.class, CalendarContract.AUTHORITY);
        clickRow(rows(page), 4);
        // Once permission is granted, enabling the reminder drops the item count from 17 to 15.
        waitFor("the row to go", () -> rows(page).getAdapter().getItemCount() == 15);
        assertTrue(PreferenceStore.getBoolean("caldenar_sign_remind", false));
        assertEquals("FREQ=DAILY", Calendars.inserted.get(0).getAsString(CalendarContract.Events.RRULE));
        assertEquals(3L, (long) Calendars.inserted.get(0).getAsLong(CalendarContract.Events.CALENDAR_ID));
        assertEquals("已开启成功", toastText());
    }

    @Test
    public void checkingForUpdatesSaysWhenUpToDate() {
        SettingPigActivity page = open();
        clickRow(rows(page), 14);
        waitFor("the answer", () -> "已是最新版本".equals(toastText()));
    }
}
