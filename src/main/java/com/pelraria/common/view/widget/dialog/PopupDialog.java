/*
 * Builds a single-button dialog titled with the popup text stored in PreferenceStore. build
 * returns null when that text is empty, and show must come only after a build that returned the
 * builder, since that is where the dialog field is set.
 */
package com.pelraria.common.view.widget.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.pelraria.business.common.storage.prefs.PreferenceStore;
import com.pelraria.business.common.view.dialog.CommonSingleBtnDialog;

/**
 * The backend's popup message.
 */
public class PopupDialog {

    public static class Builder {
        private final Activity activity;
        private CommonSingleBtnDialog dialog;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Null when the backend has no message.
         */
        public Builder build() {
            String text = PreferenceStore.getString("key_popup_text", "");
            if (TextUtils.isEmpty(text)) {
                return null;
            }
            dialog = new CommonSingleBtnDialog(activity).build().setTitle(text);
            // The close action does nothing here, and confirm dismisses the dialog.
            dialog.setListener(new CommonSingleBtnDialog.OnSingleBtnClickListener() {
                @Override
                public void onCloseClick() {
                }

                @Override
                public void onConfirmClick() {
                    dialog.dismiss();
                }
            });
            return this;
        }

        public void show() {
            dialog.show();
        }
    }
}
