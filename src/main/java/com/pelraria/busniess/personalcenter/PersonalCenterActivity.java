/*
 * One screen with two modes chosen by the boolean extra bind, which start sets: profile mode saves
 * a new nickname, bind mode a phone number. The title, hint, input type and button text follow the
 * mode. Save posts the trimmed value to the update endpoint as nickname or mobile; on code 0 it
 * updates AccountManager with only that field, posts event 16 or 20, and redraws the info line.
 * The server's message is toasted either way.
 */
package com.pelraria.busniess.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.braleria.drawsth.standalone.free.android.R;
import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.bean.CommonBean;
import com.pelraria.business.app.bean.MessageEvent;
import com.pelraria.business.app.config.CommonParams;
import com.pelraria.business.app.event.AppObservable;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.lib.common.utils.IntentUtils;
import com.pelraria.lib.common.utils.JsonUtils;

import java.util.Map;

/**
 * The profile, where the nickname is changed (MessageEvent 16), or the bind section, where a phone
 * is bound to the account (MessageEvent 20).
 */
public class PersonalCenterActivity extends BaseActivity {

    private boolean bind;
    private TextView infoText;
    private EditText input;

    public static void start(Context context, boolean bind) {
        IntentUtils.start(context, new Intent(context, PersonalCenterActivity.class).putExtra("bind", bind));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        // Without the extra the screen opens in profile mode.
        bind = getIntent().getBooleanExtra("bind", false);
        infoText = findViewById(R.id.tv_info);
        input = findViewById(R.id.et_input);
        Button save = findViewById(R.id.btn_save);
        ((TextView) findViewById(R.id.tv_title)).setText(bind ? "绑定手机" : "个人资料");
        input.setHint(bind ? "手机号" : "新昵称");
        if (bind) {
            input.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        save.setText(bind ? "绑定" : "保存");
        save.setOnClickListener(v -> save(input.getText().toString().trim()));
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        // The info line comes from the stored account on open and again after each successful
        // save.
        showInfo();
    }

    private void showInfo() {
        AccountManager manager = AccountManager.getInstance(this);
        String mobile = manager.getMobile();
        infoText.setText("昵称：" + manager.getNickname() + "\n手机：" + (mobile == null || mobile.isEmpty() ? "未绑定" : mobile));
    }

    private void save(final String value) {
        Map<String, String> params = CommonParams.getCommonParams();
        // One key is sent per save; an empty input is posted as well.
        params.put(bind ? "mobile" : "nickname", value);
        HttpClient.post(UrlConstants.USER_UPDATE_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                CommonBean<Object> bean = JsonUtils.fromJson(data, CommonBean.class);
                ToastUtil.show(bean.getMessage());
                if (bean.getCode() != 0) {
                    return;
                }
                // The local account changes only after the server answers 0, so a rejected save
                // leaves the shown info as it was; the field not being edited is passed as null.
                AccountManager.getInstance(PersonalCenterActivity.this).update(bind ? null : value, bind ? value : null);
                AppObservable.getInstance().post(new MessageEvent(bind ? 20 : 16));
                showInfo();
            }

            @Override
            public void onError(String message) {
                ToastUtil.show(message);
            }
        });
    }
}
