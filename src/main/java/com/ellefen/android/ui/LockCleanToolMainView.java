/*
 * A lock-screen page whose content can be dragged sideways to dismiss it. Touch events go to a
 * ViewDragHelper. Its DragCallback allows only rightward horizontal drags, decides on release
 * whether to settle off screen or back at zero, and calls the listener's close once the content
 * lands fully off screen; computeScroll drives the settle animation. setListener creates the
 * LockCleanItemView, and the time, ad and refresh methods only forward to it.
 */
package com.ellefen.android.ui;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.ellefen.android.api.callback.LockCleanListener;
import com.braleria.drawsth.standalone.free.android.R;

public class LockCleanToolMainView extends LinearLayout {

    private Activity activity;
    private RelativeLayout root;
    private LottieAnimationView unlockTipView;
    private FrameLayout slideView;
    private ViewDragHelper dragHelper;
    private LockCleanItemView itemView;
    /**
     * Set to the width when a drag starts; onViewPositionChanged compares the position against it
     * to detect a full slide-out.
     */
    private int slideThreshold;
    /**
     * Set on release when the content is sent off screen, so close fires only for a committed
     * slide and not while the finger is still moving.
     */
    private boolean slidOut;
    private LockCleanListener listener;
    private int minFlingVelocity;

    public LockCleanToolMainView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    @Override
    public void computeScroll() {
        // continueSettling returns true while the settle animation is still moving, so another
        // frame is posted until it finishes.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Exceptions from the drag helper are printed and the event is not intercepted, so they do
        // not propagate out of touch dispatch.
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
            // Any child may be captured; the width is read here so it matches the current layout.
            slideThreshold = getWidth();
            return true;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int position = 0;
            // Negative positions are clamped to 0, so the content only moves right.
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
            // A fling faster than the system minimum needs only an eighth of the width, a slow
            // drag a third. Example with width 1080: a fling released at left 200 passes 135 and
            // settles at 1080; the same release without a fling is below 360 and snaps back to 0.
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

    public void refreshTime() {
        itemView.updateTime();
    }

    public void resumeAd() {
        itemView.resumeAd();
    }

    public void stopAd() {
        itemView.stopAd();
    }

    public void pauseAd() {
        itemView.pauseAd();
    }

    private void initView(Context context) {
        activity = (Activity) context;
        inflate(context, R.layout.lock_clean_tool_main_view, this);
        root = findViewById(R.id.layout_root);
        unlockTipView = findViewById(R.id.unlock_tip_view);
        slideView = findViewById(R.id.moke_screen_slide_view);
        // A sensitivity of 1/8 multiplies the helper's touch slop by eight, so a finger must
        // travel further before a drag begins.
        dragHelper = ViewDragHelper.create(this, 1f / 8, new DragCallback());
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    /**
     * Must be called before refreshTime, the ad methods or refresh, all of which dereference
     * itemView. Each call adds another item view to root.
     */
    public void setListener(LockCleanListener listener) {
        this.listener = listener;
        itemView = new LockCleanItemView(activity);
        root.addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void refresh(boolean runDirectly) {
        itemView.refresh(runDirectly);
    }
}
