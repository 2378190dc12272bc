/*
 * Wraps a centered one-button Dialog with a title, a confirm button and a close icon, used in this
 * order: constructor, build(), setTitle and setListener, then show(). The close icon calls
 * onCloseClick and dismisses. The confirm button, which has the text_right id, only calls
 * onConfirmClick and leaves dismissing to the listener. Unlike dismiss(), show() neither checks
 * whether the dialog is already showing nor catches exceptions.
 */
package com.pelraria.business.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.braleria.drawsth.standalone.free.android.R;

/**
 * Description:   仅包含一个按钮的通用Dialog
 */
public class CommonSingleBtnDialog {

    private Display mDisplay;

    private Dialog mDialog;
    private TextView mTitleView;
    private TextView mConfirmView;
    private View mCloseView;

    private OnSingleBtnClickListener mListener;

    private Context mContext;

    public CommonSingleBtnDialog(Context context) {
        mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = windowManager.getDefaultDisplay();
    }

    public CommonSingleBtnDialog build() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.common_single_btn_dialog, null);
        mCloseView = view.findViewById(R.id.iv_close);
        mTitleView = view.findViewById(R.id.text_title);
        mConfirmView = view.findViewById(R.id.text_right);

        // The minimum width equals the display width, so the content spans the screen.
        view.setMinimumWidth(mDisplay.getWidth());

        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(view);
        mDialog.getWindow().setGravity(Gravity.CENTER);

        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mListener != null) {
                    mListener.onCloseClick();
                }
                dismiss();
            }
        });

        return this;
    }

    public CommonSingleBtnDialog setTitle(String title) {
        mTitleView.setText(title);
        return this;
    }

    /**
     * Does nothing before build(); after it, the dialog's show() is called each time without an
     * isShowing check.
     */
    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }

    }

    public void dismiss() {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Only the confirm id is handled; any other view given this listener is ignored.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.text_right) {
                if (mListener != null) {
                    mListener.onConfirmClick();
                }
            }
        }
    };

    /**
     * Needs build() first, since mConfirmView is found there; without this call the confirm button
     * has no handler.
     */
    public CommonSingleBtnDialog setListener(OnSingleBtnClickListener listener) {
        this.mListener = listener;
        mConfirmView.setOnClickListener(mClickListener);
        return this;
    }

    public interface OnSingleBtnClickListener {
        void onCloseClick();

        void onConfirmClick();
    }
}
