package com.fenbevex.gohostel.member.activity;

import static com.fenbevex.gohostel.TestSupport.emptyBackend;
import static com.fenbevex.gohostel.TestSupport.idleUntil;
import static com.fenbevex.gohostel.member.activity.Seeds.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.model.MemberData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stub.backend.Db;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private Db db;
    private Map<String, String> hostel;

    @Before
    public void setUp() throws Exception {
        db = emptyBackend();
        hostel = Seeds.hostel(db);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void pick(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Ticks the first tax of a form's tax list. */
    private static void tickTax(RecyclerView taxes) {
        taxes.measure(0, 0);
        taxes.layout(0, 0, 1000, 1000);
        taxes.getChildAt(0).findViewById(R.id.cb_tax).performClick();
    }

    private UpgradePlan upgradeScreen(Map<String, String> member) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradePlan.class)
                .putExtra("memberData", new MemberData(new JSONObject(member)));
        UpgradePlan upgrade = Robolectric.buildActivity(UpgradePlan.class, intent).setup().get();
        idleUntil(() -> upgrade.planSpinner.getAdapter() != null && upgrade.taxAdapter != null);
        return upgrade;
    }

    @Test
    public void aMemberRenewsTheirPlanWithTaxAndPartPayment() throws Exception {
        Map<String, String> plan = Seeds.plan(db, hostel, "Monthly", "1000", "45");
        Map<String, String> tax = Seeds.tax(db, hostel, "GST", "18");
        Map<String, String> member = Seeds.member(db, hostel, "M1", "Kiran", plan.get("id"));
        member.put("start_date", "2025-03-01");
        UpgradePlan upgrade = upgradeScreen(member);
        assertEquals("2025-04-15", upgrade.expiryDateView.getText().toString());

        shadowOf(upgrade).clickMenuItem(R.id.menu_oldplan);
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Monthly", ((EditText) sheet.findViewById(R.id.et_oldplanName)).getText().toString());
        sheet.findViewById(R.id.closeDialogImg).performClick();

        tickTax(upgrade.taxList);
        pick(upgrade, R.id.sp_upaymentType, 1);
        type(upgrade, R.id.et_uPaidAmount, "500");
        assertEquals("680", upgrade.dueEdit.getText().toString());
        upgrade.findViewById(R.id.btn_submit).performClick();
        idleUntil(upgrade::isFinishing);

        Map<String, String> invoice = db.table("invoices").get(0);
        assertEquals("Monthly", invoice.get("plan_name"));
        assertEquals("{," + tax.get("id") + ",", invoice.get("tax_id"));
        assertEquals("1180", invoice.get("final_amount"));
        assertEquals("500", invoice.get("paid_amount"));
        assertEquals("680", invoice.get("total_balance"));
        assertEquals("2025-04-15", member.get("expiry_date"));
        assertEquals("Cash", db.table("payments").get(0).get("payment_method"));
    }

    @Test
    public void aRenewalWithoutPaymentMethodIsRefused() throws Exception {
        Map<String, String> plan = Seeds.plan(db, hostel, "Monthly", "1000", "30");
        UpgradePlan upgrade = upgradeScreen(Seeds.member(db, hostel, "M1", "Kiran", plan.get("id")));
        upgrade.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> shows(upgrade.getWindow().getDecorView(), "Select Payment Method"));
        assertTrue(db.table("invoices").isEmpty());
    }
}
