/*
 * Seeds three members on two plans with one invoice each, opens the dues screen, then picks a plan
 * in the filter sheet and checks the list narrows to that plan's member. The rows and labels are
 * read straight from the activity's fields once the asynchronous load has built its adapter.
 */
package com.fenbevex.gohostel.dueAmt.activity;

import static com.fenbevex.gohostel.TestSupport.emptyBackend;
import static com.fenbevex.gohostel.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.member.activity.Seeds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stub.backend.Db;

@RunWith(RobolectricTestRunner.class)
public class ManageDueAmtTest {

    @Test
    public void membersWithDuesAreListedAndFilteredByPlan() throws Exception {
        Db db = emptyBackend();
        Map<String, String> hostel = Seeds.hostel(db);
        String monthly = Seeds.plan(db, hostel, "Monthly", "1000", "30").get("id");
        String weekly = Seeds.plan(db, hostel, "Weekly", "300", "7").get("id");
        // Kiran's invoice of 1000 with 400 paid gives the first row's expected due of 600. Mala's
        // 1000 against 1000 leaves nothing owed, so only two rows are expected.
        Seeds.invoice(db, Seeds.member(db, hostel, "M1", "Kiran", monthly), "INV1", "1000", "400");
        Seeds.invoice(db, Seeds.member(db, hostel, "M2", "Ravi", weekly), "INV2", "300", "100");
        Seeds.invoice(db, Seeds.member(db, hostel, "M3", "Mala", monthly), "INV3", "1000", "1000");

        ManageDueAmt dues = Robolectric.buildActivity(ManageDueAmt.class).setup().get();
        idleUntil(() -> dues.dueAdapter != null);
        assertEquals(2, dues.dueItems.size());
        assertEquals("600", dues.dueItems.get(0).getAmount());

        shadowOf(dues).clickMenuItem(R.id.menu_filter);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView plans = sheet.findViewById(R.id.rv_plans);
        idleUntil(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() == 2);
        // Without a measure and layout pass the RecyclerView creates no child views, so getChildAt
        // would return null.
        plans.measure(0, 0);
        plans.layout(0, 0, 1000, 1000);
        // Child 1 is the second plan seeded, Weekly, which among the seeded members only Ravi is
        // on.
        plans.getChildAt(1).performClick();
        sheet.findViewById(R.id.button_ok).performClick();
        idleUntil(() -> dues.dueItems.size() == 1 && dues.dueAdapter.getItemCount() == 1);
        assertEquals("Ravi", dues.dueItems.get(0).getName());
        assertEquals("Weekly", dues.planNameView.getText().toString());
        assertEquals(View.VISIBLE, dues.filterLayout.getVisibility());
    }
}
