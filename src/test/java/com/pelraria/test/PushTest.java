/*
 * Sends push broadcasts to the app's own receivers and checks what reaches the fake backend and
 * what gets launched. Each successful registration adds one record to server.pushRecords with its
 * registration id and a channel number, and a failed one adds none. A tapped notification on
 * either push action opens WelcomeActivity.
 */
package com.pelraria.test;

import android.content.Intent;

import com.pelraria.busniess.welcome.WelcomeActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PushTest extends AppTestCase {

    /**
     * Builds a register command for the mipush action with the id as its only argument. setPackage
     * keeps the broadcast inside the app.
     */
    private static Intent miCommand(String regId, long resultCode) {
        return new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app().getPackageName())
                .putExtra("command", "register")
                .putStringArrayListExtra("command_arguments", new ArrayList<>(Arrays.asList(regId)))
                .putExtra("result_code", resultCode);
    }

    private static Map<String, String> lastRecord() {
        return server.pushRecords.get(server.pushRecords.size() - 1);
    }

    @Test
    public void registrationsReachTheBackendWithTheirChannel() {
        login("13300000001");
        int before = server.pushRecords.size();
        app().sendBroadcast(miCommand("mi-reg-1", 0L));
        // Counting from the value taken before the broadcast separates the new record from earlier
        // ones.
        waitFor("the Xiaomi id", () -> server.pushRecords.size() == before + 1);
        assertEquals("mi-reg-1", lastRecord().get("regid"));
        // The channel is 2 for the mipush registration and 4 for the pushclient one; the lt field
        // only has to be non-empty.
        assertEquals("2", lastRecord().get("channel"));
        assertTrue(lastRecord().get("lt").length() > 0);

        app().sendBroadcast(new Intent("com.vivo.pushclient.action.RECEIVE").setPackage(app().getPackageName()).putExtra("reg_id", "vivo-reg-1"));
        waitFor("the vivo id", () -> server.pushRecords.size() == before + 2);
        assertEquals("vivo-reg-1", lastRecord().get("regid"));
        assertEquals("4", lastRecord().get("channel"));
    }

    @Test
    public void aFailedRegistrationReportsNothing() throws InterruptedException {
        int before = server.pushRecords.size();
        app().sendBroadcast(miCommand("mi-reg-2", 70000001L));
        waitFor("the broadcast", () -> true);
        // The pause and the second wait leave time for a report to arrive before the count is
        // compared.
        Thread.sleep(300);
        waitFor("the broadcast", () -> true);
        assertEquals(before, server.pushRecords.size());
    }

    @Test
    public void aTappedNotificationOpensTheAppOnTop() {
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        app().sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app().getPackageName())
                .putExtra("notified", true).putExtra("content", "签到提醒"));
        waitFor("the broadcast", () -> true);
        Intent opened = nextStarted();
        assertEquals(WelcomeActivity.class.getName(), opened.getComponent().getClassName());
        // Masking with both flags checks that both are set while ignoring any other flags on the
        // intent.
        assertEquals(flags, opened.getFlags() & flags);

        // A pushclient broadcast with no extras at all also opens the welcome screen.
        app().sendBroadcast(new Intent("com.vivo.pushclient.action.RECEIVE").setPackage(app().getPackageName()));
        waitFor("the broadcast", () -> true);
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
