package com.ellefen.android.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvenex.resource.AppResources;

public class LockTimeHorizontalView extends LockTimeView {

    public LockTimeHorizontalView(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.inflate(context, AppResources.layout.lock_time_horizontal_view, this);
    }

    @Override
    protected void updateTime() {
        super.updateTime();
        secondaryView.setVisibility(View.GONE);
    }
}
