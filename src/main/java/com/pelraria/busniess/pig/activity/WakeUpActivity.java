/*
 * Handles an incoming link: it reads the pagetype, pageid and wakeway query parameters from the
 * intent's data URI and stores a non-empty wakeway in WakeTracker.wakeWay. It then always starts
 * WelcomeActivity and finishes.
 */
package com.pelraria.busniess.pig.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pelraria.business.analytics.report.WakeTracker;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.StringUtils;
import com.pelraria.busniess.welcome.WelcomeActivity;

public class WakeUpActivity extends BaseActivity
{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String pageType = "";
        String pageId = "";
        if (intent != null)
        {
            Uri uri = intent.getData();
            if (uri != null)
            {
                pageType = uri.getQueryParameter("pagetype");
                pageId = uri.getQueryParameter("pageid");
                String wakeWay = uri.getQueryParameter("wakeway");
                if (StringUtils.isNotEmpty(wakeWay))
                {
                    WakeTracker.wakeWay = wakeWay;

                }
            }
        }

        Intent i = new Intent(WakeUpActivity.this, WelcomeActivity.class);
        // The page parameters and from_key=wakeup are passed on only when both values are
        // non-empty; with pagetype set and pageid empty, WelcomeActivity starts with no extras.
        if (StringUtils.isNotEmpty(pageType) && StringUtils.isNotEmpty(pageId))
        {
            Bundle bundle = new Bundle();
            bundle.putString("pagetype", pageType);
            bundle.putString("pageid", pageId);
            i.putExtra("from_key", "wakeup");
            i.putExtras(bundle);
        }
        startActivity(i);
        // Finishing right away keeps this screen out of the back stack.
        finish();
    }
}
