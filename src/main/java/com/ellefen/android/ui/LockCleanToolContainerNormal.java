/*
 * Hosts the normal lock-screen main view and feeds it power and lifecycle events. The listener
 * callbacks for charge, discharge, time, pause and refresh are forwarded to
 * LockCleanToolMainViewNormal, which calls close back when the user slides it away. While the view
 * is attached to a window, a PowerReceiver switches the shimmer between its charging and
 * discharging animations.
 */
package com.ellefen.android.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ellefen.android.api.callback.LockCleanListener;
import com.ellefen.android.util.LockScreenUtils;
import com.fenvenex.shadow.base.ShadowSdk;

public class LockCleanToolContainerNormal extends MokeBaseViewContainer implements LockCleanListener {
    private Activity activity;
    private LockCleanToolMainViewNormal mainView;
    private PowerReceiver receiver;

    public LockCleanToolContainerNormal(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // The context must be an Activity, because close finishes it.
        activity = (Activity) context;
        mainView = new LockCleanToolMainViewNormal(activity);
        // setListener also creates the item view, so it must run before any forwarded refresh or
        // time update.
        mainView.setListener(this);
        addView(mainView);
    }

    @Override
    public void showChargeState() {
        mainView.startChargeShimmer();
    }

    @Override
    public void showDischargeState() {
        mainView.startShimmer();
    }

    @Override
    public void updateTime() {
        mainView.refreshTime();
    }

    @Override
    public void pause() {
        mainView.stopShimmer();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check keeps repeated attaches from registering a second receiver. Detach
        // unregisters the receiver and clears the field, so the next attach registers again.
        if (receiver == null) {
            receiver = new PowerReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            getContext().registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }


    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    private class PowerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two power actions are registered, so the else branch handles disconnection.
            if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                showChargeState();
            } else {
                showDischargeState();
            }
        }
    }


    @Override
    public void close() {
        // Leaves the lock screen before finishing the hosting activity.
        LockScreenUtils.leave(ShadowSdk.getPlatform().getContext());
        activity.finish();
    }

    @Override
    public void refresh(boolean runDirectly) {
        mainView.refresh(runDirectly);
    }
}
