package com.fenbevex.gohostel.expense.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.fenbevex.gohostel.R;

/** One day or a from/to range in the custom period dialog: sets dateType and the date rows shown. */
class ReportTypeListener implements RadioGroup.OnCheckedChangeListener {

    private final ExpenseManager activity;
    private final LinearLayout dateLayout;
    private final LinearLayout fromLayout;
    private final LinearLayout toLayout;

    ReportTypeListener(ExpenseManager activity, LinearLayout dateLayout, LinearLayout fromLayout,
                       LinearLayout toLayout) {
        this.activity = activity;
        this.dateLayout = dateLayout;
        this.fromLayout = fromLayout;
        this.toLayout = toLayout;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean day = checkedId == R.id.rb_date;
        activity.dateType = day ? "day" : "range";
        dateLayout.setVisibility(day ? View.VISIBLE : View.GONE);
        fromLayout.setVisibility(day ? View.GONE : View.VISIBLE);
        toLayout.setVisibility(day ? View.GONE : View.VISIBLE);
    }
}
