package com.fenbevex.gohostel.collection.activity;

import android.content.Intent;

import com.fenbevex.gohostel.R;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A tapped slice opens CReport for its month (the entry's data is the month index 0-11), with the
 * year and the month's amount; CReport's back comes to a new CGraph, so this one closes.
 */
class ChartSelectionListener implements OnChartValueSelectedListener {

    private final CGraph activity;

    ChartSelectionListener(CGraph activity) {
        this.activity = activity;
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        int month = (Integer) e.getData();
        Intent intent = new Intent(activity, CReport.class);
        intent.putExtra("month", activity.monthNames[month]);
        intent.putExtra("year", activity.year);
        intent.putExtra("collertion", String.valueOf(activity.amounts[month]));
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        activity.finish();
    }

    @Override
    public void onNothingSelected() {
    }
}
