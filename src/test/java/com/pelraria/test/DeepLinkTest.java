/*
 * Drives the app's link entry points under Robolectric and follows the intents they start. A
 * wake-up link goes through WakeUpActivity, then WelcomeActivity, then the game page, and its page
 * fields travel along. A share link stores its invite fields in InstallHelper before relaunching
 * the welcome screen. Started intents are read one at a time through nextStarted, so the
 * assertions follow the launches in the same order.
 */
package com.pelraria.test;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelraria.business.analytics.report.WakeTracker;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.busniess.pig.activity.MainGameH5Activity;
import com.pelraria.busniess.pig.activity.WakeUpActivity;
import com.pelraria.busniess.welcome.WelcomeActivity;
import com.pelraria.busniess.welcome.helper.InstallHelper;
import com.pelraria.common.view.activity.ShareInstallWakeUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DeepLinkTest extends AppTestCase {

    /**
     * Wraps the URI in a VIEW intent, the form in which an opened link reaches an activity.
     */
    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void wakeUpLinkReachesTheGamePageWithItsPage() {
        WakeUpActivity wakeUp = Robolectric.buildActivity(WakeUpActivity.class, link("pelraria://wakeup?pagetype=1&pageid=user&wakeway=push")).setup().get();
        assertTrue(wakeUp.isFinishing());
        assertEquals("push", WakeTracker.wakeWay);
        Intent welcome = nextStarted();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals("wakeup", welcome.getStringExtra("from_key"));

        Robolectric.buildActivity(WelcomeActivity.class, welcome).setup();
        // A one-slot array is needed because a lambda may only capture effectively final locals,
        // and the waiting condition has to hand the started intent back out.
        Intent[] game = new Intent[1];
        waitFor("the game page", () -> (game[0] = nextStarted()) != null);
        assertEquals(MainGameH5Activity.class.getName(), game[0].getComponent().getClassName());
        assertEquals("1", game[0].getStringExtra("pagetype"));
        assertEquals("user", game[0].getStringExtra("pageid"));
    }

    @Test
    public void wakeUpLinkWithoutAPageOpensTheAppPlainly() {
        Robolectric.buildActivity(WakeUpActivity.class, link("pelraria://wakeup?pagetype=1")).setup();
        Bundle extras = nextStarted().getExtras();
        // With pageid missing, the launched intent carries no extras bundle at all, not even the
        // pagetype that was in the link.
        assertNull(extras);
    }

    @Test
    public void shareLinkKeepsItsInviteCodeForTheLogin() {
        Robolectric.buildActivity(ShareInstallWakeUpActivity.class, link("pelraria://share?invite_code=AB12CD&from=wechat&qid=q1")).setup();
        assertEquals("AB12CD", InstallHelper.getInstallInfo().getInvite_code());
        assertEquals("q1", InstallHelper.getInstallInfo().getQid());
        Intent relaunch = nextStarted();
        assertEquals(WelcomeActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(relaunch.getBooleanExtra("isShare", false));

        // The invite is checked only after a login, so the stored invite code has to outlive the
        // relaunch until the account exists.
        login("13900000011");
        assertTrue(AccountManager.getInstance(app()).isInvited());
    }
}
