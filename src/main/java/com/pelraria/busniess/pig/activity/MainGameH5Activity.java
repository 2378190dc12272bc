/*
 * Hosts the main game web page in a full-screen web view and lets only logged-in users use it: a
 * logged-out user is sent to the login screen and this activity finishes. While the page loads, a
 * progress animation climbs to 90% over four seconds, and showLoading calls can only push it
 * higher. When an animation aimed at 100 ends, the loading views are hidden, pageReady is set,
 * deferred intent extras are handled and at most one follow-up popup is chosen. The pageReady and
 * rewardReady flags let the login-reward dialog open after whichever of page load or reward state
 * arrives last. Event codes from AppObservable reload, refresh or log out the page until finish
 * removes the observer.
 */
package com.pelraria.busniess.pig.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.braleria.drawsth.standalone.free.android.R;
import com.pelraria.business.UrlConstants;
import com.pelraria.business.AppContext;
import com.pelraria.business.StringUtils;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.bean.CommonBean;
import com.pelraria.business.app.bean.MessageEvent;
import com.pelraria.business.app.event.AppObservable;
import com.pelraria.business.app.config.CommonParams;
import com.pelraria.business.common.storage.prefs.PreferenceStore;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.business.response.ResponseParser;
import com.pelraria.business.analytics.report.StatsTracker;
import com.pelraria.business.update.manager.UpdateManager;
import com.pelraria.business.utils.GlobalState;
import com.pelraria.business.utils.ScreenUtils;
import com.pelraria.busniess.login.LoginManager;
import com.pelraria.busniess.login.bean.LoginResponseInfo;
import com.pelraria.busniess.login.model.LoginRewardModel;
import com.pelraria.busniess.login.view.activity.LoginIdiomsActivity;
import com.pelraria.busniess.nativeh5.listener.WebViewCallback;
import com.pelraria.busniess.nativeh5.listener.WebViewFactory;
import com.pelraria.busniess.nativeh5.listener.WebViewInterceptor;
import com.pelraria.busniess.nativeh5.router.NativeRouter;
import com.pelraria.busniess.nativeh5.view.widget.CommonWebView;
import com.pelraria.busniess.nativeh5.view.widget.H5ChromeClient;
import com.pelraria.busniess.nativeh5.view.widget.H5WebViewClient;
import com.pelraria.busniess.notification.helper.NotificationHelper;
import com.pelraria.busniess.pig.manager.PigManager;
import com.pelraria.busniess.polling.helper.PollingHelper;
import com.pelraria.common.ad.AdManager;
import com.pelraria.common.bean.SignInConfigBean;
import com.pelraria.common.feature.FeatureGate;
import com.pelraria.common.view.widget.dialog.PopupDialog;
import com.pelraria.common.view.widget.dialog.SignInDialog;
import com.pelraria.common.view.widget.dialog.VisitorRewardDialog;
import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.lib.common.utils.DateUtils;
import com.pelraria.lib.common.utils.JsonUtils;
import com.pelraria.lib.common.utils.MainHandler;
import com.pelraria.lib.common.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Observer lets AppObservable deliver MessageEvent objects to update, which switches on their
 * code.
 */
public class MainGameH5Activity extends BaseActivity implements LoginManager.LoginListener, Observer {
    protected CommonWebView webView;
    protected String url;
    protected RelativeLayout loadingLayout;
    protected View loadingBackground;
    protected TextView progressText;
    private FrameLayout webContainer;
    private SeekBar progressBar;
    private H5ChromeClient chromeClient;
    private ValueAnimator progressAnimator;
    /**
     * Holds the last value the progress animator wrote; showLoading compares against it so
     * progress never moves backward, and resetProgress sets it to 0.
     */
    private int progressValue;
    private SignInDialog signInDialog;
    private VisitorRewardDialog.Builder rewardDialogBuilder;
    private LoginRewardModel loginRewardModel;
    /**
     * Becomes true only in the delayed step after a 100% animation ends; handleIntentExtras and
     * onRewardStateChanged wait on it.
     */
    private boolean pageReady;
    /**
     * Set when onRewardStateChanged gets state 1, and cleared when the reward dialog is dismissed.
     */
    private boolean rewardReady;
    private int loginCoins; //登录奖励金币数
    private SimpleDraweeView leftImage;
    private SimpleDraweeView rightImage;
    private TextView leftText;
    private TextView rightText;

    public static LoginResponseInfo.PintuInfo pintuInfo;

