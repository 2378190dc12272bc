/*
 * Shows either a coin reward screen or a plain screen, depending on the "coins" int in the launch
 * Intent's extras. onCreate reads that extra, builds a LoginPresenter with this activity as its
 * view, and then setupViews inflates the layout and picks one of the two looks. A positive count
 * reveals the reward panel with an HTML message. Zero or a missing count hides the panel and the
 * message and switches the backgrounds.
 */
package com.pelraria.busniess.login.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braleria.drawsth.standalone.free.android.R;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.busniess.login.LoginContract;
import com.pelraria.busniess.login.model.LoginPresenter;
import com.pelraria.busniess.pig.text.SizedImageGetter;
import com.pelraria.lib.common.utils.ViewUtils;

public class LoginPigActivity extends BaseActivity implements View.OnClickListener, LoginContract.LoginView {

    ImageView pigImage;
    TextView actionText, messageText;
    View rootLayout, rewardPanel;
    private String cash = "0";
    private LoginPresenter presenter;
    /**
     * Stays -1 when the Intent or its extras are absent. Bundle.getInt gives 0 when extras exist
     * but lack "coins". Either value sends setupViews to the no-reward branch.
     */
    private int coins = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                this.coins = bundle.getInt("coins");
            }
        }
        // The activity is passed twice: once as the context and once as the LoginView whose
        // callbacks are implemented below.
        presenter = new LoginPresenter(this, this);
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewUtils.hideKeyboard(this);
    }

    private void setupViews() {
        setContentView(R.layout.activity_login_pig);
        rootLayout = findViewById(R.id.rl_root);
        pigImage = findViewById(R.id.iv_pig);
        rewardPanel = findViewById(R.id.ll_reward);
        messageText = findViewById(R.id.tv_message);
        actionText = findViewById(R.id.tv_action);
        findViewById(R.id.mw).setOnClickListener(this);
        findViewById(R.id.mo).setOnClickListener(this);
        actionText.setOnClickListener(this);
        pigImage.setOnClickListener(this);
        // Only a strictly positive count shows the reward. For example, coins = 50 renders "恭喜获得",
        // then 50 inside the custom size tag followed by 金币, then the note about cash earnings.
        if (coins > 0) {
            rootLayout.setBackgroundColor(0xfffd4b06);
            // The third fromHtml argument is the TagHandler, so SizedImageGetter(66) handles the
            // nonstandard size tag around the coin count. The image getter is null, so no images
            // are loaded.
            messageText.setText(Html.fromHtml(
                    "恭喜获得<br>" +
                            "<font color='#ED2E1A'><size>" + coins + "</size>金币</font>" +
                            "<br><font color='#f7b49e'>已存入现金收益，可提现</font>", null, new SizedImageGetter(66)));
            rewardPanel.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.VISIBLE);
        }else{
            // The no-reward look also clears the panel's background before hiding it, so nothing
            // from the reward styling stays visible.
            pigImage.setImageResource(R.drawable.hy);
            rewardPanel.setBackgroundDrawable(null);
            rootLayout.setBackgroundResource(R.drawable.d9);
            rewardPanel.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onLoginSucceeded(String openId, String token) {
    }

    @Override
    public void onLoginFailed(String failedMsg) {
    }

    @Override
    public void onCodeSent(String msg) {}
}
