/*
 * Linear layout manager that sizes each child so that a fixed number of children fit across the
 * visible extent. Layout params made by either generate method pass through applyPageSize.
 * checkLayoutParams rejects children whose width differs from the computed size, which makes
 * RecyclerView regenerate their params through generateLayoutParams.
 */
package com.fenbevex.gohostel.helper;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutPagerManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    /**
     * Number of children per screen, used as the divisor in computePageSize.
     */
    private int pageSize;

    public LinearLayoutPagerManager(Context context, int orientation, boolean reverseLayout, int pageSize) {
        super(context, orientation, reverseLayout);
        this.pageSize = pageSize;
    }

    private int computePageSize() {
        int size = getOrientation() == HORIZONTAL ? getWidth() : getHeight();
        // A width of 1080 with pageSize 3 gives round(360.0) = 360 pixels per child. Before the
        // first layout the width is 0, which gives 0. A pageSize of 0 gives infinity, which rounds
        // to Integer.MAX_VALUE.
        return Math.round((float) size / this.pageSize);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return super.checkLayoutParams(lp) && lp.width == computePageSize();
    }

    @Override
    public boolean canScrollVertically() {
        return this.scrollEnabled && super.canScrollVertically();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        final RecyclerView.LayoutParams lp = super.generateDefaultLayoutParams();
        return applyPageSize(lp);
    }

    private RecyclerView.LayoutParams applyPageSize(final RecyclerView.LayoutParams lp) {
        final int size = computePageSize();
        // Only the dimension along the scroll axis is set; the other keeps the value from the
        // superclass.
        if (this.getOrientation() == HORIZONTAL)
            lp.width = size;
        else
            lp.height = size;
        return lp;
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }


    @Override
    public RecyclerView.LayoutParams generateLayoutParams(final ViewGroup.LayoutParams lp) {
        final RecyclerView.LayoutParams result = super.generateLayoutParams(lp);
        return applyPageSize(result);
    }
}
