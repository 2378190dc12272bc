/*
 * Draws a close button in two states. While seconds remain, it shows a countdown label in a
 * rounded box; once the count ends, it shows a circular icon with an X. startCountdown sets the
 * seconds and the listener. tickRunnable then posts itself on the view once a second, counting
 * down, redrawing and reporting ticks. onDraw reads remainingSeconds to pick which picture to
 * draw, and clicks reach the listener only after the count ends.
 */
package com.fenvenex.shadow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelraria.business.utils.DpUtil;
import com.braleria.drawsth.standalone.free.android.R;

public class CountdownTextCloseView extends ICountDownView {

    /**
     * Seconds left; zero or below selects the close-icon drawing.
     */
    private int remainingSeconds;

    private CountdownListener countdownListener;

    private int backgroundColor;

    private int contentColor;

    private float strokeWidth;

    private int closeTextSize = 14;

    private int closeIconSize = 24;

    /**
     * Each run reposts itself one second later until the count reaches zero. At zero it reports
     * onFinish at once but enables clicks only a second later.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            remainingSeconds--;
            invalidate();
            if (remainingSeconds <= 0) {
                postDelayed(() -> enableClick(), 1000);
                if (countdownListener != null) {
                    countdownListener.onFinish();
                }
            } else {
                postDelayed(this, 1000);
                if (countdownListener != null) {
                    countdownListener.onTick(remainingSeconds);
                }
            }
        }

        private void enableClick() {
            setClickable(true);
        }
    };

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CountdownTextCloseView(Context context) {
        this(context, null);
    }

    public CountdownTextCloseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownTextCloseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both colors default to white when the attributes are absent. The stroke width defaults
        // to 2 and sets the thickness of the X lines.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CountdownTextCloseView);
        backgroundColor = array.getColor(R.styleable.CountdownTextCloseView_closeBackgroundColor, Color.WHITE);
        contentColor = array.getColor(R.styleable.CountdownTextCloseView_closeContentColor, Color.WHITE);
        strokeWidth = array.getDimension(R.styleable.CountdownTextCloseView_closeStrokeWidth, 2f);
        array.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);

        // Both branches replace the stroke style with FILL, so strokeWidth only affects the
        // drawLine calls.
        if (remainingSeconds > 0) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()),
                    DpUtil.dp(5), DpUtil.dp(5), paint);

            String text = getContext().getString(R.string.adv_close_count_down, remainingSeconds);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(DpUtil.dp(closeTextSize));
            paint.setColor(contentColor);
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // Centers the text vertically. With height 40, ascent -20 and descent 5, the baseline
            // is (40 - 25) / 2 + 20 = 27, using integer division.
            int baseline = (getHeight() - (fontMetricsInt.descent - fontMetricsInt.ascent)) / 2 - fontMetricsInt.ascent;
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, getWidth() / 2, baseline, paint);
        } else {
            // The icon fills a square of closeIconSize dp at the top-right corner. If dp(24)
            // returns 48, then radius is 24 and offset is 12, and the two lines run between (w-36,
            // 12) and (w-12, 36), crossing at the circle's center (w-24, 24).
            int height = DpUtil.dp(closeIconSize);
            int radius = height / 2;

            int startX = getWidth() - DpUtil.dp(closeIconSize);

            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(startX + radius, radius, radius, paint);

            int offset = radius / 2;
            paint.setColor(contentColor);
            canvas.drawLine(startX + offset, offset, getWidth() - offset, offset * 3, paint);
            canvas.drawLine(startX + offset, offset * 3, getWidth() - offset, offset, paint);
        }
    }

    @Override
    public void startCountdown(int countdown, CountdownListener listener) {
        // A countdown still ticking from an earlier start is dropped, so only one chain runs.
        removeCallbacks(tickRunnable);
        remainingSeconds = countdown;
        countdownListener = listener;
        invalidate();
        // setOnClickListener makes the view clickable, so setClickable(false) in the else branch
        // must come after it to keep the button inert while counting.
        setOnClickListener(v -> onCloseClick(listener, v));
        // A zero or negative countdown skips ticking: the button is clickable at once and onFinish
        // is reported synchronously.
        if (countdown <= 0) {
            setClickable(true);
            if (listener != null) {
                listener.onFinish();
            }
        } else {
            setClickable(false);
            postDelayed(tickRunnable, 1000);
        }
    }

    /**
     * Static, so it uses only the listener captured when startCountdown was called, not the field.
     */
    private static void onCloseClick(CountdownListener listener, View v) {
        if (listener != null) {
            listener.onClick();
        }
    }

}
