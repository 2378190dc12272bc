/*
 * A horizontal variant of LockTimeView that inflates a row layout and hides secondaryView after
 * each time update.
 */
package com.ellefen.android.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.braleria.drawsth.standalone.free.android.R;

public class LockTimeHorizontalView extends LockTimeView {

    public LockTimeHorizontalView(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.inflate(context, R.layout.lock_time_horizontal_view, this);
    }

    @Override
    protected void updateTime() {
        // The hide comes after the parent update, so it is applied last on every refresh.
        super.updateTime();
        secondaryView.setVisibility(View.GONE);
    }
}
