/*
 * Draws exactly like a plain ImageView, except that any Exception thrown while the parent draws is
 * caught. The exception's message is logged, and the frame carries on without the image instead of
 * crashing. The three constructors only pass their arguments on to ImageView.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

/**
 * An ImageView whose drawing survives a bitmap recycled under it.
 */
public class ImageViewTryCatch extends ImageView {

    public ImageViewTryCatch(Context context) {
        super(context);
    }

    public ImageViewTryCatch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewTryCatch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            Log.e("ImageViewTryCatch", "onDraw: " + e.getMessage());
        }
    }
}
