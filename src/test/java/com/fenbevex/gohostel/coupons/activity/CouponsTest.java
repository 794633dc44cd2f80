/*
 * Covers the coupon list with typed-code checks, and the refer-and-earn screen, against an emptied
 * backend seeded through Seeds.row. CouponsActivity gets the amount, coupon type and plan name as
 * intent extras. When a code applies, it finishes with a "code,discount" result string. ReferEarn
 * reads the signed-in user from appSession and builds its self code, referrer, points total and
 * sheets from the users, points and reward_settings rows. The last test holds the Db monitor so
 * the backend cannot answer, showing how the screen behaves before its data arrives.
 */
package com.fenbevex.gohostel.coupons.activity;

import static com.fenbevex.gohostel.TestSupport.emptyBackend;
import static com.fenbevex.gohostel.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.member.activity.Seeds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Map;

import stub.backend.Db;

@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    private Db db;

    @Before
    public void setUp() throws Exception {
        db = emptyBackend();
    }

    /**
     * Seeds an active coupon. apply names what the coupon is for, and expiry is an ISO date string
     * compared against today.
     */
    private void coupon(String code, String type, String value, String expiry, String apply) {
        Seeds.row(db, "coupons", "cname", code + " offer", "ccode", code, "type", type, "cvalue", value, "max_val", "0",
                "exp_date", expiry, "status", "1", "short_desc", "Off your plan", "long_desc", "Once per hostel", "apply", apply);
    }

    @Test
    public void theCouponsAreListedAndATypedCodeIsAppliedOnlyWhileValid() throws Exception {
        // Valid for five more days: 10 percent of the 2400 amount gives a discount of 240.
        coupon("SAVE10", "percentage", "10", LocalDate.now().plusDays(5).toString(), "subscription");
        // Expired yesterday, so typing it must be refused even though it is for subscriptions.
        coupon("OLD50", "flat", "50", LocalDate.now().minusDays(1).toString(), "subscription");
        // Meant for members, not subscriptions. Only two of the three seeded coupons may be listed
        // for the subscription type.
        coupon("MEM20", "flat", "20", LocalDate.now().plusDays(5).toString(), "member");
        // finalAmt is the price the discount is taken from, and ctype selects which coupons apply.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponsActivity.class)
                .putExtra("finalAmt", "2400").putExtra("ctype", "subscription").putExtra("splanName", "Yearly");
        CouponsActivity coupons = Robolectric.buildActivity(CouponsActivity.class, intent).setup().get();
        // The adapter is set only once the coupons arrive, so the test waits for it before
        // counting.
        idleUntil(() -> coupons.adapter != null);
        assertEquals(2, coupons.adapter.getItemCount());

        // An empty code must be refused at once with a toast, without calling the backend.
        coupons.findViewById(R.id.tv_apply).performClick();
        assertEquals("Please Enter a Coupon Code", ShadowToast.getTextOfLatestToast());
        ((EditText) coupons.findViewById(R.id.et_ccode)).setText("old50");
        // Typed in lower case. The check is expected to ignore case and still find OLD50, then
        // refuse it as expired.
        coupons.findViewById(R.id.tv_apply).performClick();
        idleUntil(() -> "Invalid or expired coupon".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) coupons.findViewById(R.id.et_ccode)).setText("save10");
        // "save10" matches SAVE10. The result is the stored code and 10% of 2400, and the screen
        // finishes with RESULT_OK.
        coupons.findViewById(R.id.tv_apply).performClick();
        idleUntil(coupons::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
        assertEquals("SAVE10,240", shadowOf(coupons).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void referAndEarnShowsThePointsClaimsAReviewAndSharesTheCode() throws Exception {
        // The referrer's id goes into the new user's referred_by, so the screen can show who
        // referred them.
        String referrer = Seeds.row(db, "users", "name", "Meera", "status", "active").get("id");
        String userId = Seeds.row(db, "users", "name", "Ravi", "status", "active", "referred_by", referrer).get("id");
        // One registration entry of 100 points. At a point_value of 0.5, that is 50.0 Rs.
        Seeds.row(db, "points", "user_id", userId, "parameter", "Registration", "points", "100", "point_status", "self");
        // review_points of 50 is what a claimed review must add: 100 + 50 = 150 points, 150 × 0.5
        // = 75.0 Rs.
        Seeds.row(db, "reward_settings", "point_value", "0.5", "redeem_percent", "10", "review_points", "50");
        RuntimeEnvironment.getApplication().getSharedPreferences("appSession", Context.MODE_PRIVATE).edit()
                .putString("uid", userId).putString("name", "Ravi").apply();
        ReferEarn refer = Robolectric.buildActivity(ReferEarn.class).setup().get();
        idleUntil(() -> refer.contentLayout.getVisibility() == View.VISIBLE);
        // The self code is "REF" followed by the user's id.
        assertEquals("REF" + userId, refer.selfCodeText.getText().toString());
        assertEquals("Meera", refer.appliedText.getText().toString());
        assertEquals("100 Points (50.0 Rs)", refer.pointsText.getText().toString());

        // The how-to-earn sheet marks registration as Success because a Registration entry exists.
        refer.howToEarnText.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Success", ((TextView) sheet.findViewById(R.id.tv_rv_register)).getText().toString());
        // Tapping the review item must open a confirm dialog. Its Yes button files the claim.
        sheet.findViewById(R.id.tv_rv_admin).performClick();
        Dialog claim = ShadowDialog.getLatestDialog();
        assertEquals("Yes", ((TextView) claim.findViewById(R.id.btn_ok)).getText().toString());
        claim.findViewById(R.id.btn_ok).performClick();
        // The claim adds a second points row with status adm_rvw and reloads the total to 150
        // points.
        idleUntil(() -> "150 Points (75.0 Rs)".equals(refer.pointsText.getText().toString()));
        assertEquals("adm_rvw", db.table("points").get(1).get("point_status"));

        // Sharing must send the self code as plain text to a fixed messaging package.
        refer.shareText.performClick();
        Intent share = shadowOf(refer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("REF" + userId));
    }

    @Test
    public void whileThePointsLoadTheirSheetIsEmptyAndHowToEarnWaitsForThem() throws Exception {
        // Points exist for user 7, but the screen must not see them until the monitor below is
        // released.
        Seeds.row(db, "points", "user_id", "7", "parameter", "Registration", "points", "100", "point_status", "self");
        RuntimeEnvironment.getApplication().getSharedPreferences("appSession", Context.MODE_PRIVATE).edit().putString("uid", "7").apply();
        ReferEarn refer;
        // While the test holds the Db monitor, every screen request waits, so the points sheet
        // opens empty. The how-to-earn menu opens nothing, and the latest dialog is still the
        // points sheet.
        synchronized (db) { // the stand-in answers only once the test lets go of its rows
            refer = Robolectric.buildActivity(ReferEarn.class).setup().get();
            refer.pointsIcon.performClick();
            Dialog points = ShadowDialog.getLatestDialog();
            assertEquals(0, ((ListView) points.findViewById(R.id.pts_list)).getCount());
            shadowOf(refer).clickMenuItem(R.id.menu_howrefer);
            assertSame(points, ShadowDialog.getLatestDialog());
        }

        // Once released, the content shows. Now the menu opens the sheet with registration marked
        // Success.
        idleUntil(() -> refer.contentLayout.getVisibility() == View.VISIBLE);
        shadowOf(refer).clickMenuItem(R.id.menu_howrefer);
        assertEquals("Success", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_rv_register)).getText().toString());
    }
}
