/*
 * Draws a rounded-rectangle stroke inside the padding and moves a sparkle image around it, and the
 * part of the stroke the sparkle has passed is not drawn. The head segment covers the path from
 * resetOffset to its end and the tail segment covers it from 0 to resetOffset. advance moves the
 * head first, moves the tail once the head passes pathLength, and restores both after a full lap.
 * Each dispatchDraw copies the current segments and sparkle position, advances the offsets, draws,
 * clears the segment paths and posts another draw 16 ms later.
 */
package com.fenvenex.shadow.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.braleria.drawsth.standalone.free.android.R;

/**
 * 圆角边框动画沿着边框 跑的控件
 *
 */
public class NMoveSparkFrameLayout extends FrameLayout {
    /**
     * 线条颜色
     */
    private int lineColor;

    /**
     * 线宽
     */
    private int strokeWidth;

    /**
     * 画笔
     */
    private Paint paint;

    /**
     * 火花绘制区域
     */
    private Rect sparkRect;

    /**
     * 轨道
     */
    private Path path;

    /**
     * 区域
     */
    private RectF bounds;

    /**
     * 圆角
     */
    private float cornerRadius;

    /**
     * 测量轨道
     */
    private PathMeasure pathMeasure;

    /**
     * 第一条线的 path
     */
    private Path firstSegment;

    /**
     * 第二条线的 path
     */
    private Path secondSegment;

    /**
     * 点位
     */
    private float[] position;

    /**
     * 轨道长度
     */
    private int pathLength;

    /**
     * 每次前进的步长
     */
    private int step;

    /**
     * 跑完一圈后头部重置到的位置
     */
    private int resetOffset;

    /**
     * 头部起点，尾部起点，头部终点，尾部终点
     */
    private int headOffset, tailOffset, headEnd, tailEnd;

    private int segmentLength;

    private boolean headPhase = true;

    private long lastUpdate = 0;


    /**
     * 高
     */
    private int height;

    /**
     * 火花
     */
    private Drawable[] sparkles;

    /**
     * 火花的index
     */
    private int sparkIndex = 0;

    /**
     * 火花的绘制半径
     */
    private int sparkSize;

    /**
     * 正在里面绘制的 spark
     */
    private Drawable currentSpark;

    public NMoveSparkFrameLayout(Context context) {
        this(context, null);
    }

