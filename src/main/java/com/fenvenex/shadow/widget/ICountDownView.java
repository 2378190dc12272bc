package com.fenvenex.shadow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A close button that counts down before it can be used.
 */
public abstract class ICountDownView extends View {

    public ICountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void startCountdown(int seconds, CountdownListener listener);
}
