/*
 * A linear layout that passes every touch event it receives to an optional listener before its
 * normal dispatch. The listener also sees events that children go on to consume, and it cannot
 * change or stop the dispatch.
 */
package com.fenvenex.shadow.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class XMContainer extends LinearLayout {

    public interface TouchListener{

        void onTouch(View v, MotionEvent event);
    }

    private TouchListener touchListener;

    public XMContainer(Context context) {
        super(context);
    }

    public XMContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XMContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument super constructor exists only from Lollipop.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public XMContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(null != this.touchListener){
            touchListener.onTouch(this,ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Passing null stops the forwarding.
     */
    public void setXMOnTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

}
