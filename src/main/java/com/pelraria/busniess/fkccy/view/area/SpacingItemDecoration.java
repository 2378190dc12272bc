/*
 * Adds a bottom offset under every RecyclerView item, converted once from dp to pixels with the
 * context's density and rounded to nearest; e.g. 8dp at density 2 gives 16px.
 */
package com.pelraria.busniess.fkccy.view.area;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap of the given dp under each row.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingItemDecoration(Context context, float dp) {
        spacing = (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, spacing);
    }
}
