/*
 * Shows a dialog with one equal-width cell for each day in the sign-in configuration and a sign
 * button. setSignInConfig rebuilds the cells from a SignInConfigBean. The button posts the common
 * parameters to the sign-in URL and toasts the answer's message; on code 0 it also posts a
 * MessageEvent of 21 to AppObservable and closes.
 */
package com.pelraria.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braleria.drawsth.standalone.free.android.R;
import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.bean.CommonBean;
import com.pelraria.business.app.bean.MessageEvent;
import com.pelraria.business.app.config.CommonParams;
import com.pelraria.business.app.event.AppObservable;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.common.bean.SignInConfigBean;
import com.pelraria.lib.common.utils.JsonUtils;

import java.util.List;

/**
 * The daily sign-in: one cell a day of the cycle, the signed ones marked, and a button that signs
 * today in.
 */
public class SignInDialog extends Dialog {

    private final LinearLayout daysView;

    public SignInDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_sign_in);
        daysView = findViewById(R.id.ll_days);
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_sign).setOnClickListener(v -> signIn());
    }

    public void setSignInConfig(SignInConfigBean bean) {
        // Cleared first, so calling this again replaces the cells instead of adding to them.
        daysView.removeAllViews();
        List<SignInConfigBean.ConfigBean> days = bean.getConfig();
        for (int i = 0; i < days.size(); i++) {
            TextView day = new TextView(getContext());
            day.setGravity(Gravity.CENTER);
            // The first signNum days count as signed: with signNum 2 and coins 10, 20 and 30, the
            // first two cells get 已签 and the hs background, and the third gets ht.
            day.setText("第" + (i + 1) + "天\n+" + days.get(i).getCoin() + (i < bean.getSignNum() ? "\n已签" : ""));
            day.setBackgroundResource(i < bean.getSignNum() ? R.drawable.hs : R.drawable.ht);
            // A width of 0 with weight 1 splits the row equally among the days.
            daysView.addView(day, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void signIn() {
        HttpClient.post(UrlConstants.SIGN_IN_URL, CommonParams.getCommonParams(), new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                // The message is toasted whatever the code, but only code 0 fires the event and
                // dismisses, so a refused sign-in leaves the dialog open.
                CommonBean<Object> bean = JsonUtils.fromJson(data, CommonBean.class);
                ToastUtil.show(bean.getMessage());
                if (bean.getCode() == 0) {
                    AppObservable.getInstance().post(new MessageEvent(21));
                    dismiss();
                }
            }

            @Override
            public void onError(String message) {
                // A failed request only toasts its message and leaves the dialog open.
                ToastUtil.show(message);
            }
        });
    }
}
