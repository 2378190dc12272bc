/*
 * Builds a dialog on the shared single-button layout, with the right text set to 领取 and a title
 * naming the coin count; touching outside does not close it. Each setter returns the builder for
 * chaining. The claim button runs the caller's listener and then dismisses, while the close icon
 * only dismisses, so a dismiss listener hears both.
 */
package com.pelraria.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.braleria.drawsth.standalone.free.android.R;

/**
 * Offers the first-login coins; its button claims them and closes the dialog.
 */
public class VisitorRewardDialog {

    public static class Builder {
        private final Dialog dialog;
        private final TextView claimView;

        public Builder(Context context) {
            dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
            dialog.setContentView(R.layout.common_single_btn_dialog);
            dialog.setCanceledOnTouchOutside(false);
            claimView = dialog.findViewById(R.id.text_right);
            claimView.setText("领取");
            dialog.findViewById(R.id.iv_close).setOnClickListener(v -> dialog.dismiss());
        }

        /**
         * With 88 coins the title reads 新人奖励 88 金币.
         */
        public Builder setReward(int coins) {
            ((TextView) dialog.findViewById(R.id.text_title)).setText("新人奖励 " + coins + " 金币");
            return this;
        }

        public Builder setOnClickListener(final View.OnClickListener listener) {
            // The caller's listener runs before the dialog closes, and a later call replaces the
            // earlier listener.
            claimView.setOnClickListener(v -> {
                listener.onClick(v);
                dialog.dismiss();
            });
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dialog.setOnDismissListener(listener);
            return this;
        }

        public void show() {
            dialog.show();
        }

        public void dismiss() {
            dialog.dismiss();
        }
    }
}
