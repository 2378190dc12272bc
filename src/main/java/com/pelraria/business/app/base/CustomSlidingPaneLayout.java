/*
 * Decides when a sliding pane may take over a touch gesture. A listener can lock swiping entirely,
 * and in landscape, moves are never intercepted. The pane may be closed when the finger goes down
 * beyond the system edge slop. If a child under the finger can then scroll horizontally by the
 * drag distance, the parent gets a cancelled copy of the move, so it drops the drag and the child
 * keeps scrolling. Any exception from the parent's handling is printed and treated as no
 * interception.
 */
package com.pelraria.business.app.base;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class CustomSlidingPaneLayout extends SlidingPaneLayout {
    private Context mContext;
    private float mDownX;
    /**
     * System edge slop in pixels; a touch starting at or left of it counts as an edge swipe.
     */
    private float mEdgeSlop;

    public interface SlideInterceptor {
        boolean isSwipeLocked();
    }

    private SlideInterceptor mListener;

    public void setListener(SlideInterceptor listener) {
        this.mListener = listener;
    }


    public CustomSlidingPaneLayout(Context context) {
        this(context, null);
    }

    public CustomSlidingPaneLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSlidingPaneLayout(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        mEdgeSlop = ViewConfiguration.get(mContext).getScaledEdgeSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // A locked swipe returns before the down position is recorded.
        if (mListener != null && mListener.isSwipeLocked())
            return false;

        try {
            final int action = MotionEventCompat.getActionMasked(ev);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Stored for later move events, which measure the drag as x minus this value.
                    mDownX = ev.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 横屏时不拦截
                    if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        return false;
                    }
                    float x = ev.getX();
                    float y = ev.getY();
                    // Example: with a slop of 24 px, a down at x=10 skips this check, so an edge
                    // drag always gets normal interception; a down at x=200 followed by a move to
                    // x=230 asks whether a child can scroll by 30 px.
                    if (mDownX > mEdgeSlop && !isOpen()) {
                        if (canScroll(this, false, Math.round(x - mDownX), Math.round(x), Math.round(y))) {
                            // Sending ACTION_CANCEL instead of the move resets the parent's drag
                            // tracking.
                            MotionEvent cancelEvent = MotionEvent.obtain(ev);
                            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                            return super.onInterceptTouchEvent(cancelEvent);
                        }
                    }
                    break;
            }
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
