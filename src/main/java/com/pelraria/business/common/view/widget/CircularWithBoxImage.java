/*
 * Clips the image to the largest circle that fits inside the view, then draws a white stroke along
 * its edge. The ring is drawn after the clip is undone, so the clip does not cut it off.
 */
package com.pelraria.business.common.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A round image inside a white ring.
 */
public class CircularWithBoxImage extends ImageView {

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();

    public CircularWithBoxImage(Context context) {
        this(context, null);
    }

    public CircularWithBoxImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(0xFFFFFFFF);
        boxPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 200×120 view the radius is 60 and the centre is (100, 60), so the strips left and
        // right of the circle stay empty.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        int state = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(state);
        // A stroke is centred on its path, so drawing at the radius minus half the stroke width
        // keeps the whole ring inside the circle. At density 2 the stroke is 6 px, so a radius of
        // 60 is drawn at 57.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - boxPaint.getStrokeWidth() / 2, boxPaint);
    }
}
