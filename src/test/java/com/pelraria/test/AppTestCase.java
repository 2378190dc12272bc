package com.pelraria.test;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.braleria.drawsth.standalone.free.android.R;
import com.facebook.soloader.SoLoader;
import com.pelraria.business.AppContext;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.event.AppObservable;
import com.pelraria.business.update.manager.UpdateManager;
import com.pelraria.business.utils.GlobalState;
import com.pelraria.busniess.login.LoginContract;
import com.pelraria.busniess.login.model.LoginPresenter;
import com.pelraria.busniess.pig.manager.PigManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tests: the backend stand-in on a free loopback port with the app's base
 * URL pointing at it, and native libraries off for Fresco.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static BackendServer server;

    @BeforeClass
    public static void startHost() throws IOException {
        SoLoader.setInTestMode();
        // Fresco's image memory is native code, which this JVM host does not have: images stay
        // blank, and its worker threads say so in one line.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (e instanceof UnsatisfiedLinkError) {
                System.out.println(thread.getName() + ": no native code on this host");
            } else {
                e.printStackTrace();
            }
        });
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("app.base.url", server.getBaseUrl());
        }
    }

    /**
     * Robolectric renews the application for each test but not the app's static state: screens
     * left open by a test must not hear the next one's events or hold its popups.
     */
    @After
    public void forgetScreens() {
        AppObservable.getInstance().deleteObservers();
        GlobalState.rewardDialogShowing = false;
        GlobalState.signInShowing = false;
        UpdateManager.getInstance().isUpdating = false;
        PigManager.Companion.setCallback(null);
    }

    protected static Application app() {
        return (Application) AppContext.getContext();
    }

    /**
     * Runs the main looper, its clock ten milliseconds a step, until the condition holds; ten
     * seconds at most.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Logs in through the app's presenter with the code the backend sent.
     */
    protected static void login(String phone) {
        LoginContract.LoginView view = new LoginContract.LoginView() {
            @Override
            public void onLoginSucceeded(String openId, String token) {
            }

            @Override
            public void onLoginFailed(String msg) {
                fail(msg);
            }

            @Override
            public void onCodeSent(String msg) {
            }
        };
        LoginPresenter presenter = new LoginPresenter(null, view);
        presenter.sendCode(phone);
        waitFor("the login code", () -> server.codeSentTo(phone) != null);
        presenter.login(phone, server.codeSentTo(phone));
        waitFor("the login", () -> AccountManager.getInstance(app()).isLoggedIn());
    }

    protected static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * The text of the latest toast, which shows it in its own layout; null before any toast.
     */
    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.msg)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }
}
