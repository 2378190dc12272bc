/*
 * Shows a settings screen as a vertical list that onCreate builds once, and routes each row tap to
 * its action. initViews must run before initSettingList, because initViews creates the adapter
 * that initSettingList fills. Each row is a SettingBean identified by a tag string, with Divider
 * rows in between, and onItemClick picks the action by comparing the tapped row's tag. Clearing
 * the cache and logging out both go through one shared dialog listener, which tells the two
 * confirm dialogs apart by their tag. Between onCreate and onDestroy the activity also observes
 * AppObservable, and certain event codes make it close or redraw its first row.
 */
package com.pelraria.busniess.pig.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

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
import com.pelraria.business.common.view.dialog.DialogHelper;
import com.pelraria.business.UrlConstants;
import com.pelraria.business.update.manager.UpdateManager;
import com.pelraria.busniess.login.view.activity.LoginIdiomsActivity;
import com.pelraria.busniess.nativeh5.router.NativeRouter;
import com.pelraria.busniess.personalcenter.PersonalCenterActivity;
import com.pelraria.busniess.pig.adapter.CommonSettingAdapter;
import com.pelraria.busniess.pig.bean.SettingInfo;
import com.pelraria.busniess.polling.helper.PollingHelper;
import com.pelraria.common.feature.FeatureGate;
import com.pelraria.lib.common.utils.CacheUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SettingPigActivity extends BaseActivity implements View.OnClickListener, CommonSettingAdapter.OnItemClickListener, Observer
{

    RecyclerView recyclerView;

    /**
     * Rows in display order as built by initSettingList, then passed to the adapter with addItems;
     * the adapter, not this list, is read on click.
     */
    List<SettingInfo.SettingBean> settingList = new ArrayList<>();

    TextView titleView;

    protected FrameLayout contentLayout;

    TextView backView;

    private CommonSettingAdapter adapter;

    Button logoutButton;


    /**
     * Shared by both confirmation dialogs; the tag passed to DialogHelper.create picks the branch,
     * so a dialog created with any other tag does nothing on cancel or confirm.
     */
    private DialogHelper.DialogListener dialogListener = new DialogHelper.DialogListener()
    {

        @Override
        public void onCancel(String tag)
        {
            // Dismissing the logout dialog only reports a close event; the session is left
            // untouched.
            if ("dialog_from_exit_login".equals(tag))
            {
                StatsTracker.report("1070016", "page", "setting", "", "", "close");
            }
            else if ("dialog_from_clear_cache".equals(tag))
            {
                StatsTracker.report("1070012", "page", "", "", "click2", "click");
            }
        }

        @Override
        public void onConfirm(String tag)
        {
            // Confirming the cache dialog clears the cache, reports the choice and then shows the
            // toast.
            if ("dialog_from_clear_cache".equals(tag))
            {
                SettingPigActivity.this.clearCache();
                StatsTracker.report("1070012", "page", "", "", "click1", "click");
                ToastUtil.showShort(R.string.cs);
            }
            else if ("dialog_from_exit_login".equals(tag))
            {
                StatsTracker.report("1070016", "page", "setting", "", "", "click");
                // logout ends the session, opens the login screen and finishes this activity.
                SettingPigActivity.this.logout();
            }
        }
    };

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout id comes from getLayoutId, which is public and not final, so a subclass can
        // supply its own.
        setContentView(getLayoutId());

        // Registered here and removed in onDestroy, so the shared observable does not keep calling
        // update on a destroyed activity.
        AppObservable.getInstance().addObserver(this);

        // initViews must come first: it creates the adapter that initSettingList calls addItems
        // on.
        initViews();
        initSettingList();
    }

    /**
     * Rows are appended in screen order, and some are left out depending on binding state, simple
     * mode and a stored flag, so the position of a given row is not fixed.
     */
    public void initSettingList()
    {
        settingList.add(new SettingInfo.SettingBean("tag_setting_clear", "清理缓存", 0, R.drawable.hv,
                "", SettingInfo.SettingLayoutStyle.Normal));

        settingList.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));
        // The bind row is left out only when the account is bound and simple mode is on; the
        // divider below is added either way.
        if (!AppConfig.isBound() || !PollingHelper.isSimpleMode())
        {
            settingList.add(new SettingInfo.SettingBean("tag_setting_bind", "绑定账号", 0, R.drawable.hv,
                    "", SettingInfo.SettingLayoutStyle.Normal));

        }
        settingList.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));
        // The sign row and its divider are added as a pair, and only while the stored reminder
        // flag is false; onItemClick relies on that pairing when it removes two rows at the tapped
        // position.
        if (!PreferenceStore.getBoolean("caldenar_sign_remind", false))
        {
            settingList.add(new SettingInfo.SettingBean("tag_setting_sign", "签到提醒", 0, R.drawable.hv,
                    "", SettingInfo.SettingLayoutStyle.RIGHTIMAGE));
            settingList.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));
        }
        settingList.add(new SettingInfo.SettingBean("tag_setting_feedback", "反馈投诉", 0, R.drawable.hv,
                "", SettingInfo.SettingLayoutStyle.Normal));
        settingList.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));
        // In simple mode the FAQ row and its divider are both left out.
        if(!PollingHelper.isSimpleMode()){
            settingList.add(new SettingInfo.SettingBean("tag_setting_complaint", "常见问题", 0, R.drawable.hv,
                    "", SettingInfo.SettingLayoutStyle.Normal));
            settingList.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));

        }
        settingList.add(new SettingInfo.SettingBean("tag_setting_about", "关于我们", 0, R.drawable.hv,
                "", SettingInfo.SettingLayoutStyle.Normal));
        settingList.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));
        settingList.add(new SettingInfo.SettingBean("tag_setting_server", "客服信息", 0, R.drawable.hv,
                "", SettingInfo.SettingLayoutStyle.Normal));
        settingList.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));
        // The subtitle is the version name with a leading V, so version name 1.2.0 shows as
        // V1.2.0.
        settingList.add(new SettingInfo.SettingBean("tag_setting_update", "检查更新", 0, R.drawable.hv,
                "V" + CommonParams.getVersionName(), SettingInfo.SettingLayoutStyle.Normal));
        settingList.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));
        // The last row has no divider after it.
        settingList.add(new SettingInfo.SettingBean("tag_setting_logout", "注销账号", 0, R.drawable.hv,
                "", SettingInfo.SettingLayoutStyle.Normal));
        adapter.addItems(settingList);
        adapter.setOnItemClickListener(this);
    }

    public void initViews()
    {
        recyclerView = this.findViewById(R.id.i3);
        titleView = findViewById(R.id.md);
        contentLayout = this.findViewById(R.id.d_);
        backView = findViewById(R.id.ma);
        backView.setOnClickListener(this);
        logoutButton = findViewById(R.id.ax);
        logoutButton.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created here, so the RecyclerView has it before any rows are added.
        adapter = new CommonSettingAdapter(this);
        recyclerView.setAdapter(adapter);
        titleView.setText(R.string.hy);
        titleView.setTextColor(getResources().getColor(R.color.bj));
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        AppObservable.getInstance().deleteObserver(this);
    }

    /**
     * Reads the bean at the tapped position from the adapter and runs the branch whose tag
     * matches; most branches report a click event and then open a screen or page, and a tag that
     * matches no branch does nothing.
     */
    @Override
    public void onItemClick(View view, int position)
    {
        SettingInfo.SettingBean settingBean = adapter.getItem(position);
        if ("tag_setting_clear".equals(settingBean.getTag()))
        {
            StatsTracker.report("1070011", "entry", "", "", "", "click");
            // The outcome of this dialog is handled by dialogListener under the tag
            // dialog_from_clear_cache; the show event is reported right after the dialog is shown.
            DialogHelper.create(this, getString(R.string.f7), "dialog_from_clear_cache", dialogListener).show();
            StatsTracker.report("1070012", "page", "", "", "", "show");
        }
        else if ("tag_setting_bind".equals(settingBean.getTag()))
        {
            StatsTracker.report("1070010", "entry", "", "", "", "click");
            PersonalCenterActivity.start(this, true);
        }
        else if ("tag_setting_complaint".equals(settingBean.getTag()))
        {
            StatsTracker.report("1070006", "entry", "", "", "", "click");
            NativeRouter.open(this, UrlConstants.FAQ_URL);
        }
        else if ("tag_setting_feedback".equals(settingBean.getTag()))
        {
            StatsTracker.report("1070009", "entry", "", "", "", "click");
            FeedbackActivity.start(this);
        }
        else if ("tag_setting_about".equals(settingBean.getTag()))
        {
            StatsTracker.report("1070007", "entry", "", "", "", "click");
            NativeRouter.open(this, UrlConstants.ABOUT_URL);
        }
        else if ("tag_setting_head".equals(settingBean.getTag()))
        {
            PersonalCenterActivity.start(this, false);
        }
        else if ("tag_setting_update".equals(settingBean.getTag()))
        {
            StatsTracker.report("1070013", "entry", "", "", "", "click");
            UpdateManager.getInstance().checkUpdate(this, 1);
        }
        else if ("tag_setting_server".equals(settingBean.getTag()))
        {
            StatsTracker.report("1070018", "entry", "", "", "", "click");
            NativeRouter.open(this, UrlConstants.SERVICE_URL);
        }
        else if ("tag_setting_logout".equals(settingBean.getTag()))
        {
            StatsTracker.report("1070017", "entry", "", "", "", "click");
            // This row only opens LOGOUT_URL in the router; the local sign-out runs through the
            // button and the exit-login dialog.
            NativeRouter.open(this, UrlConstants.LOGOUT_URL);
        }
        else if ("tag_setting_sign".equals(settingBean.getTag()))
        {
            // FeatureGate answers through a callback with enable; the report carries 0 when
            // enabled and 1 otherwise, and the rows change only when enabled.
            FeatureGate.getInstance().request(this, (enable) -> {
                StatsTracker.report("1070008", "entry", "", "", enable ? "0" : "1", "click");
                // post queues the row removal on the RecyclerView's message queue, which runs on
                // the UI thread.
                recyclerView.post(() -> {
                    if (enable)
                    {
                        // removes the sign item and the divider that follows it
                        adapter.removeItem(position);

                        // The first removal shifts the following divider up to the same index, so
                        // removing at that index again takes the divider; for example, with the
                        // sign row at 4 and its divider at 5, both calls remove at 4.
                        adapter.removeItem(position);
                        ToastUtil.show("已开启成功");
                    }
                });
            });
        }
    }

    /**
     * Handles the two views registered in initViews: the logout button opens the confirm dialog
     * and the back view closes the screen.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.ax:
                // The fifth report field is 0 for a visitor and 1 otherwise.
                StatsTracker.report("1070015", "entry", "setting", "", CommonParams.isVisitor() ? "0" : "1", "click");
                DialogHelper.create(this, getString(R.string.f8), "dialog_from_exit_login", dialogListener).show();
                break;
            case R.id.ma:
                finish();
                break;
        }
    }

    /**
     * Called on each AppObservable notification; arguments that are not a MessageEvent are
     * ignored, as are codes other than those listed.
     */
    @Override
    public void update(Observable o, Object arg)
    {
        if (arg instanceof MessageEvent)
        {
            int code = ((MessageEvent) arg).getCode();

            switch (code)
            {
                case 6:
                    finish();
                    break;
                case 16:
                case 20:
                    // The adapter is set in initViews, and the null check skips the redraw if it
                    // is not there.
                    if (adapter != null)
                    {
                        // Only the first row is redrawn; with the rows built here, that is the
                        // clear-cache row.
                        adapter.notifyItemChanged(0);
                    }
                    break;
            }
        }
    }

    /**
     * The account is logged out before the login screen starts, and this screen finishes so Back
     * does not return to it.
     */
    private void logout()
    {
        AccountManager.getInstance(this).logout();
        LoginIdiomsActivity.loginLauncher.start(this);
        finish();
    }

    private void clearCache()
    {
        CacheUtils.clear(getApplicationContext());
    }

    public int getLayoutId()
    {
        return R.layout.aa;
    }

}
