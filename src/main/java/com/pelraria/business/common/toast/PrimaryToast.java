/*
 * Builds toasts with custom layouts and guards how they are displayed. The two factories inflate a
 * layout, keep its text view for setText, center the toast vertically and set a background. On API
 * 25 only, show() first replaces the view's context with a ToastContext. It then wraps the toast's
 * internal handler in a ToastHandler, which forwards messages and swallows their exceptions. The
 * reflected fields are looked up once in the static block; if that fails, they stay null and the
 * hook does nothing.
 */
package com.pelraria.business.common.toast;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.braleria.drawsth.standalone.free.android.R;

import java.lang.reflect.Field;

/**
 * Description:   自定义Toast弹框
 */
public class PrimaryToast extends Toast {

    private TextView mMessageView;

    private static Field sTnField;
    private static Field sHandlerField;

    static {
        try {
            sTnField = Toast.class.getDeclaredField("mTN");
            sTnField.setAccessible(true);
            sHandlerField = sTnField.getType().getDeclaredField("mHandler");
            sHandlerField.setAccessible(true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Any failure, including null fields left by the static block, keeps the original handler in
     * place.
     */
    private static void hookHandler(Toast toast) {
        try {
            Object tn = sTnField.get(toast);
            Handler preHandler = (Handler) sHandlerField.get(tn);
            // The wrapper uses the looper of the thread calling show(); without one, its
            // constructor throws and the catch keeps the original handler.
            sHandlerField.set(tn, new ToastHandler(preHandler));
        } catch (Exception ignored) {
        }
    }

    /**
     * Wraps the original handler: dispatchMessage logs anything thrown during dispatch, while
     * handleMessage forwards to the original and drops its exceptions.
     */
    public static class ToastHandler extends Handler {
        private Handler mTarget;

        public ToastHandler(Handler target) {
            this.mTarget = target;
        }


        @Override
        public void dispatchMessage(Message msg) {
            // super.dispatchMessage runs a posted Runnable or calls handleMessage below.
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                Log.e("PrimaryToast", "e:" + e.getMessage());
            }
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                mTarget.handleMessage(msg);
            } catch (Exception ignored) {
            }
        }
    }

    public PrimaryToast(Context context) {
        super(context);
    }

    public static PrimaryToast makePrimary(Context context, CharSequence text, int duration) {
        PrimaryToast result = new PrimaryToast(context);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.layout_toastwithbg, null);
        TextView tv = v.findViewById(R.id.msg);
        // Kept so setText can change the message after creation.
        result.mMessageView = tv;
        tv.setText(text);
        result.setView(v);
        result.setDuration(duration);
        result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        result.getView().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sharp_toast_day));

        return result;
    }

    public static PrimaryToast makeOval(Context context, CharSequence text, int duration) {
        PrimaryToast result = new PrimaryToast(context);

        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.layout_toast_oval, null);
        TextView tv = v.findViewById(R.id.tv_msg);
        result.mMessageView = tv;
        tv.setText(text);
        result.setView(v);
        result.setDuration(duration);
        result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        result.getView().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_soild_70000000));
        return result;
    }

    /**
     * Writes to the stored text view, so it needs an instance made by makePrimary or makeOval;
     * otherwise mMessageView is null.
     */
    @Override
    public void setText(CharSequence s) {
        mMessageView.setText(s);
    }

    /**
     * Needs a view already set, as the factories do; the context swap and handler hook run on
     * every call, before the toast is queued.
     */
    @Override
    public void show() {

        final View view = getView();
        fixViewContext(view, new ToastContext(view.getContext()));
        hookHandler(this);
        super.show();
    }

    // 仅在 API 25 上替换 View 的 mContext
    private static void fixViewContext(@NonNull View view, @NonNull Context context) {
        // Any Throwable from the reflection is printed and the view keeps its context.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                Field field = View.class.getDeclaredField("mContext");
                field.setAccessible(true);
                field.set(view, context);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
