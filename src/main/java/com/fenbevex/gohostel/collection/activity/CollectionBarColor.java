package com.fenbevex.gohostel.collection.activity;

import android.graphics.Color;

import com.jjoe64.graphview.ValueDependentColor;
import com.jjoe64.graphview.series.DataPoint;

/** Each month's bar gets its own colour (January is plotted at x = 2, December at x = 13). */
class CollectionBarColor implements ValueDependentColor<DataPoint> {

    private static final int[] COLORS = {Color.rgb(255, 70, 51), Color.rgb(255, 153, 51),
            Color.rgb(255, 236, 51), Color.rgb(193, 255, 51), Color.rgb(51, 255, 218),
            Color.rgb(85, 255, 51), Color.rgb(51, 141, 255), Color.rgb(107, 51, 255),
            Color.rgb(196, 51, 255), Color.rgb(255, 51, 162), Color.rgb(178, 186, 187),
            Color.rgb(113, 109, 168)};

    CollectionBarColor(CGraph_Demo activity) {
    }

    @Override
    public int get(DataPoint data) {
        int month = (int) data.getX() - 2;
        return COLORS[Math.max(0, Math.min(11, month))];
    }
}
