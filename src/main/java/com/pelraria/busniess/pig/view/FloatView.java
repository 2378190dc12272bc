/*
 * Puts an image view, a 64 dp square, into the activity's decor view at the bottom end corner and
 * moves it up and back in an endless loop. The constructor builds the view and the animator, and
 * show attaches the view. onFocusChanged starts the loop or cancels it, and destroy cancels it and
 * detaches the view, so destroy undoes what show did.
 */
package com.pelraria.busniess.pig.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.braleria.drawsth.standalone.free.android.R;

/**
 * A pig floating over the bottom corner of a screen, bobbing while the screen has focus.
 */
public class FloatView {

    private final Activity activity;
    private final ImageView view;
    private final ObjectAnimator bob;

    public FloatView(Activity activity) {
        this.activity = activity;
        view = new ImageView(activity);
        view.setImageResource(R.drawable.hy);
        // translationY runs from 0 to -20 pixels, so the view rises; with REVERSE every other
        // repeat brings it back down, 800 ms each way.
        bob = ObjectAnimator.ofFloat(view, "translationY", 0f, -20f);
        bob.setDuration(800);
        bob.setRepeatCount(ValueAnimator.INFINITE);
        bob.setRepeatMode(ValueAnimator.REVERSE);
    }

    public void show() {
        // 64 dp in pixels: at density 2.0 the side is 128 px, the end margin a quarter of that, 32
        // px, and the bottom margin 128 px.
        int size = (int) (64 * activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.END);
        params.setMargins(0, 0, size / 4, size);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, params);
    }

    public void onFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            bob.start();
        } else {
            bob.cancel();
        }
    }

    public void destroy() {
        bob.cancel();
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(view);
    }
}
