/*
 * Clips the image drawing to a rounded rectangle covering the whole view, with the radius from
 * roundCornerRadius, 0 when unset. On Lollipop and later the view outline does the clipping, and
 * the outline provider is replaced on each size change. On older versions onDraw clips the canvas
 * with clipPath, which onSizeChanged rebuilds; clipPath is only created and used there.
 */
package com.fenvenex.shadow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.braleria.drawsth.standalone.free.android.R;
import com.fenvenex.shadow.mediation.display.ImageViewTryCatch;

/**
 * 处理圆角边缘
 */

public class RoundCornerImageView extends ImageViewTryCatch {

    float cornerRadius;
    Path clipPath;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reading through the theme with defStyleAttr lets a style or theme supply the radius as
        // well as the layout.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView, defStyleAttr, 0);

        cornerRadius = a.getDimension(R.styleable.RoundCornerImageView_roundCornerRadius, 0);

        a.recycle();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(true);
        } else {
            clipPath = new Path();
        }

    }


    @Override
    public void onDraw(Canvas canvas) {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onDraw(canvas);
        } else {
            // Saving and restoring keeps the clip limited to this view's own drawing.
            int state = canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restoreToCount(state);
        }

    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // The provider captures this w and h, so a new one is set for each size; cornerRadius
            // is read when the outline is requested.
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, w, h, cornerRadius);
                }
            });

        } else {

            clipPath.reset();

            RectF zoneRect = new RectF(0, 0, w, h);

            clipPath.addRoundRect(zoneRect, cornerRadius, cornerRadius, Path.Direction.CCW);

        }
    }

}
