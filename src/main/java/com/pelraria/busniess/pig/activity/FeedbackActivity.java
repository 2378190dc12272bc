/*
 * Runs a feedback screen: a list of selectable reasons, a free-text edit row, and a submit button
 * that sends the chosen reason tags and the remark to a FeedbackPresenter. onCreate inflates the
 * layout, then initViews creates the adapter, then initSettingList fills it. Tapping a reason
 * swaps its right icon between ht and hs, and that icon is the only record of selection. Both
 * onItemClick and onClick read selection back from it. The presenter is created on the first
 * submit tap and released in onDestroy. onFeedbackSubmitted shows the result and closes the screen
 * after 1.5 s.
 */
package com.pelraria.busniess.pig.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braleria.drawsth.standalone.free.android.R;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.business.utils.ScreenUtils;
import com.pelraria.busniess.pig.adapter.CommonSettingAdapter;
import com.pelraria.busniess.pig.presenter.FeedbackPresenter;
import com.pelraria.busniess.pig.bean.SettingInfo;
import com.pelraria.lib.common.utils.IntentUtils;
import com.pelraria.lib.common.utils.MainHandler;
import com.pelraria.lib.common.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, CommonSettingAdapter.OnItemClickListener, FeedbackPresenter.FeedbackView {

    RecyclerView recyclerView;

    TextView titleText;

    Button submitButton;

    protected FrameLayout contentFrame;


    /**
     * Created in initViews. initSettingList, onItemClick and onClick all dereference it, so
     * initViews must run before any of them.
     */
    private CommonSettingAdapter settingAdapter;
    /**
     * Null until the first tap on submit. onDestroy releases it and sets it back to null.
     */
    private FeedbackPresenter feedbackPresenter;

    public static void start(Context context) {
        IntentUtils.start(context, FeedbackActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initSettingList calls addItems on the adapter that initViews creates,
        // so swapping these calls would throw a NullPointerException.
        setContentView(getLayoutId());
        initViews();
        initSettingList();
    }

    @Override
    public void finish() {
        // The back button and the delayed close both end here, so the keyboard opened by the edit
        // row is hidden on every exit path.
        ViewUtils.hideKeyboard(this);
        super.finish();
    }

    /**
     * Reason rows and dividers alternate, and a single edit row comes last. onItemClick relies on
     * the edit row being the final item. Only reason rows carry tags ("1" to
     * "8") and the ht icon. Dividers and the edit row have empty tags and rightRes 0, so they
     * never count as selected.
     */
    public void initSettingList() {
        // Eight reasons, eight dividers and the edit row give 17 items, so the edit row sits at
        // position 16.
        List<SettingInfo.SettingBean> listData = new ArrayList<>();
        listData.add(new SettingInfo.SettingBean("1", "游戏闪退", 0, R.drawable.ht, "", SettingInfo.SettingLayoutStyle.Normal));
        listData.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));
        listData.add(new SettingInfo.SettingBean("2", "无法进入游戏", 0, R.drawable.ht, "", SettingInfo.SettingLayoutStyle.Normal));
        listData.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));
        listData.add(new SettingInfo.SettingBean("3", "广告无法观看", 0, R.drawable.ht, "", SettingInfo.SettingLayoutStyle.Normal));
        listData.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));
        listData.add(new SettingInfo.SettingBean("4", "卡顿", 0, R.drawable.ht, "", SettingInfo.SettingLayoutStyle.Normal));
        listData.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));
        listData.add(new SettingInfo.SettingBean("5", "界面错位重叠", 0, R.drawable.ht, "", SettingInfo.SettingLayoutStyle.Normal));
        listData.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));
        listData.add(new SettingInfo.SettingBean("6", "界面加载慢", 0, R.drawable.ht, "", SettingInfo.SettingLayoutStyle.Normal));
        listData.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));
        listData.add(new SettingInfo.SettingBean("7", "黑屏白屏", 0, R.drawable.ht, "", SettingInfo.SettingLayoutStyle.Normal));
        listData.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));
        listData.add(new SettingInfo.SettingBean("8", "其他异常", 0, R.drawable.ht, "", SettingInfo.SettingLayoutStyle.Normal));
        listData.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));
        listData.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Edit));
        settingAdapter.addItems(listData);
        settingAdapter.setOnItemClickListener(this);
    }

    public void initViews() {
        recyclerView = findViewById(R.id.i3);
        titleText = findViewById(R.id.md);
        titleText.setTextColor(getResources().getColor(R.color.bj));
        submitButton = findViewById(R.id.ax);
        contentFrame = findViewById(R.id.d_);
        findViewById(R.id.ma).setOnClickListener(this);
        submitButton.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        settingAdapter = new CommonSettingAdapter(this);
        recyclerView.setAdapter(settingAdapter);
        titleText.setText("反馈投诉");
        settingAdapter.setOnItemClickListener(this);
        submitButton.setText("提交");
        // hu is the look for "nothing selected". onItemClick switches between hu and hj after
        // every tap.
        submitButton.setBackgroundResource(R.drawable.hu);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        // Raises the list by the status bar height. The cast requires the RecyclerView's parent to
        // be a RelativeLayout; any other parent throws a ClassCastException here.
        params.topMargin -= ScreenUtils.getStatusBarHeight(this);
        recyclerView.setLayoutParams(params);
        // Posted so the scroll runs after the list has been laid out, not before it has any
        // children.
        recyclerView.post(this::scrollToTop);
    }

    private void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (feedbackPresenter != null) {
            feedbackPresenter.release();
            feedbackPresenter = null;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // A tap on the last item (the edit row) toggles nothing. It only scrolls that row into
        // view 500 ms later; with 17 items that is position 16.
        if (position == settingAdapter.getItemCount() - 1) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run () {
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(position);
                    }
                }
            }, 500);
        } else {
            // Reason rows flip between ht (not selected) and hs (selected). notifyItemChanged then
            // redraws only that row.
            SettingInfo.SettingBean feedback = settingAdapter.getItem(position);
            if (feedback.getRightRes() == R.drawable.ht) {
                feedback.setRightRes(R.drawable.hs);
            } else {
                feedback.setRightRes(R.drawable.ht);
            }
            settingAdapter.notifyItemChanged(position);
        }
        // The whole list is rescanned after every tap, stopping at the first hs row, so the button
        // always matches the current selection.
        boolean anySelected = false;
        for (int i = 0; i < settingAdapter.getItemCount(); i++) {
            SettingInfo.SettingBean data = settingAdapter.getItem(i);
            if (data.getRightRes() == R.drawable.hs) {
                anySelected = true;
                break;
            }
        }
        if (anySelected) {
            submitButton.setBackgroundResource(R.drawable.hj);
        } else {
            submitButton.setBackgroundResource(R.drawable.hu);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ax:
                if (feedbackPresenter == null) {
                    feedbackPresenter = new FeedbackPresenter();
                }
                // Each selected tag is followed by a comma. For example, choosing the rows tagged
                // 1 and 3 gives "1,3,", and that string is passed on unchanged.
                StringBuffer content = new StringBuffer();
                for (int i = 0; i < settingAdapter.getItemCount(); i++) {
                    SettingInfo.SettingBean data = settingAdapter.getItem(i);
                    if (data.getRightRes() == R.drawable.hs) {
                        content.append(data.getTag()).append(",");
                    }
                }
                String remark;
                // The remark comes from the edit row, even when it is scrolled out of the list. A
                // missing row or EditText gives an empty remark.
                View editRow = settingAdapter.getEditRow();
                if (editRow != null) {
                    EditText editText = editRow.findViewById(R.id.cn);
                    if (editText != null) {
                        remark = editText.getText().toString();
                    } else {
                        remark = "";
                    }
                } else {
                    remark = "";
                }
                String type = content.toString();
                // An empty string means no row carries hs. A toast asks for a reason and nothing
                // is submitted, although the presenter has already been created.
                if (TextUtils.isEmpty(type)) {
                    ToastUtil.show("请选择反馈原因");
                    return;
                }
                // The activity is passed as the callback target, and the result comes back through
                // onFeedbackSubmitted.
                feedbackPresenter.submitFeedback(this, type, remark);
                break;
            case R.id.ma:
                finish();
                break;
        }
    }

    @Override
    public void onFeedbackSubmitted(String result) {
        ToastUtil.show(result);
        // The close is delayed 1500 ms on the shared main handler, so the result toast appears
        // while this screen is still open. finish then also hides the keyboard.
        MainHandler.getInstance().postDelayed(this::closeAfterDelay, 1500L);
    }

    private void closeAfterDelay() {
        finish();
    }

    public int getLayoutId() {
        return R.layout.a9;
    }
}
