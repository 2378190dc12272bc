/*
 * Draws a glowing ring and a loop of colored dots over the children of a frame layout, with the
 * dot colors stepping along the loop so they seem to run around the border. onSizeChanged rebuilds
 * the ring and the dot track from the padding and samples dot centers about 64 px apart.
 * dispatchDraw draws the children, the ring and then the dots, and schedules a delayed runnable
 * that lowers colorOffset and redraws. Left and top padding must be equal or sizing throws.
 */
package com.fenvenex.shadow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.braleria.drawsth.standalone.free.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 边框上一圈圆点循环变色，沿着边缘跑
 */
public class NMoveLineFrameLayout extends FrameLayout {

    /**
     * color
     */
    private static final int[] colors = {Color.parseColor("#ff217b"),
            Color.parseColor("#fbe812")};

    /**
     * 圆角
     */
    private float cornerRadius;

    /**
     * 点的坐标容器
     */
    private List<Point> points = new ArrayList<>();

    /**
     * 全部 paint
     */
    private Paint paint;

    /**
     * 圆点轨道
     */
    private Path outerPath;

    /**
     * 边框环
     */
    private Path ringPath;

    /**
     * 测量
     */
    private PathMeasure pathMeasure;

    /**
     * 颜色总偏移量，从 Long.MAX_VALUE 递减，为了 dot 的颜色产生移动的假象
     */
    private long colorOffset = Long.MAX_VALUE;

    /**
     * 给出目标颜色
     */
    private int[] palette = NMoveLineFrameLayout.colors;

    /**
     * 上次安排刷新的时间
     */
    private long lastFrameTime = 0;

    /**
     * 外发光模糊
     */
    private BlurMaskFilter blurFilter;

    /**
     * 本次点
     */
    private Point point;

    /**
     * Lowering colorOffset by one moves each dot to the next palette entry; invalidate leads back
     * to dispatchDraw, which posts this runnable again.
     */
    Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            colorOffset--;
            invalidate();
        }
    };

    public NMoveLineFrameLayout(Context context) {
        this(context, null);
    }

    public NMoveLineFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NMoveLineFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);

    }

    /**
     * Only the corner radius (10 px when unset) comes from attributes; the paint, paths and blur
     * are made once here and reused on every draw.
     */
    private void initAttributes(Context context, AttributeSet attrs) {

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MoveBallFrameLayout);

        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.MoveBallFrameLayout_ball_corners_round, 10);

        typedArray.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        outerPath = new Path();
        ringPath = new Path();
        // OUTER draws nothing inside the shape and a blurred glow outside it, so the fill pass in
        // drawRing gives only the glow.
        blurFilter = new BlurMaskFilter(15, BlurMaskFilter.Blur.OUTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w != oldw || h != oldh) {
            //尺寸变化了

            //delete all
            outerPath.reset();
            ringPath.reset();
            points.clear();
            // Only left and top are compared; both paths are inset equally on every side, so right
            // and bottom padding are never read.
            int padding = getPaddingLeft();
            if (padding != getPaddingTop()) {
                throw new IllegalArgumentException("padding must be set , or set paddingLeft == paddingTop == PaddingRight == PaddingBottom ");
            }

            // The ring spans from drawRectInset - 20 out to drawRectInset, and the dots sit on
            // its midline. For example, padding 32 gives an inner edge of 30, an outer edge of 10
            // and dots at (10 + 30) >> 1 = 20.
            int drawRectInset = padding - 2;
            int dotInset = (drawRectInset - 20 + drawRectInset) >> 1;

            //圆点轨道，位于环的中线
            outerPath.addRoundRect(
                    new RectF(
                            dotInset,
                            dotInset,
                            w - dotInset,
                            h - dotInset
                    ),
                    cornerRadius, cornerRadius, Path.Direction.CW
            );
            //环的外沿
            ringPath.addRoundRect(
                    new RectF(
                            (drawRectInset) - 20,
                            (drawRectInset) - 20,
                            w - ((drawRectInset) - 20),
                            h - ((drawRectInset) - 20)
                    ),
                    cornerRadius, cornerRadius, Path.Direction.CW
            );

            //环的内沿
            ringPath.addRoundRect(
                    new RectF(
                            (drawRectInset),
                            (drawRectInset),
                            w - (drawRectInset),
                            h - (drawRectInset)
                    ),
                    cornerRadius, cornerRadius, Path.Direction.CW
            );
            // With EVEN_ODD the area inside both contours is left empty, so filling ringPath
            // paints only the 20 px band between them.
            ringPath.setFillType(Path.FillType.EVEN_ODD);


            //分析点
            pathMeasure = new PathMeasure(outerPath, false);


            // Example: a track length of 1000 gives (int)(1000 / 64) = 15 gaps, so the dots sit
            // 1000 / 15 ≈ 66.7 px apart.
            float pathLength = pathMeasure.getLength();
            //点间距约 64，均分整条轨道
            float distanceOfPoints = pathLength / (int) (pathLength / 64.0f);

            float[] position = new float[2];
            float[] tan = null;

            // The bound is inclusive, so a dot is added at the end of the loop, where the first
            // dot also lies, if the summed distances reach pathLength; float rounding decides
            // whether they do.
            for (float distance = 0.0f; distance <= pathLength; distance += distanceOfPoints) {
                if (pathMeasure.getPosTan(distance, position, tan)) {
                    points.add(new Point((int) position[0], (int) position[1]));
                }
            }

        }


    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawRing(canvas);
        drawDots(canvas);
        scheduleFrame();
    }

    private void drawRing(Canvas canvas) {
        {
            /**
             * 绘制 外圈大框， 呈现阴影
             */
            paint.setMaskFilter(blurFilter);
            paint.setColor(Color.parseColor("#fb7812"));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(ringPath, paint);
        }


        // The paint is shared, so the blur must be cleared here or the edge lines and the dots
        // would be blurred too.
        paint.setMaskFilter(null);
        {
            //准备绘制  细线
            paint.setColor(Color.parseColor("#fbab12"));
            paint.setStrokeWidth(3);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(ringPath, paint);
        }
    }

    private void drawDots(Canvas canvas) {

        // drawRing leaves the paint in STROKE style; without this the dots would be drawn as
        // outlines.
        paint.setStyle(Paint.Style.FILL);
        int colorsLength = palette.length;

        for (int i = 0, count = points.size(); i < count; i++) {

            point = points.get(i);

            // Example with two colors: colorOffset starts at Long.MAX_VALUE, which is odd, so dot
            // 0 gets index 1; for dot 1 the sum overflows to Long.MIN_VALUE and the remainder is
            // 0; for dot 2 it is Long.MIN_VALUE + 1, remainder -1, which abs turns into 1. After
            // one tick the offset is even and every dot swaps color.
            int colorIndex = Math.abs((int) ((i + colorOffset) % colorsLength));
            paint.setColor(palette[colorIndex]);
            canvas.drawCircle(point.x, point.y, 10, paint);

        }

    }


    /**
     * A runnable is posted only when at least ANIMATION_DELAY ms have passed since the last post,
     * so redraws do not pile up callbacks. The first draw always posts because lastFrameTime
     * starts at 0.
     */
    public void scheduleFrame() {
        long now = SystemClock.elapsedRealtime();
        long duration = now - lastFrameTime;

        // Example: with draws every 16 ms, one runnable is posted and then none until 300 ms have
        // passed since that post.
        if (duration >= ANIMATION_DELAY) {
            postDelayed(invalidateRunnable, ANIMATION_DELAY);
            lastFrameTime = now;
        }
    }

    public static final int ANIMATION_DELAY = 300;

}
