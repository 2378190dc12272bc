/*
 * A normal-style lock-screen page: a drag-to-dismiss surface with an animated shimmer image above
 * a LockCleanItemViewNormal. DragCallback lets the content move right only, settles it off screen
 * or back on release, and calls the listener's close when it lands fully off screen. The
 * shimmering flag ties the animation methods together: refresh starts the animation and sets the
 * flag, stopShimmer stops the ad and the animation and clears it, and the charge or discharge
 * switch restarts the animation only while the flag is set.
 */
package com.ellefen.android.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ellefen.android.api.callback.LockCleanListener;
import com.braleria.drawsth.standalone.free.android.R;

public class LockCleanToolMainViewNormal extends LinearLayout {

    private Activity activity;
    private RelativeLayout root;
    private ImageView shimmerView;
    private FrameLayout slideView;
    private ViewDragHelper dragHelper;
    private LockCleanItemViewNormal itemView;
    /**
     * Set to the width at capture; a position equal to it means the content is fully off screen.
     */
    private int slideThreshold;
    /**
     * True only after a release that sent the content off screen, so close is not triggered during
     * an ongoing drag.
     */
    private boolean slidOut;
    private LockCleanListener listener;
    private int minFlingVelocity;
    /**
     * True between refresh and stopShimmer; it decides whether swapping the shimmer drawable also
     * starts it.
     */
    private boolean shimmering = false;

    public LockCleanToolMainViewNormal(@NonNull Context context) {
        super(context);
        initView(context);
    }

    @Override
    public void computeScroll() {
        // Posts frames until the settle animation stops moving.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Exceptions from the drag helper are printed and the event is not intercepted.
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            dragHelper.processTouchEvent(ev);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    private class DragCallback extends ViewDragHelper.Callback {

        public DragCallback() {
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            slideThreshold = getWidth();
            return true;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int position = 0;
            // Leftward drags are clamped at 0.
            position = Math.max(0, left);
            return position;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int position = 0;
            return position;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return 0;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (!slidOut)
                return;
            // Close once the view has been slid fully off screen
            if (Math.abs(left) == slideThreshold) {
                if (listener != null) {
                    listener.close();
                }
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xVel, float yVel) {
            // Example with width 720: a fling needs more than 90 pixels and a slow drag more than
            // 240. A release at left 150 settles at 720 after a fling, but returns to 0 without
            // one.
            int threshold;
            if (Math.abs(xVel) > minFlingVelocity) {
                threshold = getWidth() / 8;
            } else {
                threshold = getWidth() / 3;
            }
            if (Math.abs(releasedChild.getLeft()) > threshold) {
                if (releasedChild.getLeft() > 0) {
                    dragHelper.settleCapturedViewAt(getWidth(), 0);
                } else {
                    dragHelper.settleCapturedViewAt(-getWidth(), 0);
                }
                invalidate();
                slidOut = true;
            } else {
                slidOut = false;
                dragHelper.settleCapturedViewAt(0, 0);
                invalidate();
            }
        }
    }

    public void startChargeShimmer() {
        // The drawable is swapped whether or not the page is shimmering, but started only while it
        // is. The resource must inflate to an AnimationDrawable, or the cast throws
        // ClassCastException.
        shimmerView.setImageResource(R.drawable.moke_screen_charge_shimmer);
        if (shimmering) {
            AnimationDrawable shimmer = (AnimationDrawable) shimmerView.getDrawable();
            shimmer.start();
        }
    }

    public void startShimmer() {
        shimmerView.setImageResource(R.drawable.moke_screen_shimmer);
        if (shimmering) {
            AnimationDrawable shimmer = (AnimationDrawable) shimmerView.getDrawable();
            shimmer.start();
        }
    }

    public void refreshTime() {
        itemView.updateTime();
    }

    private void initView(Context context) {
        activity = (Activity) context;
        inflate(context, R.layout.lock_clean_tool_main_view_normal, this);
        root = findViewById(R.id.layout_root);
        shimmerView = findViewById(R.id.moke_shimmer_view);
        slideView = findViewById(R.id.moke_screen_slide_view);
        // A sensitivity of 1/8 multiplies the helper's touch slop by eight.
        dragHelper = ViewDragHelper.create(this, 1f / 8, new DragCallback());
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    /**
     * Must run before refresh, refreshTime or stopShimmer, which dereference itemView.
     */
    public void setListener(LockCleanListener listener) {
        this.listener = listener;
        itemView = new LockCleanItemViewNormal(activity);
        root.addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void refresh(boolean runDirectly) {
        itemView.refresh(runDirectly);
        // The current shimmer drawable must be an AnimationDrawable, or this cast fails.
        AnimationDrawable shimmer = (AnimationDrawable) shimmerView.getDrawable();
        shimmer.start();
        shimmering = true;
    }

    public void stopShimmer() {
        // Stopping the ad here means pausing the page halts both ad playback and the animation.
        itemView.stopAd();
        AnimationDrawable shimmer = (AnimationDrawable) shimmerView.getDrawable();
        shimmer.stop();
        shimmering = false;
    }
}
