/*
 * Robolectric tests for the collection reports: the list report with its plan filter and date
 * range, the yearly pie chart with its month drill-down, and the bar graph. setUp seeds one hostel
 * with two members and three payments: 300 today and 500 a year ago for this hostel, and 900 today
 * for another hostel and owner, which every total must leave out. The session is written directly
 * with only uid, muid and libId. Each test waits on the main looper for a row count or value the
 * screen reaches once answers arrive, then checks the totals shown.
 */
package com.fenbevex.gohostel.collection.activity;

import static com.fenbevex.gohostel.TestSupport.emptyBackend;
import static com.fenbevex.gohostel.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.member.activity.Seeds;
import com.github.mikephil.charting.charts.PieChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormatSymbols;
import java.time.LocalDate;
import java.util.Locale;
import java.util.Map;

import stub.backend.Db;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    private Db db;
    private String hostelId;
    /**
     * Dates follow the run day, so the 300 always falls in Today and the current year, and the 500
     * in neither.
     */
    private final LocalDate today = LocalDate.now();
    private final LocalDate lastYear = today.minusYears(1);

    @Before
    public void setUp() throws Exception {
        db = emptyBackend();
        // This hostel's id becomes libId and the hostel_id of each member and payment below.
        Map<String, String> hostel = Seeds.row(db, "hostels", "orgName", "Green Stay", "muid", "1");
        RuntimeEnvironment.getApplication().getSharedPreferences("appSession", Context.MODE_PRIVATE).edit()
                .putString("uid", "1").putString("muid", "1").apply();
        RuntimeEnvironment.getApplication().getSharedPreferences("selectedLib", Context.MODE_PRIVATE).edit()
                .putString("libId", hostel.get("id")).apply();
        String h = hostelId = hostel.get("id");
        Seeds.row(db, "members", "mname", "Kiran", "contact", "9800000003", "email", "kiran@hostel.test", "member_id", "M1", "hostel_id", h);
        Seeds.row(db, "members", "mname", "Asha", "contact", "9800000004", "email", "asha@hostel.test", "member_id", "M2", "hostel_id", h);
        Seeds.row(db, "payments", "member_id", "M1", "amount", "300", "payment_date", today.toString(), "hostel_id", h, "muid", "1");
        Seeds.row(db, "payments", "member_id", "M2", "amount", "500", "payment_date", lastYear.toString(), "hostel_id", h, "muid", "1");
        // Same member id, but another hostel and owner: the expected totals of 800 and 300 never
        // include this 900.
        Seeds.row(db, "payments", "member_id", "M2", "amount", "900", "payment_date", today.toString(), "hostel_id", "other", "muid", "2");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int rows(android.app.Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // -1 marks a list that is not loaded yet or is hidden, so a wait for 0 rows cannot pass
        // early.
        return list.getAdapter() == null || list.getVisibility() != View.VISIBLE ? -1 : list.getAdapter().getItemCount();
    }

    private static void pickDate(LocalDate date) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // LocalDate months run from 1, the picker's from 0.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // This clicks the dialog's real positive button, then idles so the work posted by the date
        // listener runs.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theCollectionReportTotalsAPeriodsPaymentsOfThisHostel() throws Exception {
        // The default range covers all dates: 300 + 500 = 800 across two rows.
        CollectionReport report = Robolectric.buildActivity(CollectionReport.class).setup().get();
        idleUntil(() -> rows(report, R.id.rv_collection) == 2);
        assertEquals("Total", text(report, R.id.tv_range));
        assertEquals("Rs. 800.0", text(report, R.id.tv_tcollection));

        // Today keeps only the 300 payment.
        shadowOf(report).clickMenuItem(R.id.menu_today);
        idleUntil(() -> rows(report, R.id.rv_collection) == 1);
        assertEquals("Today", text(report, R.id.tv_range));
        assertEquals("Rs. 300.0", text(report, R.id.tv_tcollection));
    }

    @Test
    public void thePlanSheetNarrowsTheTotalToThatPlansMembersUntilTheFilterIsClosed() throws Exception {
        Map<String, String> plan = Seeds.row(db, "plans", "plan_name", "Monthly", "plan_mrp", "500", "sourceName", "Dorm", "hostel_id", hostelId);
        synchronized (db) {
            // The plan is put straight on M2's stored row under the Db's lock; M2's only payment
            // for this hostel is the 500.
            db.first("members", Db.eq("member_id", "M2")).put("plan_id", plan.get("id"));
        }
        CollectionReport report = Robolectric.buildActivity(CollectionReport.class).setup().get();
        idleUntil(() -> rows(report, R.id.rv_collection) == 2);
        shadowOf(report).clickMenuItem(R.id.menu_filter);
        RecyclerView plans = report.planSheet.findViewById(R.id.rv_plans);
        idleUntil(() -> plans.getAdapter() != null);
        // The sheet's list is laid out by hand so position 0 has a holder to click.
        plans.layout(0, 0, 480, 800);
        plans.findViewHolderForAdapterPosition(0).itemView.performClick();
        report.planSheet.findViewById(R.id.button_ok).performClick();
        idleUntil(() -> rows(report, R.id.rv_collection) == 1);
        assertEquals("Monthly", text(report, R.id.tv_pname));
        assertEquals("Rs. 500.0", text(report, R.id.tv_tcollection));

        // Closing the filter brings back both rows and the 800 total.
        report.findViewById(R.id.iv_closefilter).performClick();
        idleUntil(() -> rows(report, R.id.rv_collection) == 2);
        assertEquals("Rs. 800.0", text(report, R.id.tv_tcollection));
    }

    @Test
    public void theCustomRangeNeedsADayAndLoadsThatDay() throws Exception {
        CollectionReport report = Robolectric.buildActivity(CollectionReport.class).setup().get();
        idleUntil(() -> rows(report, R.id.rv_collection) == 2);
        report.findViewById(R.id.fabdate).performClick();
        Dialog range = ShadowDialog.getLatestDialog();
        // OK with no day picked only toasts; the report keeps its two rows for the wait below.
        range.findViewById(R.id.btn_ok).performClick();
        assertEquals("Select a date", ShadowToast.getTextOfLatestToast());

        range.findViewById(R.id.tv_date).performClick();
        pickDate(lastYear);
        range.findViewById(R.id.btn_ok).performClick();
        idleUntil(() -> rows(report, R.id.rv_collection) == 1);
        assertEquals("Rs. 500.0", text(report, R.id.tv_tcollection));
        // The range label is the report's own formatDate of the ISO day.
        assertEquals(report.formatDate(lastYear.toString()), text(report, R.id.tv_range));
    }

    @Test
    public void aSliceOfTheYearsPieOpensThatMonthsPayers() throws Exception {
        CGraph graph = Robolectric.buildActivity(CGraph.class).setup().get();
        PieChart chart = graph.findViewById(R.id.pie_chart);
        // Waits for this month's slot in amounts, index month - 1, to reach 300, and for the chart
        // to have a size, since the touch point is worked out from it.
        idleUntil(() -> graph.amounts[today.getMonthValue() - 1] == 300 && chart.getWidth() > 0);
        // A single ACTION_UP at 80% of the radius straight above the centre is taken as a tap on
        // the slice there.
        float radius = Math.min(chart.getWidth(), chart.getHeight()) / 2f;
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, chart.getWidth() / 2f,
                chart.getHeight() / 2f - radius * 0.8f, 0));

        Intent opened = shadowOf(graph).getNextStartedActivity();
        // The extras carry the English month name and the amount as a whole-number string under
        // the key "collertion".
        String month = new DateFormatSymbols(Locale.ENGLISH).getMonths()[today.getMonthValue() - 1];
        assertEquals(month, opened.getStringExtra("month"));
        assertEquals("300", opened.getStringExtra("collertion"));
        CReport report = Robolectric.buildActivity(CReport.class, opened).setup().get();
        idleUntil(() -> report.reportList.getAdapter() != null);
        // The drill-down lists only the member who paid this month.
        assertEquals(1, report.items.size());
        assertEquals("Kiran", report.items.get(0).getuName());
        assertEquals("Rs.300", text(report, R.id.tv_collection));
    }

    @Test
    public void theBarGraphShowsTheYearAndItsDialogLoadsADay() throws Exception {
        // The bar graph totals the current year only: 300, with its highest bar also 300.
        CGraph_Demo graph = Robolectric.buildActivity(CGraph_Demo.class).setup().get();
        idleUntil(() -> graph.graphView.getVisibility() == View.VISIBLE);
        assertEquals("Rs. 300.0", text(graph, R.id.tv_tcollection));
        assertEquals("Your Total Collection of " + today.getYear(), text(graph, R.id.tv_range));
        assertEquals(300, graph.graphView.getSeries().get(0).getHighestValueY(), 0);

        graph.findViewById(R.id.fabdate).performClick();
        // Picking last year's day in the dialog loads that day's single 500 payment.
        pickDate(lastYear);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idleUntil(() -> rows(graph, R.id.rv_collection) == 1);
        assertEquals("Rs. 500.0", text(graph, R.id.tv_tcollection));
        assertEquals("Asha", graph.items.get(0).getuName());
    }
}
