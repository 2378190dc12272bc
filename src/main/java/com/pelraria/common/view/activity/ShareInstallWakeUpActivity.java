/*
 * A UI-less trampoline for share or install wake-up launches. It hands the incoming intent to
 * InstallHelper. If the intent carries a data URI, it starts the app's launcher activity with
 * isShare=true. It then always finishes itself.
 */
package com.pelraria.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.utils.ActivityUtils;
import com.pelraria.busniess.welcome.helper.InstallHelper;

public class ShareInstallWakeUpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.init(this);
        handleShareIntent(getIntent(), this);
        // finish runs on every path, so this activity never stays on screen.
        finish();
    }

    private void handleShareIntent(Intent intent, Context context) {
        if (intent == null) {
            return;
        }
        InstallHelper.handleIntent(getApplicationContext(), intent);
        // Only intents with a data URI relaunch the app; other intents are just passed to
        // InstallHelper.
        if (intent.getData() == null) {
            return;
        }
        // Null when the package has no launcher activity, in which case nothing is started.
        Intent callIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (null != callIntent) {
            callIntent.putExtra("isShare", true);
            context.startActivity(callIntent);
        }

    }
}
