/*
 * Shows text over a colored fill that rises from bottom to top over fillTime ms with a moving wave
 * on its surface, and keeps the view unclickable until the fill is complete. An ObjectAnimator
 * started during construction drives percent from 0 to 1 through setPercent, while onDraw keeps
 * redrawing itself. Each frame clips to the rounded rectangle built in onSizeChanged, turns
 * percent into a water line, builds the wave, draws it under the text and shifts the wave 20 px.
 * At percent 1 the animator and the redraw loop stop and clicks are enabled.
 */
package com.fenvenex.shadow.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.braleria.drawsth.standalone.free.android.R;

/**
 * 水晃动效果的 view
 */
public class WaterView extends AppCompatTextView {

    private int paddingLeft, paddingTop, right, bottom;

    private ObjectAnimator animator;

    /**
     * 动画时间
     */
    private int fillTime;

    private int width, height;

    private int cornerRadius;

    private float percent;

    private int rippleColor;

    private RectF bounds;
    private Path clipPath;
    private Path wavePath;

    private Paint paint;

    /**
     * 水面线相对顶部的偏移
     */
    private float waterLevel;

    /**
     * 波浪高度
     */
    private int waveHeight;

    /**
     * 波浪偏移量
     */
    private int waveOffset;

    public WaterView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public WaterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public WaterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }


    private void initAttributes(Context context, AttributeSet attrs) {
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.WaterView);

        // The default color has an alpha of zero, so the fill stays invisible unless ripple_color
        // is set.
        rippleColor = attributes.getColor(R.styleable.WaterView_ripple_color, 0x00FF00FF);
        fillTime = attributes.getInt(R.styleable.WaterView_fill_time, 3000);
        cornerRadius = attributes.getDimensionPixelSize(R.styleable.WaterView_button_corners, 50);
        attributes.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePath = new Path();
        clipPath = new Path();
        paint.setColor(rippleColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(5);
        /**
         * 水位从 0 涨到 1
         */
        animator = ObjectAnimator.ofFloat(this, "percent", 0f, 1f);
        animator.setDuration(fillTime);
        animator.start();

        //直到水位涨满，才可以点击
        setClickable(false);
    }

    /**
     * Only stores the value; onDraw's own invalidate loop draws it on the next frame.
     */
    public void setPercent(float percent) {
        this.percent = percent;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.height = h;
        this.width = w;

        paddingLeft = getPaddingLeft();
        right = paddingLeft + w;
        paddingTop = getPaddingTop();
        bottom = paddingTop + h;

        bounds = new RectF(paddingLeft, paddingTop, w, h);
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CCW);
        waveHeight = height / 16;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int state = canvas.save();
        canvas.clipPath(clipPath);
        // percent 0 puts the line at the bottom and 1 at the top; with height 96 and percent 0.25
        // it is 72 px from the top.
        waterLevel = (1 - percent) * height;
        // One crest and one trough together span width, so a shift by width repeats the same shape
        // and the wrap barely shows.
        if (waveOffset >= width) {
            waveOffset = 0;
        }
        buildWavePath(paddingTop - waveHeight + waterLevel, width / 4, waveOffset);

        canvas.drawPath(wavePath, paint);
        super.onDraw(canvas);
        waveOffset += 20;
        canvas.restoreToCount(state);
        // Without the invalidate in the other branch no further frames are drawn, so the wave
        // stops here.
        if (percent >= 1) {
            animator.cancel();
            setClickable(true);
        } else {
            invalidate();
        }
    }

    /**
     * Builds a closed shape below the wave: up the left edge, four quadratic halves of width / 2
     * with control points alternately above and below the line by waveHeight, then down to the
     * bottom right. With width 400 and no shift the halves end at x 200, 400, 600 and 800, so any
     * shift below width still covers the view.
     */
    private void buildWavePath(float waterLevel, float quarterCircle, float waveOffset) {
        wavePath.reset();
        wavePath.moveTo(paddingLeft, bottom);
        wavePath.lineTo(paddingLeft - waveOffset, waterLevel);
        int index = 1;
        while (index <= 4) {
            float firstFourthX = quarterCircle * (2 * index - 1) - waveOffset;
            float firstFourthY = 0;
            if (index % 2 != 0) {
                firstFourthY = waterLevel - waveHeight;
            } else {
                firstFourthY = waterLevel + waveHeight;
            }
            float middleX = quarterCircle * 2 * index - waveOffset;
            float middleY = waterLevel;

            wavePath.quadTo(firstFourthX, firstFourthY, middleX, middleY);
            index++;
        }

        wavePath.lineTo(right, bottom);
        wavePath.close();
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        super.setOnClickListener(l);
        // Setting a listener makes the view clickable, so clicking is turned off again unless the
        // fill has completed.
        setClickable(percent >= 1);
    }


}
