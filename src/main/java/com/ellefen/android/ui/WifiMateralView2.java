/*
 * The same externally set close view as WifiMateralView, but with the second Wi-Fi layout.
 */
package com.ellefen.android.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.braleria.drawsth.standalone.free.android.R;

public class WifiMateralView2 extends WifiMateralView {
    public WifiMateralView2(Context context) {
        super(context);
    }

    public WifiMateralView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WifiMateralView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_wifi_materia2;
    }
}
