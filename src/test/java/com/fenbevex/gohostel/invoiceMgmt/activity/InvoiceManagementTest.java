/*
 * Tests invoices from two sides: the owner's invoice management list and a member signed in on the
 * member tab. Seeds build a hostel, a tax, members and invoices, then rows are patched in place to
 * link the tax and a second invoice. The first test opens an invoice, checks the computed due
 * amount and the second-invoice panel, and waits for both PDFs to be written. The second signs a
 * member in, opens their invoice from the member dashboard and checks that logging out clears the
 * hostel selection.
 */
package com.fenbevex.gohostel.invoiceMgmt.activity;

import static com.fenbevex.gohostel.TestSupport.emptyBackend;
import static com.fenbevex.gohostel.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.Taps;
import com.fenbevex.gohostel.member.activity.MemberInvoice;
import com.fenbevex.gohostel.member.activity.Seeds;
import com.fenbevex.gohostel.member.userLogin.MemDash;
import com.fenbevex.gohostel.window.LoginActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import stub.backend.Db;

@RunWith(RobolectricTestRunner.class)
public class InvoiceManagementTest {

    /**
     * Reads a TextView's text from the invoice screen.
     */
    private static String text(MemberInvoice screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theHostelsInvoicesOpenAsAnInvoiceWithTaxesAndItsPdf() throws Exception {
        Db db = emptyBackend();
        Map<String, String> hostel = Seeds.hostel(db);
        Map<String, String> tax = Seeds.tax(db, hostel, "GST", "18");
        Map<String, String> member = Seeds.member(db, hostel, "M1", "Kiran", "");
        Map<String, String> invoice = Seeds.invoice(db, member, "INV7", "1180", "500");
        // Links the tax by writing "{," then the tax id and a comma into tax_id; the screen then
        // shows "GST(18%)".
        invoice.put("tax_id", "{," + tax.get("id") + ",");
        invoice.put("tax_amount", "180");
        Map<String, String> second = Seeds.invoice(db, member, "INV8", "5000", "5000");
        // A literal "null" amount on the second invoice is expected to show as "0".
        second.put("amount", "null");
        // Pointing sec_invoice_no at INV8 makes the invoice screen show the second-invoice panel.
        invoice.put("sec_invoice_no", second.get("invoice_no"));
        // An invoice for another member of the same hostel, so the list must show all three.
        Seeds.invoice(db, Seeds.member(db, hostel, "M2", "Ravi", ""), "INV9", "800", "0");

        InvoiceManagement list = Robolectric.buildActivity(InvoiceManagement.class).setup().get();
        idleUntil(() -> list.invoices.size() == 3);
        list.invoiceList.measure(0, 0);
        list.invoiceList.layout(0, 0, 1000, 2000);
        // The first row is INV7, which opens with that member's details.
        list.invoiceList.getChildAt(0).performClick();
        MemberInvoice shown = Robolectric.buildActivity(MemberInvoice.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The tax label is the last thing to load, so it serves as the ready signal.
        idleUntil(() -> text(shown, R.id.tv_taxes).equals("GST(18%)"));
        assertEquals("Green Stay", text(shown, R.id.tw_companyName));
        assertEquals("Kiran", text(shown, R.id.tw_name));
        assertEquals("A-101", text(shown, R.id.tv_memberroom));
        // Due is 1180 minus 500, so 680.
        assertEquals("680", text(shown, R.id.tw_dueAmt));
        assertEquals("INV8", text(shown, R.id.tw_invno_sec));
        assertEquals("0", text(shown, R.id.tw_amt_sec));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.llsec).getVisibility());

        // Old PDFs are cleared so the suffix checks below count only this run's file. listFiles
        // returns null if the folder doesn't exist yet.
        File invoices = new File(Environment.getExternalStorageDirectory(), shown.getString(R.string.hdr_ggms) + "/Invoice");
        File[] earlier = invoices.listFiles();
        for (File file : earlier == null ? new File[0] : earlier) {
            file.delete();
        }
        shown.findViewById(R.id.btn_generate).performClick();
        // The toast can come before the file is complete, so the test also waits for exactly one
        // file over 1000 bytes.
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Invoice has been saved"));
        idleUntil(() -> {
            File[] saved = invoices.listFiles((dir, name) -> name.endsWith("_INV7.pdf"));
            return saved != null && saved.length == 1 && saved[0].length() > 1000;
        });
        // The second invoice's PDF is a file of its own beside the first.
        shown.findViewById(R.id.btn_generate_sec).performClick();
        // Matches on the "_INV8.pdf" suffix only, since the rest of the file name isn't fixed.
        idleUntil(() -> {
            File[] saved = invoices.listFiles((dir, name) -> name.endsWith("_INV8.pdf"));
            return saved != null && saved.length == 1 && saved[0].length() > 1000;
        });
    }

    @Test
    public void aMemberSignedInOnTheMemberTabOpensTheirInvoiceWithItsTaxAndLogsOut() throws Exception {
        Db db = emptyBackend();
        // The hostel row carries only its name; the member login needs nothing more.
        Map<String, String> hostel = Seeds.row(db, "hostels", "orgName", "Green Stay");
        Map<String, String> tax = Seeds.tax(db, hostel, "GST", "18");
        // Links the tax in the same "{," form as in the first test.
        Seeds.invoice(db, Seeds.member(db, hostel, "M1", "Kiran", ""), "INV7", "1180", "500").put("tax_id", "{," + tax.get("id") + ",");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_loginEmail)).setText("9811111111");
        ((EditText) login.findViewById(R.id.et_loginPwd)).setText("9811111111");
        ((RadioButton) login.findViewById(R.id.rb_member)).setChecked(true);
        // The test uses the same value as identifier and password, with the member tab selected,
        // and expects the login to finish.
        login.findViewById(R.id.btn_login).performClick();
        idleUntil(login::isFinishing);

        MemDash dash = Robolectric.buildActivity(MemDash.class, shadowOf(login).getNextStartedActivity()).setup().get();
        RecyclerView list = dash.findViewById(R.id.rv_printMember);
        idleUntil(() -> list.getAdapter() != null);
        // The first row of the member's list opens their invoice.
        Taps.row(list, 0).performClick();
        MemberInvoice shown = Robolectric.buildActivity(MemberInvoice.class, shadowOf(dash).getNextStartedActivity()).setup().get();
        idleUntil(() -> text(shown, R.id.tv_taxes).equals("GST(18%)"));

        // Logging out asks for confirmation; once confirmed, the "selectedLib" preferences must be
        // empty.
        shadowOf(dash).clickMenuItem(R.id.menu_mem_log_out);
        Taps.confirm();
        assertTrue(dash.getSharedPreferences("selectedLib", 0).getAll().isEmpty());
    }
}
