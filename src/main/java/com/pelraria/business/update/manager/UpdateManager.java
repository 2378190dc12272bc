/*
 * Holds one app-wide update checker. It posts the common parameters to the update endpoint and,
 * when the answer's data says has_update, shows a single-button dialog that opens the given url
 * through NativeRouter.openWeb. A silent check runs against the screen registered last. A user's
 * own check passes its own context, and it also reports an up-to-date app or a failure with a
 * toast. isUpdating is raised when an offer is shown.
 */
package com.pelraria.business.update.manager;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.bean.CommonBean;
import com.pelraria.business.app.config.CommonParams;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.business.common.view.dialog.CommonSingleBtnDialog;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.nativeh5.router.NativeRouter;
import com.pelraria.lib.common.utils.JsonUtils;

import java.lang.ref.WeakReference;

/**
 * Asks the backend for a newer version and offers it.
 */
public class UpdateManager {

    private static final UpdateManager INSTANCE = new UpdateManager();

    /**
     * An update is offered on screen, or the user went to fetch it.
     */
    public boolean isUpdating;

    /**
     * Starts empty, so checkUpdate() does nothing until register is called. The weak reference
     * lets a closed screen be garbage-collected.
     */
    private WeakReference<Activity> host = new WeakReference<>(null);

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    /**
     * The screen that shows the offer of a silent check.
     */
    public void register(Activity activity) {
        host = new WeakReference<>(activity);
    }

    public void checkUpdate() {
        Activity activity = host.get();
        // The silent check is skipped when no screen was registered, or when the registered screen
        // has been collected.
        if (activity != null) {
            // from 0 marks the check as silent: no toast appears when the app is up to date or
            // when the request fails.
            checkUpdate(activity, 0);
        }
    }

    /**
     * from 1 is the user's own check, which also tells when the app is up to date.
     */
    public void checkUpdate(final Context context, final int from) {
        HttpClient.post(UrlConstants.UPDATE_URL, CommonParams.getCommonParams(), new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                CommonBean<JsonObject> bean = JsonUtils.fromJson(data, new TypeToken<CommonBean<JsonObject>>() {
                }.getType());
                // A body that does not parse, or an answer without data, ends the check with no
                // message, even for a user's check.
                if (bean == null || bean.getData() == null) {
                    return;
                }
                // Expects data such as has_update true, version 1.2 and a url, which shows a title
                // containing V1.2. When has_update is false, only a user's check gets a toast.
                if (bean.getData().get("has_update").getAsBoolean()) {
                    offer(context, bean.getData().get("version").getAsString(), bean.getData().get("url").getAsString());
                } else if (from == 1) {
                    ToastUtil.show("已是最新版本");
                }
            }

            @Override
            public void onError(String message) {
                if (from == 1) {
                    ToastUtil.show("检查更新失败");
                }
            }
        });
    }

    private void offer(final Context context, String version, final String url) {
        // An activity that is finishing gets no dialog, and isUpdating stays as it was. A context
        // that is not an activity goes straight on to the dialog.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        isUpdating = true;
        final CommonSingleBtnDialog dialog = new CommonSingleBtnDialog(context).build().setTitle("发现新版本 V" + version + "，立即更新");
        dialog.setListener(new CommonSingleBtnDialog.OnSingleBtnClickListener() {
            @Override
            public void onCloseClick() {
                // Only closing the dialog clears the flag; confirming leaves it set.
                isUpdating = false;
            }

            @Override
            public void onConfirmClick() {
                // The dialog is dismissed before the web page opens on the same context.
                dialog.dismiss();
                NativeRouter.openWeb(context, url, false);
            }
        });
        dialog.show();
    }
}