    public NMoveSparkFrameLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NMoveSparkFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);

    }

    private void initAttributes(Context context, AttributeSet attrs) {

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MoveBallFrameLayout);
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.MoveBallFrameLayout_ball_stroke_width, 10);
        lineColor = typedArray.getColor(R.styleable.MoveBallFrameLayout_ball_line_color, Color.parseColor("#ffcc00"));
        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.MoveBallFrameLayout_ball_corners_round, 10);

        typedArray.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(lineColor);

        position = new float[2];

        Resources resources = getResources();
        // Each of the 4 images fills 3 consecutive slots, so nextSpark shows each image for three
        // frames in a row.
        sparkles = new Drawable[12];
        sparkles[0] = resources.getDrawable(R.drawable.adv_sparkling_01);
        sparkles[1] = sparkles[0];
        sparkles[2] = sparkles[0];
        sparkles[3] = resources.getDrawable(R.drawable.adv_sparkling_02);
        sparkles[4] = sparkles[3];
        sparkles[5] = sparkles[3];
        sparkles[6] = resources.getDrawable(R.drawable.adv_sparkling_03);
        sparkles[7] = sparkles[6];
        sparkles[8] = sparkles[6];
        sparkles[9] = resources.getDrawable(R.drawable.adv_sparkling_04);
        sparkles[10] = sparkles[9];
        sparkles[11] = sparkles[9];


        sparkRect = new Rect(0, 0, 0, 0);


        // This must run after sparkles is filled, because getSparkRadius reads sparkles[0]; it uses the
        // left padding known at construction.
        sparkSize = getSparkRadius();


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int padding = getPaddingLeft();
        if (padding != getPaddingTop()) {
            throw new IllegalArgumentException("padding must be set , or set paddingLeft == paddingTop == PaddingRight == PaddingBottom ");
        }

        // The stroke is centered on the path, so an inset of half the stroke puts its inner edge
        // on the padding line; padding 20 and stroke 10 place the path at 15, with paint from 10
        // to 20.
        int drawRectInset = padding - strokeWidth / 2;

        this.height = h;


        pathMeasure = new PathMeasure();


        bounds = new RectF(drawRectInset, drawRectInset, w - drawRectInset, h - drawRectInset);
        path = new Path();
        path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // forceClosed true measures the closing segment too, so pathLength is the full perimeter.
        pathMeasure.setPath(path, true);
        pathLength = (int) pathMeasure.getLength();
        // Example: h 200, padding 20 and stroke 10 give 200 - 40 - 20 = 140 px along the path as
        // the head's starting point.
        resetOffset = h - 2 * padding - strokeWidth * 2;

        headOffset = resetOffset;
        // headEnd lies one full perimeter past the head and getSegment clamps it to the path end,
        // so the first segment runs from the head to the end and the second from 0 to the head's
        // start, together covering the whole loop.
        segmentLength = pathLength;
        headEnd = headOffset + segmentLength;
        tailEnd = headOffset;
        tailOffset = 0;

        // About 1 / 0.012 ≈ 83 updates per lap; a 1000 px perimeter gives a step of 12.
        this.step = (int) (segmentLength * 0.012f);

        firstSegment = new Path();
        secondSegment = new Path();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // dispatchDraw can run before the first onSizeChanged, when the path and measure do not
        // exist yet.
        if (bounds == null) {
            return;
        }

        // The segments and position are read before advance, so the offsets it changes show on the
        // next frame.
        updateSegments(pathMeasure);
        advance();
        drawSpark(canvas);
        // getSegment appends to its destination, so the paths are cleared after drawing or
        // segments would pile up from frame to frame.
        resetSegments();


        postInvalidateDelayed(16);

    }

    private void advance() {
        long now = SystemClock.elapsedRealtime();
        long duration = now - lastUpdate;
        final int maxDelay = 30;
        if (duration <= maxDelay) {
            // 未到更新间隔
            return;
        }

        // The tail has moved in step with the head since the head passed pathLength, so it is now
        // at about resetOffset and both segments are empty; the offsets return to their start
        // values and the full stroke shows again.
        if (headOffset >= pathLength + resetOffset) {
            headOffset = resetOffset;

            headEnd = headOffset + segmentLength;
            tailEnd = headOffset;
            tailOffset = 0;
            headPhase = true;
        }

        // Past the path end the first segment is empty, so the tail starts moving and the sparkle
        // follows it.
        if (headOffset >= pathLength) {
            tailOffset += step;
            headPhase = false;
        }
        headOffset += step;

        lastUpdate = now;

    }

    private void drawSpark(Canvas canvas) {
        canvas.drawPath(firstSegment, paint);
        canvas.drawPath(secondSegment, paint);

        int x = (int) (position[0]);
        int y = (int) (position[1]);
        sparkRect.set(
                x - sparkSize,
                y - sparkSize,
                x + sparkSize,
                y + sparkSize
        );

        currentSpark = nextSpark();
        currentSpark.setBounds(sparkRect);
        currentSpark.draw(canvas);

    }

    private void updateSegments(PathMeasure pathMeasure) {
        pathMeasure.getSegment(headOffset, headEnd, firstSegment, true);
        pathMeasure.getSegment(tailOffset, tailEnd, secondSegment, true);

        // The sparkle sits on whichever end is currently moving.
        if (headPhase) {
            pathMeasure.getPosTan(headOffset, position, null);
        } else {
            pathMeasure.getPosTan(tailOffset, position, null);
        }

    }

    private void resetSegments() {

        firstSegment.reset();
        secondSegment.reset();
        firstSegment.lineTo(0, 0);
        secondSegment.lineTo(0, 0);

    }

    private Drawable nextSpark() {
        return sparkles[sparkIndex++ % sparkles.length];
    }

    /**
     * Example: stroke 10, left padding 40 and an image 60 px wide give max(min(50, 40), 40) = 40;
     * drawSpark uses it as a half size, so the image is drawn 80 px square.
     */
    private int getSparkRadius() {
        /**
         * 火花半径：线宽的 5 倍与左内边距取小，且不小于火花图宽度的 2/3
         *
         * W = Max(Min(5 * stroke , L padding) , sparkWidth * 2 / 3)
         */

        return Math.max(
                Math.min(5 * strokeWidth, getPaddingLeft())
                , sparkles[0].getIntrinsicWidth() * 2 / 3);

    }

}
