package com.fenbevex.gohostel.subscription.extra;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Children are scaled down the further their centre lies from getWidth()/2.
 */
public class ZoomInLayoutManager extends LinearLayoutManager {
    /**
     * shrinkAmount is the largest shrink, so children range from 1.0 down to 0.8.
     * shrinkDistance is the fraction of getWidth()/2 at which shrinking stops.
     */
    private final float shrinkAmount = 0.2f;
    private final float shrinkDistance = 0.8f;

    public ZoomInLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
            int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
            float midpoint = getWidth() / 2.f;
            float d0 = shrinkDistance * midpoint;
            // Children shrink the further their center is from the middle of the list
            for (int i = 0; i < getChildCount(); ++i) {
                View child = getChildAt(i);
                float childMidpoint = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.f;
                float d = Math.min(d0, Math.abs(midpoint - childMidpoint));
                // This reduces to 1 - shrinkAmount * d / d0. With getWidth()/2 = 500, d0 is 400; a child 200
                // away scales to 0.9, and one 400 or more away to 0.8.
                float scale = 1 + ((1 - shrinkAmount) - 1) * (d - 0) / (d0 - 0);
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            return scrolled;
        } else {
            // When not horizontal, no scroll is consumed and no scaling is applied.
            return 0;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // A scroll of 0 applies the scaling after layout without moving anything.
        scrollHorizontallyBy(0, recycler, state);
    }
}
