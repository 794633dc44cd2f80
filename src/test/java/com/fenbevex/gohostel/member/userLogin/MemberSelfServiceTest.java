/*
 * Exercises the member's own side of the app. The memDetails preferences written in setUp stand
 * for a signed-in member. The dashboard lists that member's invoices and opens the profile, the
 * profile changes the stored password, and the menu leaves through rate, share and logout. The
 * member's row is kept so a password change can be read straight from the backend. Logout is
 * confirmed by the login screen being started and the preferences being cleared.
 */
package com.fenbevex.gohostel.member.userLogin;

import static com.fenbevex.gohostel.TestSupport.emptyBackend;
import static com.fenbevex.gohostel.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.member.activity.MemberInvoice;
import com.fenbevex.gohostel.member.activity.Seeds;
import com.fenbevex.gohostel.window.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import androidx.appcompat.app.AlertDialog;

import stub.backend.Db;

@RunWith(RobolectricTestRunner.class)
public class MemberSelfServiceTest {

    private Db db;
    private Map<String, String> member;

    @Before
    public void setUp() throws Exception {
        db = emptyBackend();
        // member_id 7 is the member's own number, while id is the row id the Db assigns. The first
        // test relies on these two differing.
        member = Seeds.row(db, "members", "member_id", "7", "mname", "Kiran", "contact", "9800000003",
                "gender", "female", "hostel_id", "1", "muid", "1", "plan_id", "2", "plan_name", "Monthly",
                "seattype", "bed", "prefix", "A", "room_no", "101", "bedno", "2", "image_flag", "");
        // The preferences carry both the row id and member_id 7; hostel_name becomes the dashboard
        // title.
        RuntimeEnvironment.getApplication().getSharedPreferences("memDetails", Context.MODE_PRIVATE).edit()
                .putString("id", member.get("id")).putString("mem_id", "7").putString("muid", "1")
                .putString("member_name", "Kiran").putString("hostel_id", "1").putString("hostel_name", "Green Hostel")
                .putString("member", "yes").apply();
    }

    private MemDash dashboard() throws InterruptedException {
        MemDash dash = Robolectric.buildActivity(MemDash.class).setup().get();
        // Either outcome ends loading: the no-invoice view for an empty list, or an adapter
        // otherwise.
        idleUntil(() -> dash.noInvoiceView.getVisibility() == View.VISIBLE || dash.invoiceAdapter != null);
        return dash;
    }

    private MemViewProfile profile(MemDash dash) {
        shadowOf(dash).clickMenuItem(R.id.menu_mem_profile);
        Intent opened = shadowOf(dash).getNextStartedActivity();
        return Robolectric.buildActivity(MemViewProfile.class, opened).setup().get();
    }

    @Test
    public void aSignedInMemberSeesOnlyTheirOwnInvoicesAndDetailsInTheirProfile() throws Exception {
        // another member's invoice whose id is this member's row id
        Seeds.row(db, "invoices", "invoice_no", "INV1", "member_id", "8", "hostel_id", "1");
        // Only this invoice has member_id 7, so the dashboard must list exactly one row.
        Seeds.row(db, "invoices", "invoice_no", "INV3", "member_id", "7", "plan_name", "Monthly",
                "final_amount", "5000", "hostel_id", "1");
        MemDash dash = dashboard();
        assertEquals("Welcome, Kiran", dash.memberNameView.getText().toString());
        assertEquals("Green Hostel", dash.getSupportActionBar().getTitle().toString());
        assertEquals(1, dash.invoiceAdapter.getItemCount());
        dash.invoiceList.measure(0, 0);
        dash.invoiceList.layout(0, 0, 1000, 1000);
        dash.invoiceList.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(MemberInvoice.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
        // Besides starting MemberInvoice, the row tap stores the invoice number in the mbill
        // preferences.
        assertEquals("INV3", dash.getSharedPreferences("mbill", Context.MODE_PRIVATE).getString("m_invoice_no", ""));

        MemViewProfile profile = profile(dash);
        // Here the brackets hold the plan name, where the admin profile shows the room type.
        assertEquals("A-101-2(Monthly)", ((TextView) profile.findViewById(R.id.tv_roomno)).getText().toString());
        assertEquals("9800000003", ((TextView) profile.findViewById(R.id.tw_uMobile)).getText().toString());
        // The stored lower-case gender is shown capitalized.
        assertEquals("Female", ((TextView) profile.findViewById(R.id.tw_uGender)).getText().toString());
    }

    @Test
    public void aMemberChangesTheirPasswordOnceTheConfirmationMatches() throws Exception {
        MemViewProfile profile = profile(dashboard());
        profile.newPasswordView.setText("newpass");
        profile.confirmPasswordView.setText("other");
        profile.changePasswordButton.performClick();
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
        // A mismatch stores nothing, so the row still has no password key.
        assertNull(member.get("password"));

        profile.confirmPasswordView.setText("newpass");
        profile.changePasswordButton.performClick();
        // The update completes later, so wait for the success toast before reading the row.
        idleUntil(() -> "Password updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("newpass", member.get("password"));
    }

    @Test
    public void rateShareAndLogoutLeaveTheDashboard() throws Exception {
        MemDash dash = dashboard();
        shadowOf(dash).clickMenuItem(R.id.menu_mem_rate);
        Intent rate = shadowOf(dash).getNextStartedActivity();
        // Rate opens a view intent for the app's store listing.
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        shadowOf(dash).clickMenuItem(R.id.menu_mem_share);
        // Share goes through a chooser, and the send intent is wrapped in its EXTRA_INTENT.
        Intent share = shadowOf(dash).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());

        shadowOf(dash).clickMenuItem(R.id.menu_mem_log_out);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
        // Logout empties memDetails completely, not just the id.
        assertTrue(dash.getSharedPreferences("memDetails", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
