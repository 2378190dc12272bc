/*
 * A round close button that counts down whole seconds, drawing the remaining number inside a ring
 * and then a cross, and becoming clickable only when the count ends. startCountdown cancels any
 * pending tick, stores the count and listener, and posts tickRunnable to run once a second. Each
 * tick decrements the count, redraws, and then either reposts itself and reports onTick or makes
 * the view clickable and reports onFinish.
 */
package com.ellefen.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.braleria.drawsth.standalone.free.android.R;
import com.fenvenex.shadow.widget.CountdownListener;

public class MokeCountdownCloseView extends View {
    /**
     * One Paint is reused for every draw, so onDraw sets color, style and stroke again on each
     * pass.
     */
    private Paint paint = new Paint();
    private int strokeColor;
    private int digitalColor;
    private float strokeWidth;
    private int countdown;
    private CountdownListener listener;

    public MokeCountdownCloseView(Context context) {
        this(context, null);
    }

    public MokeCountdownCloseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MokeCountdownCloseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MokeCountdownCloseView);
        // Colors default to opaque white and the stroke width to 2 pixels.
        strokeColor = ta.getColor(R.styleable.MokeCountdownCloseView_mokeCDStrokeColor, 0xffffffff);
        digitalColor = ta.getColor(R.styleable.MokeCountdownCloseView_mokeCDDigitalColor, 0xffffffff);
        strokeWidth = ta.getDimension(R.styleable.MokeCountdownCloseView_mokeCDStrokeWidth, 2.f);
        ta.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int halfW = width / 2;
        // The radius is inset by half the stroke so the ring stays inside the view; width 100 with
        // stroke 2 gives halfW 50 and radius 49. Only the width is used, so the view is drawn as a
        // square.
        int radius = (int) (halfW - strokeWidth / 2f);
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(halfW, halfW, radius, paint);
        paint.setColor(digitalColor);
        if (countdown > 0) {
            String text = String.valueOf(countdown);

            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(halfW);
            // The text is half the width tall, centered horizontally, with its baseline 30 percent
            // of halfW below the center; width 100 gives size 50 and baseline 65.
            canvas.drawText(text, halfW - paint.measureText(text) / 2f, (halfW + halfW * 3 / 10), paint);
        } else {
            // Draws a cross once the countdown is over
            int offset = halfW / 2;
            // The cross runs from a quarter to three quarters of the size; width 100 gives offset
            // 25 and crossEnd 75.
            int crossEnd = offset * 3;
            canvas.drawLine(offset, offset, crossEnd, crossEnd, paint);
            canvas.drawLine(offset, crossEnd, crossEnd, offset, paint);
        }


    }

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;
            invalidate();
            if (countdown <= 0) {
                setClickable(true);
                if (listener != null) {
                    listener.onFinish();
                }
            } else {
                // The next tick is posted before onTick is called, so the listener sees the new
                // count while the next tick is already pending.
                postDelayed(this, 1000);
                if (listener != null) {
                    listener.onTick(countdown);
                }
            }
        }
    };

    /**
     * Starts the count at seconds, ticking once a second like CountdownTextCloseView; zero or less
     * shows the cross at once, makes the view clickable and fires onFinish.
     */
    public void startCountdown(int seconds, CountdownListener l) {
        // Removes any pending tick so a repeated start does not run two chains at once.
        removeCallbacks(tickRunnable);
        countdown = seconds;
        listener = l;
        invalidate();
        setClickable(seconds <= 0);
        if (seconds <= 0) {
            if (l != null) {
                l.onFinish();
            }
        } else {
            postDelayed(tickRunnable, 1000);
        }
    }

}
