/*
 * Builds a two-button CommonDialog around a message and wires both buttons to one listener. The
 * tag is passed back with each answer, so a single listener can serve several dialogs and tell
 * them apart.
 */
package com.pelraria.business.common.view.dialog;

import android.content.Context;

/**
 * Confirmation dialogs; either answer closes the dialog and reports the tag it was made with.
 */
public class DialogHelper {

    public interface DialogListener {
        void onCancel(String tag);

        void onConfirm(String tag);
    }

    public static CommonDialog create(Context context, String message, final String tag, final DialogListener listener) {
        final CommonDialog dialog = new CommonDialog(context).build();
        // The message becomes the dialog's title; the left button cancels and the right button
        // confirms.
        return dialog.setTitle(message).setLeftText("取消").setRightText("确定")
                .setListener(new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onLeftClick() {
                        // The listener hears the answer first, and only then does the dialog
                        // close.
                        listener.onCancel(tag);
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        listener.onConfirm(tag);
                        dialog.dismiss();
                    }
                });
    }
}
