/*
 * Wraps a centered Dialog built from a fixed layout with a title, left and right buttons and a
 * close icon. Calls must follow this order: constructor, build(), then the setters and
 * setListener, then show(). The setters use views that build() creates. The close icon reports
 * onLeftClick and then dismisses; the left and right buttons only notify the listener and leave
 * dismissing to it. show() and dismiss() catch exceptions so a failing window call does not
 * propagate.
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
 * Description:   通用Dialog
 */
public class CommonDialog {

    private Display mDisplay;

    private Dialog mDialog;
    private TextView mTitleView;
    private TextView mLeftView;
    private TextView mRightView;
    private View mCloseView;

    private OnDialogClickListener mListener;

    private Context mContext;

    public CommonDialog(Context context) {
        mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Kept so build() can make the content at least as wide as the screen.
        mDisplay = windowManager.getDefaultDisplay();
    }

    public CommonDialog build() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.common_dialog, null);
        mCloseView = view.findViewById(R.id.iv_close);
        mTitleView = view.findViewById(R.id.text_title);
        mLeftView = view.findViewById(R.id.text_left);
        mRightView = view.findViewById(R.id.text_right);

        view.setMinimumWidth(mDisplay.getWidth());

        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(view);
        mDialog.getWindow().setGravity(Gravity.CENTER);

        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The close icon reuses the left callback, so a listener cannot tell it apart from
                // the left button.
                if (mListener != null) {
                    mListener.onLeftClick();
                }
                dismiss();
            }
        });

        return this;
    }

    public CommonDialog setCancelable(boolean isCancelable) {
        mDialog.setCancelable(isCancelable);
        return this;
    }

    public CommonDialog setTitle(String title) {
        mTitleView.setText(title);
        return this;
    }

    public CommonDialog setLeftText(String left) {
        mLeftView.setText(left);
        return this;
    }

    public CommonDialog setRightText(String right) {
        mRightView.setText(right);
        return this;
    }

    public void show() {
        try{
            // Skips the call when the dialog is already showing, so a repeated show() has no
            // effect.
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
            }
        }catch (Exception e) {
            e.printStackTrace();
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
     * Shared by both buttons; it dispatches on the view id and does not dismiss the dialog.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.text_left) {
                if (mListener != null) {
                    mListener.onLeftClick();
                }
            } else if (id == R.id.text_right) {
                if (mListener != null) {
                    mListener.onRightClick();
                }
            }


        }
    };

    /**
     * Click handlers are attached only here, so without a listener the left and right buttons do
     * nothing; build() must have run first.
     */
    public CommonDialog setListener(OnDialogClickListener listener) {
        this.mListener = listener;
        mLeftView.setOnClickListener(mClickListener);
        mRightView.setOnClickListener(mClickListener);
        return this;
    }

    public interface OnDialogClickListener {
        void onLeftClick();

        void onRightClick();
    }
}
