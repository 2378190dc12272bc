/*
 * A material view that uses the Wi-Fi layout and whose close view is supplied from outside through
 * setCloseView; getCloseView returns null until it is set.
 */
package com.ellefen.android.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.braleria.drawsth.standalone.free.android.R;
import com.fenvenex.shadow.mediation.display.BaseMaterialView;

public class WifiMateralView extends BaseMaterialView {
    /**
     * Set only through setCloseView, not looked up from the layout.
     */
    View closeView;

    public WifiMateralView(Context context) {
        super(context);
    }

    public WifiMateralView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WifiMateralView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_wifi_materia;
    }

    @Override
    public View getCloseView() {
        return closeView;
    }

    public void setCloseView(View closeView) {
        this.closeView = closeView;
    }
}
