/*
 * Covers the login screens against the fake backend. sendCode fills in a phone number and waits
 * for the code-sent toast, after which a test types the code the backend recorded for that number.
 * A correct code logs in, posts one app event, finishes the login screen and opens the game page,
 * while a wrong code changes nothing. The guest link yields a visitor account, and the reward
 * screen shows or hides its message according to the coins extra.
 */
package com.pelraria.test;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braleria.drawsth.standalone.free.android.R;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.bean.MessageEvent;
import com.pelraria.business.app.event.AppObservable;
import com.pelraria.busniess.login.view.activity.LoginIdiomsActivity;
import com.pelraria.busniess.login.view.activity.LoginPigActivity;
import com.pelraria.busniess.pig.activity.MainGameH5Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestCase {

    /**
     * Leaves the screen open after the toast appears, so the caller can type the code into the
     * same activity.
     */
    private LoginIdiomsActivity sendCode(String phone) {
        LoginIdiomsActivity login = Robolectric.setupActivity(LoginIdiomsActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        click(login, R.id.btn_send_code);
        waitFor("the code", () -> "验证码已发送".equals(toastText()));
        return login;
    }

    @Test
    public void phoneAndSentCodeLogInAndOpenTheGamePage() {
        List<Integer> events = new ArrayList<>();
        // Registered before the login so that the event it posts is caught; the later assertion
        // expects exactly one event, with code 2.
        AppObservable.getInstance().addObserver((o, event) -> events.add(((MessageEvent) event).getCode()));
        LoginIdiomsActivity login = sendCode("13900000001");
        ((EditText) login.findViewById(R.id.et_code)).setText(server.codeSentTo("13900000001"));
        click(login, R.id.btn_login);
        waitFor("the game page", () -> login.isFinishing());

        AccountManager account = AccountManager.getInstance(app());
        assertTrue(account.isLoggedIn());
        assertEquals("用户0001", account.getNickname());
        assertEquals(AccountManager.LOGIN_TYPE_PHONE, account.getLoginType());
        assertEquals(List.of(2), events);
        assertEquals(MainGameH5Activity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aWrongCodeIsRefused() {
        LoginIdiomsActivity login = sendCode("13900000002");
        // Adds one to the sent code and keeps four digits so that the result differs from it: 0420
        // becomes 0421, and 9999 wraps to 0000.
        String wrong = String.format("%04d", (Integer.parseInt(server.codeSentTo("13900000002")) + 1) % 10000);
        ((EditText) login.findViewById(R.id.et_code)).setText(wrong);
        click(login, R.id.btn_login);
        waitFor("the refusal", () -> "验证码错误".equals(toastText()));
        assertFalse(AccountManager.getInstance(app()).isLoggedIn());
        assertFalse(login.isFinishing());
        // No activity may be started after a refused code.
        assertNull(nextStarted());
    }

    @Test
    public void aGuestGetsAVisitorAccount() {
        LoginIdiomsActivity login = Robolectric.setupActivity(LoginIdiomsActivity.class);
        click(login, R.id.tv_guest);
        waitFor("the guest login", () -> login.isFinishing());
        assertTrue(AccountManager.getInstance(app()).getNickname().startsWith("游客"));
        assertEquals(AccountManager.LOGIN_TYPE_VISITOR, AccountManager.getInstance(app()).getLoginType());
    }

    @Test
    public void loginPigScreenShowsTheRewardOnlyWithCoins() {
        LoginPigActivity rewarded = Robolectric.buildActivity(LoginPigActivity.class, new Intent().putExtra("coins", 50)).setup().get();
        TextView message = rewarded.findViewById(R.id.tv_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertTrue(message.getText().toString(), message.getText().toString().contains("50金币"));
        assertEquals(View.VISIBLE, rewarded.findViewById(R.id.ll_reward).getVisibility());

        // Zero coins hides both the message and the reward block, using GONE so that they take no
        // layout space.
        LoginPigActivity plain = Robolectric.buildActivity(LoginPigActivity.class, new Intent().putExtra("coins", 0)).setup().get();
        assertEquals(View.GONE, plain.findViewById(R.id.tv_message).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.ll_reward).getVisibility());
    }
}