    /**
     * The url extra is always MAIN_GAME_URL, but bundle extras are added afterwards, so a "url"
     * key in the bundle replaces it. A context that is not an Activity needs
     * FLAG_ACTIVITY_NEW_TASK, and a BaseActivity starts the page through startPage so the replace
     * flag is honoured.
     */
    public static void start(Context context, boolean replace, Bundle bundle) {
        String url = UrlConstants.MAIN_GAME_URL;
        Intent intent = new Intent(context, MainGameH5Activity.class);
        intent.putExtra("url", url);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null)
            intent.putExtras(bundle);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startPage(intent, replace);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_);
        // readIntent must run before loadPage, which loads url, and initViews must run first
        // because loadPage uses the views and web view it creates.
        readIntent();
        initViews();
        if (shouldLoadOnCreate()) {
            loadPage();
        }
        // By this point the page load may already have started. A logged-out user is sent to login
        // and finishes here, so the update check, observer and reward fetch below are set up only
        // for a logged-in user.
        if (!AccountManager.getInstance(AppContext.getContext()).isLoggedIn()) {
            LoginIdiomsActivity.Companion.launch(this);
            finish();
        } else {
            UpdateManager.getInstance().register(this);
            UpdateManager.getInstance().checkUpdate();
            AppObservable.getInstance().addObserver(this);

            loginCoins = PreferenceStore.getInt("LoginCoinsConfig", 0);
            boolean rewarded = PreferenceStore.getBoolean("key_get_first_login_reward", false);
            // The reward is fetched only when a positive coin amount is stored and the first-login
            // reward flag is still false.
            if (loginCoins > 0 && !rewarded) {
                loginRewardModel = new LoginRewardModel(this);
                loginRewardModel.fetch();
            }
            pageReady = false;

            StatsTracker.report("1010006", "page", "", "", "", "show");
            AdManager.Companion.getInstance().loadAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView == null) {
            return;
        }
        webView.notifyResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView == null) {
            return;
        }
        webView.notifyPause();
        webView.onPause();
    }

    /**
     * The web view is built in code and its clients get the hook objects from the create methods,
     * which return null unless a subclass overrides them.
     */
    private void initViews() {
        webContainer = findViewById(R.id.o_);
        progressBar = findViewById(R.id.hw);
        progressText = findViewById(R.id.mb);
        loadingLayout = findViewById(R.id.cl);
        loadingBackground = findViewById(R.id.f1);
        webView = new CommonWebView(this);
        chromeClient = new H5ChromeClient(this);
        chromeClient.setCallback(createWebViewCallback());
        H5WebViewClient client = new H5WebViewClient(this, webView, createWebViewFactory());
        client.setInterceptor(createWebViewInterceptor());
        webView.setWebViewClient(client);
        webView.setWebChromeClient(chromeClient);
        // Index 0 puts the web view beneath the other children of webContainer, so the loading
        // views drawn over it stay visible.
        webContainer.addView(webView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        // When the status bar overlays the content, the web view is padded down by its height and
        // the black container background fills that strip.
        if (ScreenUtils.isStatusBarOverlay(this)) {
            webContainer.setBackgroundColor(Color.BLACK);
            webView.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }
        webView.setFocusable(true);
        webView.requestFocus(View.FOCUS_UP | View.FOCUS_DOWN);
        // the progress bar only displays loading state and must not be dragged
        progressBar.setOnTouchListener((v, event) -> {
            return true;
        });
        // With no thumb and touches swallowed, the bar is display only.
        progressBar.setThumb(null);
        leftImage = findViewById(R.id.je);
        rightImage = findViewById(R.id.jf);
        leftText = findViewById(R.id.lj);
        rightText = findViewById(R.id.lk);
    }

    private void readIntent() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");

        // Clears the callback held by PigManager's companion; event code 2 in update installs one
        // later.
        bindPigCallback(null);
    }

    private void bindPigCallback(PigManager.PigCallback callback) {
        PigManager.Companion.setCallback(callback);
    }

    /**
     * Without a network only the tap-to-retry layout is shown. With one, showLoading(0) makes the
     * loading views visible but starts no animation, since progressValue is never below 0; the
     * 0-to-90 animation over 4000 ms then runs until showLoading moves it further.
     */
    private void loadPage() {
        if (NetworkUtils.isNetworkConnected(this)) {
            showLoading(0);
            loadingLayout.setVisibility(View.GONE);
            webView.loadUrl(url);
            animateProgress(0, 90, 4000);
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            resetProgress();
        }
    }

    /**
     * Shows the retry layout, loads an empty URL into the web view and hides the progress views.
     */
    public void showLoadFailed() {
        loadingLayout.setVisibility(View.VISIBLE);
        webView.loadUrl("");
        resetProgress();
    }

    /**
     * Progress only moves forward: if progressValue is 60, showLoading(45) does nothing, while
     * showLoading(100) animates from 60 to 100 in 100 ms and so sets off the end-of-load step in
     * animateProgress.
     */
    public void showLoading(int progress) {
        if (isActivityUnavailable()) {
            return;
        }
        if (progressBar.getVisibility() != View.VISIBLE)
            progressBar.setVisibility(View.VISIBLE);

        // The two images are checked through leftImage alone, because they are always shown and
        // hidden together.
        if (leftImage.getVisibility() != View.VISIBLE) {
            leftImage.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.VISIBLE);
            ImageLoader.load(AppContext.getContext(), leftImage, R.drawable.j7);
            ImageLoader.load(AppContext.getContext(), rightImage, R.drawable.j8);
        }

        if (progressText.getVisibility() != View.VISIBLE)
            progressText.setVisibility(View.VISIBLE);
        if (loadingBackground.getVisibility() != View.VISIBLE) {
            loadingBackground.setVisibility(View.VISIBLE);
            loadingBackground.setBackgroundResource(R.drawable.c0);
        }
        int oldProgress = this.progressValue;
        if (oldProgress < progress)
            animateProgress(oldProgress, progress, 100);
    }

    /**
     * Nothing is shown while another screen has claimed the reward slot, while polling is running,
     * or while a builder already exists, so each builder shows the dialog once. A stored coin
     * amount of 0 also shows nothing.
     */
    public void showRewardDialog() {
        if (isActivityUnavailable() || !GlobalState.canShowReward()) {
            return;
        }
        if (PollingHelper.isPolling()) {
            return;
        }
        if (rewardDialogBuilder == null && loginCoins != 0) {
            rewardDialogBuilder = new VisitorRewardDialog.Builder(this).setReward(loginCoins);
            if (rewardDialogBuilder == null) {
                return;
            }
            rewardDialogBuilder.setOnClickListener(this::onRewardDialogClick)
                    .setOnDismissListener(this::onRewardDialogDismiss);
            // The shared flag is set before show and cleared by both the click and the dismiss
            // handler below.
            GlobalState.rewardDialogShowing = true;
            rewardDialogBuilder.show();
        }
    }

    private void onRewardDialogClick(View v) {
        if (loginRewardModel != null)
            loginRewardModel.claim();
        GlobalState.rewardDialogShowing = false;
    }

    /**
     * Dropping the builder and rewardReady lets a later onRewardStateChanged(1) open a new dialog.
     */
    private void onRewardDialogDismiss(DialogInterface dialog) {
        if (loginRewardModel != null)
            loginRewardModel.finishReward();
        rewardDialogBuilder = null;
        rewardReady = false;
        GlobalState.rewardDialogShowing = false;
    }

    /**
     * Posts the common parameters plus the account token under "lt". The dialog is skipped when
     * today's entry, config[signNum], exists and its is_sign() is not 1: with 7 entries and
     * signNum 3, config[3].is_sign() of 0 shows nothing, while 1 shows the dialog. A signNum of 7
     * or more always shows it. Failed requests are ignored, and parsing exceptions are only
     * printed.
     */
    private void checkSignIn() {
        if (isFinishing() || !GlobalState.isSignInAllowed()) return;
        Map<String, String> params = new HashMap<>(CommonParams.getCommonParams());
        params.put("lt", AccountManager.getInstance(AppContext.getContext()).getToken());
        HttpClient.post(UrlConstants.SIGN_IN_CONFIG_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    if (TextUtils.isEmpty(data)) return;
                    String s = ResponseParser.parseResponse(data);
                    CommonBean<SignInConfigBean> bean =
                            JsonUtils.fromJson(s, new TypeToken<CommonBean<SignInConfigBean>>() {
                            }.getType());
                    if (bean == null) return;
                    if (bean.getData() == null) return;
                    if (bean.getData().getConfig() == null) return;
                    int signNum = bean.getData().getSignNum();
                    if (signNum < bean.getData().getConfig().size() && bean.getData().getConfig().get(signNum).is_sign() != 1)
                        return;
                    // The dialog is created once and reused, and touches outside it cannot cancel
                    // it.
                    if (signInDialog == null) {
                        signInDialog = new SignInDialog(MainGameH5Activity.this, R.style.h8);
                        signInDialog.setCanceledOnTouchOutside(false);
                        signInDialog.setOnDismissListener(di -> onSignInDismiss(di));
                    }
                    signInDialog.show();
                    signInDialog.setSignInConfig(bean.getData());
                    GlobalState.signInShowing = true;
                    // Stores the time of this check so the end-of-load chain skips checkSignIn for
                    // the rest of the day.
                    PreferenceStore.putLong("key_signin_day", System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void onSignInDismiss(DialogInterface dialog) {
                GlobalState.signInShowing = false;
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * Makes the progress bar, text, background and both text labels visible, but not the two
     * images, which only showLoading turns on.
     */
    private void animateProgress(int from, final int to, int duration) {
        if (progressBar.getVisibility() != View.VISIBLE)
            progressBar.setVisibility(View.VISIBLE);

        if (progressText.getVisibility() != View.VISIBLE)
            progressText.setVisibility(View.VISIBLE);

        if (loadingBackground.getVisibility() != View.VISIBLE) {
            loadingBackground.setVisibility(View.VISIBLE);
            loadingBackground.setBackgroundResource(R.drawable.c0);
        }

        if (leftText.getVisibility() != View.VISIBLE) {
            leftText.setVisibility(View.VISIBLE);
        }

        if (rightText.getVisibility() != View.VISIBLE) {
            rightText.setVisibility(View.VISIBLE);
        }

        // cancel() also delivers onAnimationEnd to the old animator's listener before the field is
        // replaced. That listener then clears the old animator and acts on the old target, which
        // is harmless when that target was 90.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofInt(from, to);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the same number to the bar, the percentage text and
                // progressValue.
                int newProgress = (int) animation.getAnimatedValue();
                progressBar.setProgress(newProgress);
                progressText.setText("正在努力加载(" + newProgress + "%)...");
                progressValue = newProgress;
            }
        });
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                progressAnimator.removeAllUpdateListeners();
                progressAnimator.removeAllListeners();
                // Only an animation aimed at 100 ends the load; the 90% animation from loadPage
                // just stops there.
                if (to == 100) {
                    if (webView != null)
                        webView.notifyResume();
                    // After 100 ms the loading views are hidden, pageReady is set and deferred
                    // extras are handled. Then at most one branch runs, in priority order: the
                    // reward dialog, then a stop while an update or polling runs, then the sign-in
                    // check if none happened today, then the feature-gated popup, then an ad when
                    // one is ready and notifications are off.
                    MainHandler.getInstance().postDelayed(() -> {
                        resetProgress();
                        pageReady = true;
                        handleIntentExtras(getIntent());
                        if (rewardReady) {
                            showRewardDialog();
                        } else if (UpdateManager.getInstance().isUpdating) {
                            return;
                        } else if (PollingHelper.isPolling()) {
                            return;
                        } else if (!DateUtils.isToday(PreferenceStore.getLong("key_signin_day", 0L))) {
                            checkSignIn();
                        } else if (FeatureGate.getInstance().isEnabled()) {
                            PopupDialog.Builder builder = new PopupDialog.Builder(MainGameH5Activity.this).build();
                            if (builder != null) {
                                builder.show();
                            }
                        } else if (AdManager.Companion.getInstance().isAdReady() && !NotificationHelper.isNotificationEnabled(MainGameH5Activity.this)) {
                            AdManager.Companion.getInstance().showAd();
                        }
                    }, 100);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        try {
            progressAnimator.setDuration(duration);
            progressAnimator.setInterpolator(new DecelerateInterpolator());
            progressAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before pageReady this does nothing. The end-of-load step reads getIntent(), which this
     * method does not replace.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntentExtras(intent);
    }

    /**
     * Acts only when both pagetype and pageid are non-empty. Type "1" with "user" opens the user
     * centre, type "2" passes the id to NativeRouter, and type "3" with "picture" or "game" loads
     * that route in the web view.
     */
    private void handleIntentExtras(Intent intent) {
        if (!pageReady) return;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String pageType = bundle.getString("pagetype");
                String pageId = bundle.getString("pageid");
                if (StringUtils.isNotEmpty(pageType) && StringUtils.isNotEmpty(pageId)) {
                    switch (pageType) {
                        case "1":
                            if ("user".equals(pageId)) {
                                UserCenterActivity.start(this);
                            }
                            break;
                        case "2":
                            NativeRouter.route(this, pageId);
                            break;
                        case "3":
                            if ("picture".equals(pageId) || "game".equals(pageId)) {
                                webView.loadRoute(pageId);
                            }
                            break;
                        default:
                            break;
                    }
                    // Both extras are blanked for every type, including unknown ones, so the same
                    // intent is not acted on again when it is read a second time.
                    intent.putExtra("pagetype", "");
                    intent.putExtra("pageid", "");
                }
            }
        }
    }

    /**
     * progressValue goes back to 0 too, so a later load's progress animates again and hides the
     * loading views once it reaches 100.
     */
    private void resetProgress() {
        if (progressBar.getVisibility() != View.GONE)
            progressBar.setVisibility(View.GONE);

        if (progressText.getVisibility() != View.GONE)
            progressText.setVisibility(View.GONE);

        if (loadingBackground.getVisibility() != View.GONE)
            loadingBackground.setVisibility(View.GONE);

        if (leftImage.getVisibility() != View.GONE) {
            leftImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);
        }

        progressBar.setProgress(0);
        progressText.setText("正在努力加载(0%)...");
        progressValue = 0;

        if (leftText.getVisibility() != View.GONE) {
            leftText.setVisibility(View.GONE);
        }

        if (rightText.getVisibility() != View.GONE) {
            rightText.setVisibility(View.GONE);
        }
    }

    /**
     * The web view is detached from its container, stopped and hidden before destroy; any
     * exception is printed instead of thrown.
     */
    private void destroyWebView() {
        try {
            if (webContainer == null || webView == null) return;
            webContainer.removeAllViews();
            webView.stopLoading();
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void update(Observable o, Object arg) {
        // Codes with no case here are ignored.
        if (arg instanceof MessageEvent) {
            int type = ((MessageEvent) arg).getCode();
            switch (type) {
                case 2:
                    // This case has no break, so after installing the PigManager callback it also
                    // runs loadPage, as code 28 does.
                    bindPigCallback(balance -> {
                        refreshWebView(balance);
                    });
                case 28:
                    loadPage();
                    break;
                case 6:
                    // Code 6 sends the user to login and closes this screen.
                    LoginIdiomsActivity.Companion.launch(this);
                    finish();
                    break;
                case 27:
                    if (webView != null) {
                        webView.refresh();
                    }
                    break;
                case 29:
                    if (webView != null) {
                        webView.resumeRefresh();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Any balance reported through the PigManager callback leads to a plain refresh of the web
     * view.
     */
    private void refreshWebView(int balance) {
        if (webView != null) {
            webView.refresh();
        }
    }

    @Override
    public void onRewardStateChanged(int rewardState) {
        // State 1 marks the reward as ready. If the page has not finished loading yet, the
        // end-of-load step shows the dialog later, because it checks rewardReady first.
        rewardReady = rewardState == 1;
        if (pageReady && rewardReady) {
            showRewardDialog();
        }
    }

    /**
     * The retry layout's click calls this, so a subclass can override how a retry happens.
     */
    protected void reload() {
        loadPage();
    }

    @Override
    protected String getPageUrl() {
        // Falls back to the web view's current URL when no url extra was passed.
        return TextUtils.isEmpty(url) ? webView.getUrl() : url;
    }

    /**
     * The root screen is left through onBackPressed, not by a slide.
     */
    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back walks the web view's history first; at its start the web view's exit handles
        // leaving instead of the activity finishing itself.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            exitWebView();
        }
    }

    @Override
    public void finish() {
        // Stops a running progress animation so no delayed end-of-load step starts while the
        // activity closes.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        if (viewGroup != null) {
            try {
                viewGroup.removeView(webView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Pairs with addObserver in onCreate. onCreate also calls finish for logged-out users,
        // where the observer was never added.
        AppObservable.getInstance().deleteObserver(this);
        super.finish();
    }

    private void exitWebView() {
        try {
            if (webView != null) {
                webView.exit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // An open reward dialog is dismissed before the web view is torn down.
        super.onDestroy();
        if (rewardDialogBuilder != null)
            rewardDialogBuilder.dismiss();
        destroyWebView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is passed on to the chrome client.
        if (requestCode == 1) {
            if (chromeClient != null)
                chromeClient.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    protected boolean isStatusBarDark() {
        return true;
    }

    /**
     * These hooks are called from initViews during onCreate, so an override cannot rely on fields
     * a subclass sets after super.onCreate.
     */
    protected WebViewInterceptor createWebViewInterceptor() {
        return null;
    }

    protected WebViewCallback createWebViewCallback() {
        return null;
    }

    protected WebViewFactory createWebViewFactory() {
        return null;
    }

    /**
     * A subclass returning false skips the first load; the page then loads only through reload,
     * the retry layout or an event that calls loadPage.
     */
    protected boolean shouldLoadOnCreate() {
        return true;
    }
}
