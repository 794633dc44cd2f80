package com.fenbevex.gohostel.collection.activity;

import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.OnDataPointTapListener;
import com.jjoe64.graphview.series.Series;

import java.text.DateFormatSymbols;
import java.util.Locale;

/** A tapped bar lists the members who paid in that month of the shown year. */
class CollectionBarListener implements OnDataPointTapListener {

    private final CGraph_Demo activity;

    CollectionBarListener(CGraph_Demo activity) {
        this.activity = activity;
    }

    @Override
    public void onTap(Series series, DataPointInterface dataPoint) {
        int month = (int) dataPoint.getX() - 1;
        String name = new DateFormatSymbols(Locale.ENGLISH).getMonths()[month - 1];
        activity.loadCollections("", name + " " + activity.year, String.format(Locale.US, "%02d", month));
    }
}
