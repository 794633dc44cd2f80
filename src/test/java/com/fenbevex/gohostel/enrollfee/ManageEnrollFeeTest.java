/*
 * Checks that the enrollment fee screen loads the hostel's stored fee, saves an edited fee back,
 * and becomes read-only when the owner lacks the security permission.
 */
package com.fenbevex.gohostel.enrollfee;

import static com.fenbevex.gohostel.TestSupport.emptyBackend;
import static com.fenbevex.gohostel.TestSupport.idleUntil;
import static com.fenbevex.gohostel.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.fenbevex.gohostel.HostelOwner;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.member.activity.Seeds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stub.backend.Db;

@RunWith(RobolectricTestRunner.class)
public class ManageEnrollFeeTest {

    private Db db;

    @Before
    public void setUp() throws Exception {
        db = emptyBackend();
    }

    /**
     * Signs in with the given permission string and seeds a fee of 500 for that owner's hostel. It
     * returns the screen once the field shows the fee, so callers start from a loaded form.
     */
    private ManageEnrollFee shownWithFee(String permission) throws Exception {
        Seeds.row(db, "enroll_fees", "hostel_id", HostelOwner.signIn(db, permission).get("id"), "enroll_fee", "500");
        ManageEnrollFee screen = Robolectric.buildActivity(ManageEnrollFee.class).setup().get();
        idleUntil(() -> screen.enrollFeeField.getText().toString().equals("500"));
        return screen;
    }

    @Test
    public void theStoredFeeIsShownChangedAndStored() throws Exception {
        ManageEnrollFee screen = shownWithFee(HostelOwner.ALL);
        screen.enrollFeeField.setText("750");
        tap(screen.getWindow().getDecorView(), R.id.btn_update);
        // Waits for both the stored value and the dismissed progress dialog, so the field
        // assertion runs only after the save has completed.
        idleUntil(() -> "750".equals(db.table("enroll_fees").get(0).get("enroll_fee")) && !screen.progressDialog.isShowing());
        assertEquals("750", screen.enrollFeeField.getText().toString());
    }

    @Test
    public void withoutTheSecurityFlagTheFeeIsOnlyShown() throws Exception {
        // Only the security flag is cleared. The update button is then removed from the layout and
        // the field is disabled.
        ManageEnrollFee screen = shownWithFee(HostelOwner.ALL.replace("security,1", "security,0"));
        assertEquals(View.GONE, screen.updateButton.getVisibility());
        assertFalse(screen.enrollFeeField.isEnabled());
    }
}
