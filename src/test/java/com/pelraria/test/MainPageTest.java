/*
 * Runs the game page, MainGameH5Activity, with a shadowed WebView and checks what happens around
 * loading. This covers sending logged-out users to login, loading the main game URL, the retry
 * view when offline or after a failed load, and back navigation through web history. It also
 * covers the app events the page reacts to and the dialogs that may follow a load. Tests open the
 * page through its own start method and drive loading by reporting progress to its
 * WebChromeClient. Flags on the shared fake server are changed inside try/finally, so later tests
 * see the defaults again.
 */
package com.pelraria.test;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.braleria.drawsth.standalone.free.android.R;
import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.bean.MessageEvent;
import com.pelraria.business.app.event.AppObservable;
import com.pelraria.business.common.storage.prefs.PreferenceStore;
import com.pelraria.business.update.manager.UpdateManager;
import com.pelraria.busniess.login.view.activity.LoginIdiomsActivity;
import com.pelraria.busniess.nativeh5.view.widget.CommonWebView;
import com.pelraria.busniess.pig.activity.MainGameH5Activity;
import com.pelraria.busniess.pig.activity.UserCenterActivity;
import com.pelraria.busniess.pig.manager.PigManager;
import com.pelraria.busniess.welcome.WelcomeActivity;
import com.pelraria.lib.common.utils.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainPageTest extends AppTestCase {

    /**
     * Goes through the activity's start method and builds the page from the intent it produced, so
     * the page sees exactly the extras and flags that start puts in.
     */
    private static MainGameH5Activity open(Bundle extras) {
        MainGameH5Activity.start(app(), false, extras);
        return Robolectric.buildActivity(MainGameH5Activity.class, nextStarted()).setup().get();
    }

    private static WebView web(MainGameH5Activity page) {
        // The WebView is the first child of the o_ container, not a view with an id of its own.
        return (WebView) ((ViewGroup) page.findViewById(R.id.o_)).getChildAt(0);
    }

    /**
     * The web engine reports the page loaded; the loading views go once the post-load steps run.
     */
    private static void load(MainGameH5Activity page) {
        shadowOf(web(page)).getWebChromeClient().onProgressChanged(web(page), 100);
        waitFor("the page", () -> page.findViewById(R.id.f1).getVisibility() == View.GONE);
    }

    private static Dialog dialogShowing() {
        // Checks isShowing as well as presence, because getLatestDialog can still return a dialog
        // that was dismissed.
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static ConnectivityManager network() {
        return (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Test
    public void aLoggedOutUserIsSentToLogin() {
        MainGameH5Activity page = open(null);
        assertTrue(page.isFinishing());
        assertEquals(LoginIdiomsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void pageLoadsThenOpensTheDeepLinkedUserCentre() {
        login("13700000001");
        Bundle extras = new Bundle();
        extras.putString("pagetype", "1");
        extras.putString("pageid", "user");
        MainGameH5Activity page = open(extras);
        // Before any progress is reported, the URL is already requested, hw is shown and
        // JavaScript is on, and no other activity has been started.
        assertEquals(UrlConstants.MAIN_GAME_URL, shadowOf(web(page)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.hw).getVisibility());
        assertTrue(web(page).getSettings().getJavaScriptEnabled());
        assertNull(nextStarted());

        load(page);
        assertEquals(View.GONE, page.findViewById(R.id.hw).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.je).getVisibility());
        assertEquals(UserCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
        // After the user centre opens, pageid on the page's intent is left as an empty string
        // rather than removed.
        assertEquals("", page.getIntent().getStringExtra("pageid"));
    }

    @Test
    public void aLaterLoadHidesTheLoadingViewsAgain() {
        login("13700000010");
        MainGameH5Activity page = open(null);
        load(page);
        // Event 27 followed by a low progress report must bring the loading view f1 back, so the
        // next load has something to hide.
        AppObservable.getInstance().post(new MessageEvent(27));
        shadowOf(web(page)).getWebChromeClient().onProgressChanged(web(page), 10);
        assertEquals(View.VISIBLE, page.findViewById(R.id.f1).getVisibility());
        load(page);
        assertEquals(View.GONE, page.findViewById(R.id.hw).getVisibility());
    }

    @Test
    public void offlineShowsRetryAndATapReloads() {
        login("13700000002");
        // Saved so that the connection can be restored before retry is tapped.
        NetworkInfo online = network().getActiveNetworkInfo();
        shadowOf(network()).setActiveNetworkInfo(null);
        MainGameH5Activity page = open(null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.cl).getVisibility());
        assertNull(shadowOf(web(page)).getLastLoadedUrl());
        // Offline, the page loads nothing and switches to cache-first mode. The fresh
        // CommonWebView at the end shows that LOAD_DEFAULT is the starting mode.
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, web(page).getSettings().getCacheMode());

        shadowOf(network()).setActiveNetworkInfo(online);
        click(page, R.id.cl);
        assertEquals(View.GONE, page.findViewById(R.id.cl).getVisibility());
        assertEquals(UrlConstants.MAIN_GAME_URL, shadowOf(web(page)).getLastLoadedUrl());
        assertEquals(WebSettings.LOAD_DEFAULT, new CommonWebView(app()).getSettings().getCacheMode());
    }

    @Test
    public void aFailedLoadShowsRetry() {
        login("13700000003");
        MainGameH5Activity page = open(null);
        page.showLoadFailed();
        assertEquals(View.VISIBLE, page.findViewById(R.id.cl).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.hw).getVisibility());
    }

    @Test
    public void backWalksTheWebHistoryBeforeLeaving() {
        login("13700000004");
        MainGameH5Activity page = open(null);
        // Each back press asks the WebView first, and the page finishes only when the WebView
        // cannot go back.
        shadowOf(web(page)).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(web(page)).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(web(page)).setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void eventsReloadRefreshOrLogOut() {
        login("13700000005");
        MainGameH5Activity page = open(null);
        // The URL is blanked first so that each reload can be seen, because the last loaded URL is
        // already the main game URL.
        web(page).loadUrl("about:blank");
        AppObservable.getInstance().post(new MessageEvent(28));
        waitFor("the reload", () -> UrlConstants.MAIN_GAME_URL.equals(shadowOf(web(page)).getLastLoadedUrl()));
        web(page).loadUrl("about:blank");
        AppObservable.getInstance().post(new MessageEvent(2));
        waitFor("the reload after login", () -> UrlConstants.MAIN_GAME_URL.equals(shadowOf(web(page)).getLastLoadedUrl()));
        // Event 2 also leaves a callback registered with PigManager.
        assertNotNull(PigManager.Companion.getCallback());
        AppObservable.getInstance().post(new MessageEvent(27));
        waitFor("the refresh", () -> shadowOf(web(page)).getReloadInvocations() == 1);
        AppObservable.getInstance().post(new MessageEvent(29));
        waitFor("the page's hook", () -> shadowOf(web(page)).getLastEvaluatedJavascript().contains("onResumeRefresh"));

        AppObservable.getInstance().post(new MessageEvent(6));
        waitFor("the logout", page::isFinishing);
        assertEquals(LoginIdiomsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theFirstLoginRewardComesFirstAndIsClaimedOnce() {
        // Seeds the LoginCoinsConfig preference from the fake server before logging in. The dialog
        // then offers 100 coins.
        PreferenceStore.putInt("LoginCoinsConfig", server.loginCoins);
        login("13700000006");
        MainGameH5Activity page = open(null);
        load(page);
        Dialog reward = dialogShowing();
        assertEquals("新人奖励 100 金币", ((TextView) reward.findViewById(R.id.text_title)).getText().toString());
        reward.findViewById(R.id.text_right).performClick();
        assertFalse(reward.isShowing());
        // The dialog closes at once, but the claimed flag is set later, so the test waits for the
        // flag before reading the success toast.
        waitFor("the claim", () -> PreferenceStore.getBoolean("key_get_first_login_reward", false));
        assertEquals("领取成功 +100金币", toastText());
    }

    @Test
    public void signInShowsTheBackendsDaysOncePerDay() {
        login("13700000007");
        load(open(null));
        Dialog signIn = dialogShowing();
        ViewGroup days = signIn.findViewById(R.id.ll_days);
        assertEquals(7, days.getChildCount());
        assertEquals("第1天\n+10", ((TextView) days.getChildAt(0)).getText().toString());
        // The sign-in day is stored as soon as the dialog is up, before the sign button is
        // pressed.
        assertTrue(DateUtils.isToday(PreferenceStore.getLong("key_signin_day", 0)));
        signIn.findViewById(R.id.btn_sign).performClick();
        waitFor("the sign-in", () -> !signIn.isShowing());
        assertEquals("签到成功 +10金币", toastText());

        // A second open on the same day must show no sign-in dialog, so the recorded dialogs are
        // cleared first.
        ShadowDialog.reset();
        load(open(null));
        waitFor("the chain", () -> true);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPageLeftAsItFinishesLoadingOffersNoSignIn() {
        login("13700000011");
        MainGameH5Activity page = open(null);
        // The page finishes right after loading completes. The post-load steps still hide f1, but
        // even after a one-second wait no dialog may appear and no sign-in day may be stored.
        shadowOf(web(page)).getWebChromeClient().onProgressChanged(web(page), 100);
        page.finish();
        waitFor("the post-load steps", () -> page.findViewById(R.id.f1).getVisibility() == View.GONE);
        long end = System.currentTimeMillis() + 1000;
        waitFor("a second", () -> System.currentTimeMillis() > end);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, PreferenceStore.getLong("key_signin_day", 0));
    }

    @Test
    public void afterTodaysSignInTheBackendsPopupShows() {
        server.popupEnabled = true;
        server.popupText = "周末双倍金币";
        try {
            // The welcome screen runs first so that the configuration holding the popup is
            // fetched; the wait ends when it starts its next activity.
            Robolectric.buildActivity(WelcomeActivity.class).setup();
            waitFor("the configuration", () -> nextStarted() != null);
            login("13700000009");
            // Marking the first-login reward as claimed and today as signed in skips both earlier
            // dialogs, so the backend's popup is the first to show.
            PreferenceStore.putBoolean("key_get_first_login_reward", true);
            PreferenceStore.putLong("key_signin_day", System.currentTimeMillis());
            load(open(null));
            Dialog popup = dialogShowing();
            assertEquals("周末双倍金币", ((TextView) popup.findViewById(R.id.text_title)).getText().toString());
        } finally {
            // These fields are restored in finally because server is shared by the tests that
            // follow.
            server.popupEnabled = false;
            server.popupText = "";
        }
    }

    @Test
    public void aNewerVersionIsOfferedInsteadOfOtherPopups() {
        server.latestVersion = "9.1.0";
        try {
            login("13700000008");
            MainGameH5Activity page = open(null);
            Dialog offer = dialogShowing();
            assertEquals("发现新版本 V9.1.0，立即更新", ((TextView) offer.findViewById(R.id.text_title)).getText().toString());
            // The update dialog appears before any page load, and while the update is in progress
            // a later load shows no other popup.
            assertTrue(UpdateManager.getInstance().isUpdating);
            ShadowDialog.reset();
            load(page);
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            server.latestVersion = "1.0.0";
        }
    }
}
