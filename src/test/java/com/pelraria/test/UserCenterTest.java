/*
 * Logs in by phone or as a guest, opens the user centre, and checks what it shows and which screen
 * each entry starts. started() takes the next screen the app started and asserts its class, so
 * after each click the next start must be the expected one. The last test listens on the app's
 * observable for the event codes sent while the profile is saved.
 */
package com.pelraria.test;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braleria.drawsth.standalone.free.android.R;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.bean.MessageEvent;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.app.event.AppObservable;
import com.pelraria.busniess.login.model.LoginRewardModel;
import com.pelraria.busniess.login.view.activity.LoginIdiomsActivity;
import com.pelraria.busniess.personalcenter.PersonalCenterActivity;
import com.pelraria.busniess.pig.activity.SettingPigActivity;
import com.pelraria.busniess.pig.activity.UserCenterActivity;
import com.pelraria.business.common.storage.prefs.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UserCenterTest extends AppTestCase {

    private static String text(UserCenterActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static Intent started(Class<?> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void showsTheAccountAndTheBalanceFetchedFromTheBackend() {
        login("13600000001");
        // The first-login reward is claimed before the page opens, and the wait on the stored flag
        // keeps the page from reading the balance before the claim is done.
        new LoginRewardModel(null).claim();
        waitFor("the claim", () -> PreferenceStore.getBoolean("key_get_first_login_reward", false));
        UserCenterActivity page = Robolectric.setupActivity(UserCenterActivity.class);
        // With the backend in this program, the reward is 100 coins and the money shown is 100 /
        // 10000.0 = 0.01. The nickname is 用户 plus the phone's digits from index 7, here 0001.
        waitFor("the balance", () -> "100".equals(text(page, R.id.lo)));
        assertEquals("0.01", text(page, R.id.mf));
        assertEquals("用户0001", text(page, R.id.mi));
        String code = AccountManager.getInstance(app()).getInviteCode();
        assertEquals("邀请码:" + code, text(page, R.id.m9));
        assertEquals(View.GONE, page.findViewById(R.id.m2).getVisibility());

        click(page, R.id.m_);
        assertEquals(code, ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("邀请码已复制", toastText());
    }

    @Test
    public void entriesOpenSettingsAndThePersonalCentre() {
        login("13600000002");
        UserCenterActivity page = Robolectric.setupActivity(UserCenterActivity.class);
        click(page, R.id.fg);
        started(SettingPigActivity.class);
        click(page, R.id.mi);
        // getBooleanExtra defaults to true here and to false below, so each assertion passes only
        // if the extra was really set: false for the nickname line and true for the ey entry.
        assertFalse(started(PersonalCenterActivity.class).getBooleanExtra("bind", true));
        click(page, R.id.ey);
        assertTrue(started(PersonalCenterActivity.class).getBooleanExtra("bind", false));
        click(page, R.id.eh);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aGuestIsOfferedTheLogin() {
        Robolectric.setupActivity(LoginIdiomsActivity.class).findViewById(R.id.tv_guest).performClick();
        waitFor("the guest login", () -> AccountManager.getInstance(app()).isLoggedIn());
        // Consumes the screen the guest login started, so the started() call below sees the one
        // the user centre starts.
        nextStarted();
        UserCenterActivity page = Robolectric.setupActivity(UserCenterActivity.class);
        // For a guest, the m2 entry, which the first test finds hidden for a phone account, is
        // shown, and the invite code line is gone.
        assertEquals(View.VISIBLE, page.findViewById(R.id.m2).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.m9).getVisibility());
        click(page, R.id.m2);
        started(LoginIdiomsActivity.class);
    }

    @Test
    public void personalCentreChangesTheNicknameAndBindsAPhone() {
        List<Integer> events = new ArrayList<>();
        AppObservable.getInstance().addObserver((o, event) -> events.add(((MessageEvent) event).getCode()));
        Robolectric.setupActivity(LoginIdiomsActivity.class).findViewById(R.id.tv_guest).performClick();
        waitFor("the guest login", () -> AccountManager.getInstance(app()).isLoggedIn());
        // The guest login's own events are dropped, so only those from saving the profile are
        // counted.
        events.clear();

        PersonalCenterActivity profile = Robolectric.buildActivity(PersonalCenterActivity.class, new Intent().putExtra("bind", false)).setup().get();
        ((EditText) profile.findViewById(R.id.et_input)).setText("小明");
        profile.findViewById(R.id.btn_save).performClick();
        waitFor("the new nickname", () -> "小明".equals(AccountManager.getInstance(app()).getNickname()));

        // The backend in this program refuses a number that is not 1 followed by ten digits, or
        // one that already belongs to an account; each test here uses its own number.
        PersonalCenterActivity bind = Robolectric.buildActivity(PersonalCenterActivity.class, new Intent().putExtra("bind", true)).setup().get();
        ((EditText) bind.findViewById(R.id.et_input)).setText("13600000003");
        bind.findViewById(R.id.btn_save).performClick();
        waitFor("the binding", AppConfig::isBound);
        // The wait lets both events arrive before their order, 16 then 20, is compared.
        waitFor("the events", () -> events.size() == 2);
        assertEquals(List.of(16, 20), events);
        assertTrue(((TextView) bind.findViewById(R.id.tv_info)).getText().toString().contains("13600000003"));
    }
}
