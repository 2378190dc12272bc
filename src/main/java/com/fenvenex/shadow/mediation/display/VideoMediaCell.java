/*
 * Hosts the one view a MediaSource gives for an ad's id, centered vertically, and sizes itself by
 * the ad kind. Kind 32 takes the height it is offered, and any other kind derives a 16:9 height
 * from its width. bind stores that choice in fillHeight, which onMeasure reads on the next layout
 * pass.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvenex.shadow.mediation.display.api.MediaCell;
import com.fenvenex.shadow.mediation.source.MediaSource;

public class VideoMediaCell extends FrameLayout implements MediaCell {

    private boolean fillHeight = false;

    public VideoMediaCell(Context context) {
        super(context);
    }

    @Override
    public void bind(int kind, AdMaterial data, MediaSource source) {
        final View view = source.getView(data.id);
        int childCount = getChildCount();
        // Only kind 32 fills the offered height; every other value uses the 16:9 rule.
        if (kind == 32) {
            fillHeight = true;
        } else {
            fillHeight = false;
        }
        if (childCount > 0) {
            removeAllViews();
        }
        if (view != null) {
            // A view can have only one parent, and addView throws if it still has one, so the view
            // is first detached from wherever it was shown before.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            addView(view, params);
        }
    }

    /**
     * A width of 1080 px gives 1080 / 16 * 9 = 607.5, truncated to 607 px. Both branches force
     * EXACTLY, so children cannot change the cell's height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Either take the given height or keep a 16:9 ratio to the width
        super.onMeasure(widthMeasureSpec, fillHeight ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec((int) ((float) MeasureSpec.getSize(widthMeasureSpec) / 16 * 9), MeasureSpec.EXACTLY));
    }

    @Override
    public View getRoot() {
        return this;
    }

}
