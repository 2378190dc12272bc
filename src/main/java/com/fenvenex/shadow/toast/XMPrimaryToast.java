/*
 * Shows a short message in a custom toast layout, centered vertically, and reuses one shared
 * instance across calls. makeText builds that instance on first use. Later calls only swap the
 * text and duration, and every call reapplies the background drawable. On one platform level, show
 * wraps the toast's internal handler before displaying.
 */
package com.fenvenex.shadow.toast;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.braleria.drawsth.standalone.free.android.R;
import com.pelraria.business.common.toast.PrimaryToast;

import java.lang.reflect.Field;

/**
 * Primary Toast
 * 自定义 Toast
 */
public class XMPrimaryToast extends Toast {

    /**
     * setText writes into this view, so makeText or setMessageView must set it before setText is
     * called.
     */
    private TextView messageView;
    /**
     * One shared toast. It is built from the first caller's application context, so it holds no
     * screen, and reused afterwards; later contexts only supply the background drawable.
     */
    private static XMPrimaryToast instance;

    public XMPrimaryToast(Context context) {
        super(context);
    }

    public static XMPrimaryToast makeText(Context context, CharSequence text, int duration) {
        if (instance == null) {
            instance = new XMPrimaryToast(context.getApplicationContext());
            LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.xm_layout_toast, null);
            instance.messageView = view.findViewById(R.id.msg);
            instance.messageView.setText(text);
            instance.setView(view);
            instance.setDuration(duration);

            instance.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        } else {
            // Goes through the overridden setText, which writes into the custom layout's text
            // view.
            instance.setText(text);
            instance.setDuration(duration);
        }
        // The background is reapplied on every call from the caller's resources, not only when the
        // instance is first built.
        Resources res = context.getResources();

        instance.getView().setBackgroundDrawable(res.getDrawable(R.drawable.xm_shape_toast));
        return instance;
    }

    public void setMessageView(TextView messageView) {
        this.messageView = messageView;
    }

    @Override
    public void setText(CharSequence s) {
        messageView.setText(s);
    }

    @Override
    public void show() {
        fixToastHandler();
        super.show();
    }

    private void fixToastHandler() {
        // Runs only on API level 25 (N_MR1); on any other level show behaves as the platform's
        // own.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                // Uses reflection to reach the toast's private mTN field and its mHandler, then
                // replaces that handler with a PrimaryToast.ToastHandler built around the
                // original. If any reflection step fails, the error is printed and the toast is
                // shown with its handler unchanged.
                Field field = Toast.class.getDeclaredField("mTN");
                field.setAccessible(true);
                Object tn = field.get(this);
                Field preField = field.getType().getDeclaredField("mHandler");
                preField.setAccessible(true);
                Handler handler = (Handler) preField.get(tn);
                preField.set(tn, new PrimaryToast.ToastHandler(handler));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
