/*
 * Shows the user center: the profile header, the invite code, the pig balance and money, and
 * buttons that open guide, help, new-words, settings and invite pages. onCreate finds the views,
 * registers with AppObservable and attaches listeners, and each onResume refreshes the rule entry,
 * the profile and the balance, so coming back from settings or login shows current data. Several
 * views are shown or hidden by visitor state, simple mode and binding state, each read when the
 * view is set up. Most clicks go through onClick by view id, but the invite code, copy and rule
 * views have their own handlers. AppObservable events refresh the profile, reload the balance or
 * close the screen, and onDestroy releases the float view and unregisters.
 */
package com.pelraria.busniess.pig.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.braleria.drawsth.standalone.free.android.R;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.app.config.CommonParams;
import com.pelraria.business.analytics.report.StatsTracker;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.bean.MessageEvent;
import com.pelraria.business.app.event.AppObservable;
import com.pelraria.business.common.storage.prefs.PreferenceStore;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.business.common.view.widget.CircularWithBoxImage;
import com.pelraria.business.AppContext;
import com.pelraria.business.StringUtils;
import com.pelraria.business.UrlConstants;
import com.pelraria.busniess.login.view.activity.LoginIdiomsActivity;
import com.pelraria.busniess.nativeh5.router.NativeRouter;
import com.pelraria.busniess.personalcenter.PersonalCenterActivity;
import com.pelraria.busniess.pig.helper.PigSession;
import com.pelraria.busniess.pig.helper.PigTimer;
import com.pelraria.busniess.pig.helper.PigLoader;
import com.pelraria.busniess.pig.manager.PigManager;
import com.pelraria.busniess.pig.view.FloatView;
import com.pelraria.busniess.polling.helper.PollingHelper;
import com.pelraria.lib.common.utils.IntentUtils;
import com.pelraria.lib.common.utils.ValidationUtils;
import com.pelraria.lib.common.image.ImageLoader;

import java.util.Observable;
import java.util.Observer;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener, Observer
{

    /**
     * 返回键，设置键
     */
    ImageView backButton, settingButton;

    /**
     * 头像
     */
    CircularWithBoxImage avatarView;

    /**
     * 昵称
     */
    TextView nicknameView;

    /**
     * Shows the label followed by a colon and the invite code; it is hidden for visitors and in
     * simple mode.
     */
    TextView inviteCodeView;

    /**
     * 登录
     */
    TextView loginView;

    /**
     * 收益
     */
    TextView pigBalanceView, moneyView;

    ImageView guideButton, helpButton, newWordsButton;

    View copyView;

    /**
     * Link to the rule page; onResume decides on every resume whether it is shown.
     */
    View ruleView;

    private Typeface numberTypeface;

    private PigSession pigSession;

    private FloatView floatView;

    private PigTimer pigTimer;

    private PigLoader pigLoader;

    private View headerView;


    /**
     * 启动
     */
    public static void start(Context context)
    {
        // Opens this screen from any context through IntentUtils.
        IntentUtils.start(context, UserCenterActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(null);
        setContentView(R.layout.aj);
        // The page-show event is reported once per creation, not on each resume.
        StatsTracker.report("1040005", "page", "", "", "", "show");
        // initViews must come first, because bindListeners uses copyView, ruleView and floatView,
        // which are set there.
        initViews();
        AppObservable.getInstance().addObserver(this);
        // bindListeners replaces the listener that initViews put on inviteCodeView, so taps on the
        // invite code go to onInviteCodeClick and not to onClick.
        bindListeners();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The rule entry is hidden for invited users and in simple mode; otherwise it is shown
        // only to non-visitors, so a visitor who is not invited and not in simple mode still does
        // not see it.
        if (AccountManager.getInstance(this).isInvited() || PollingHelper.isSimpleMode())
        {
            ruleView.setVisibility(View.GONE);
        }
        else
        {
            ruleView.setVisibility(CommonParams.isVisitor() ? View.GONE : View.VISIBLE);
        }
        // Both refreshes run on every resume, so changes made on other screens appear without an
        // event.
        refreshUserInfo();
        loadBalance(true);
    }

    /**
     * 绑定事件监听器
     */
    private void bindListeners()
    {
        pigSession = new PigSession();
        View.OnClickListener onClickListener = this::onInviteCodeClick;
        copyView.setOnClickListener(onClickListener);
        inviteCodeView.setOnClickListener(onClickListener);
        ruleView.setOnClickListener(this::onRuleClick);

        // The float view created in initViews is shown here and later gets focus changes and
        // destroy.
        floatView.show();
    }

    private void onInviteCodeClick(View view)
    {
        // The toast appears only when ValidationUtils.check returns true; the click is reported
        // either way.
        if (ValidationUtils.check(context, AccountManager.getInstance(context).getInviteCode()))
        {
            ToastUtil.showShort(R.string.d3);
        }
        StatsTracker.report("1040007", "entry", "", "", "", "click");
    }

    private void onRuleClick(View view)
    {
        NativeRouter.openWithOption(this, UrlConstants.RULE_URL, true);
        StatsTracker.report("1040008", "entry", "", "", "", "click");
    }

    /**
     * The balance comes back through PigCallback, and the view updates happen inside that
     * callback.
     */
    private void loadBalance(boolean isRequestNet)
    {
        PigManager.instance.requestBalance(new PigManager.PigCallback()
        {

            @Override
            public void callback(int pig_balance)
            {
                // The money text is read from stored preferences when the callback runs, not taken
                // from the callback; it shows -- when nothing is stored.
                String money = PreferenceStore.getString("balance_money", "--");
                moneyView.setText(money);
                pigBalanceView.setText(String.valueOf(pig_balance));
            }
        });
    }

    /**
     * 刷新用户信息等
     */
    private void refreshUserInfo()
    {
        // Sets the nickname, the avatar with the default head image as placeholder, and the invite
        // line, then updates the views that depend on visitor state; for example, invite code
        // ABC123 shows as the f6 label text followed by :ABC123.
        AccountManager manager = AccountManager.getInstance(this);
        nicknameView.setText(manager.getNickname());
        ImageLoader.loadImage(this, avatarView, manager.getAvatarUrl(), R.drawable.ic_default_head);
        inviteCodeView.setText(context.getString(R.string.f6) + ":" + manager.getInviteCode());
        refreshLoginState();
    }

    /**
     * 初始化view
     */
    private void initViews()
    {

        backButton = findViewById(R.id.eh);
        settingButton = findViewById(R.id.fg);
        avatarView = findViewById(R.id.es);
        nicknameView = findViewById(R.id.mi);
        inviteCodeView = findViewById(R.id.m9);
        pigBalanceView = findViewById(R.id.lo);
        moneyView = findViewById(R.id.mf);
        copyView = findViewById(R.id.m_);
        ruleView = findViewById(R.id.lz);
        // Sets the background alpha to 13 out of 255, about five percent opacity.
        ruleView.getBackground().setAlpha(13);

        guideButton = findViewById(R.id.fz);
        helpButton = findViewById(R.id.fy);
        newWordsButton = findViewById(R.id.f2);
        loginView = findViewById(R.id.m2);
        loginView.setOnClickListener(this);

        // The typeface is loaded once from assets and used for both number views.
        numberTypeface = Typeface.createFromAsset(getAssets(), "font/Montserrat-Bold.ttf");
        moneyView.setTypeface(numberTypeface);
        pigBalanceView.setTypeface(numberTypeface);

        backButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        inviteCodeView.setOnClickListener(this);
        pigBalanceView.setOnClickListener(this);
        moneyView.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        newWordsButton.setOnClickListener(this);
        guideButton.setOnClickListener(this);
        // Created here, before bindListeners shows it.
        floatView = new FloatView(this);
        headerView = findViewById(R.id.gi);
        SimpleDraweeView qrcodeIv = this.findViewById(R.id.ey);
        ImageLoader.load(this, qrcodeIv, R.drawable.hw);
        qrcodeIv.setOnClickListener(this);

        // The nickname opens the profile unless the account is bound and simple mode is on; in
        // that case the whole header is hidden.
        if (!AppConfig.isBound() || !PollingHelper.isSimpleMode())
        {
            nicknameView.setOnClickListener(this);
        }
        else
        {
            headerView.setVisibility(View.GONE);
        }

        findViewById(R.id.gd).setVisibility(PollingHelper.isSimpleMode() ? View.GONE : View.VISIBLE);
        // The highlighted new-words icon appears only on the first creation, because the flag is
        // set to false right away and later creations show the plain icon.
        if (PreferenceStore.getBoolean("key_newwords_new", true))
        {
            newWordsButton.setImageResource(R.drawable.ic);
            PreferenceStore.putBoolean("key_newwords_new", false);
        }
        else
        {
            newWordsButton.setImageResource(R.drawable.ib);
        }
    }

    /**
     * 刷新登录态
     */
    private void refreshLoginState()
    {
        // Visitors see the login prompt, with no invite code or copy view and the gv header
        // background, and the login prompt's show event is reported on every call; other users get
        // the invite views unless in simple mode, and background resource 0 removes the header
        // background.
        if (CommonParams.isVisitor())
        {
            inviteCodeView.setVisibility(View.GONE);
            copyView.setVisibility(View.GONE);
            loginView.setVisibility(View.VISIBLE);
            headerView.setBackgroundResource(R.drawable.gv);
            StatsTracker.report("1040020", "entry", "", "", "", "show");
        }
        else
        {
            inviteCodeView.setVisibility(PollingHelper.isSimpleMode() ? View.GONE : View.VISIBLE);
            copyView.setVisibility(PollingHelper.isSimpleMode() ? View.GONE : View.VISIBLE);
            loginView.setVisibility(View.GONE);
            headerView.setBackgroundResource(0);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Both references are dropped on destroy, and pigLoader is released first.
        if (pigSession != null)
        {
            pigSession = null;
        }
        if (pigLoader != null)
        {
            pigLoader.release();
            pigLoader = null;
        }
        if (floatView != null)
        {
            floatView.destroy();
        }
        // Unregistering here pairs with the addObserver call in onCreate.
        AppObservable.getInstance().deleteObserver(this);
    }

    /**
     * Dispatches by view id for the views that have this activity as their listener; any other id
     * does nothing.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.eh:
                finish();
                break;
            case R.id.fz:
                NativeRouter.open(this, StringUtils.appendParams(UrlConstants.GUIDE_URL, ""));
                StatsTracker.report("1040013", "entry", "", "", "", "click");
                break;
            case R.id.fy:
                // If opening the page throws, the exception is ignored and the click report inside
                // the try is skipped.
                try
                {
                    NativeRouter.open(this, StringUtils.appendParams(UrlConstants.HELP_URL, ""));
                    StatsTracker.report("1040014", "entry", "", "", "", "click");
                }
                catch (Exception e)
                {
                }
                break;
            case R.id.f2:
                try
                {
                    NativeRouter.openWeb(this, StringUtils.appendParams(UrlConstants.NEW_WORDS_URL, ""), false);
                    StatsTracker.report("1040023", "entry", "", "", "", "click");
                }
                catch (Exception e)
                {
                }
                break;
            case R.id.mi:
                PersonalCenterActivity.start(this, false);
                // The login type is turned into a string for the fifth report field.
                StatsTracker.report("1040006", "entry", "", "", AccountManager.getInstance(this).getLoginType() + "", "click");
                break;
            case R.id.m2:
                LoginIdiomsActivity.loginLauncher.start(this);
                StatsTracker.report("1040020", "entry", "", "", "", "click");
                break;
            case R.id.fg:
                IntentUtils.start(this, SettingPigActivity.class);
                StatsTracker.report("1040015", "entry", "", "", "", "click");
                break;
            case R.id.ey:
                // A logged-in user goes to the personal center with true; anyone else gets the
                // invite web page with fixed query parameters, and the click is reported in both
                // cases.
                if (AccountManager.getInstance(AppContext.getContext()).isLoggedIn())
                {
                    PersonalCenterActivity.start(this, true);
                }
                else
                {
                    NativeRouter.openWeb(this, StringUtils.appendParams(UrlConstants.INVITE_URL, "f=102&qid=ccyyaoqing1"), false);
                }
                StatsTracker.report("1040012","entry","","","","click");
                break;

            default:
                break;
        }

    }


    @Override
    public void update(Observable o, Object arg)
    {
        // Events that arrive when isActivityUnavailable is true are dropped, so no views are
        // touched then.
        if (isActivityUnavailable())
        {
            return;
        }
        if (arg instanceof MessageEvent)
        {
            int code = ((MessageEvent) arg).getCode();
            // Codes 20, 16 and 12 refresh the profile, 6 closes the screen, 21 reloads the
            // balance, and any other code is ignored.
            switch (code)
            {
                case 20:
                case 16:
                case 12:
                    refreshUserInfo();
                    break;
                case 6:
                    finish();
                    break;
                case 21:
                    loadBalance(true);
                    break;
            }
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Passes window focus changes on to the float view once it exists.
        if (floatView != null)
        {
            floatView.onFocusChanged(hasFocus);
        }
    }


}
