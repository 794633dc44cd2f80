/*
 * Exercises the subscription screen and its payment screen under Robolectric, against the
 * in-memory backend from emptyBackend. setUp seeds an owner, a hostel of type Hostel, one plan for
 * Hostel and one for Library, 200 referral points and reward settings. It then writes the
 * appSession and selectedLib preferences, so every test starts signed in with that hostel chosen.
 * Tests either drive Subscription and follow the Intent it starts into PaymentOption, or build
 * PaymentOption directly through paymentFor. Razorpay outcomes come from Checkout: a test that
 * calls payNextForTest before paying gets a paid answer with that id, and a test that does not
 * gets an unpaid answer.
 */
package com.fenbevex.gohostel.subscription.activity;

import static com.fenbevex.gohostel.TestSupport.emptyBackend;
import static com.fenbevex.gohostel.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.member.activity.Seeds;
import com.fenbevex.gohostel.coupons.activity.CouponsActivity;
import com.fenbevex.gohostel.dashborad.activity.MainActivity;
import com.razorpay.Checkout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import stub.backend.Db;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    /**
     * Replaced in every setUp, so rows never carry over between tests and emptiness checks start
     * from nothing.
     */
    private Db db;
    private String hostelId;
    private String userId;

    @Before
    public void setUp() throws Exception {
        db = emptyBackend();
        userId = Seeds.row(db, "users", "name", "Ravi", "email", "ravi@hostel.test", "status", "active").get("id");
        hostelId = Seeds.row(db, "hostels", "orgName", "Green Stay", "orgType", "Hostel", "muid", userId).get("id");
        // Two plans of different org types; only the Hostel plan should reach the list, which is
        // why the first test waits for exactly one row.
        Seeds.row(db, "subscription_plans", "org_type", "Hostel", "plan_name", "Yearly", "plan_price", "2400",
                "plan_details", "All modules", "plan_days", "365", "plan_show_days", "1 Year", "status", "1");
        Seeds.row(db, "subscription_plans", "org_type", "Library", "plan_name", "Reader", "plan_price", "900",
                "plan_details", "Seats", "plan_days", "30", "plan_show_days", "1 Month", "status", "1");
        // These 200 points are what the referral test expects to be offered, shown as Rs 200.0
        // with the point value of 1 seeded below.
        Seeds.row(db, "points", "user_id", userId, "parameter", "Registration", "points", "200", "point_status", "self");
        Seeds.row(db, "reward_settings", "point_value", "1", "redeem_percent", "10");
        // Both preference files are written before any activity is built, so the screens find the
        // signed-in user and the chosen hostel with its type when they start.
        RuntimeEnvironment.getApplication().getSharedPreferences("appSession", Context.MODE_PRIVATE).edit()
                .putString("uid", userId).putString("muid", userId).putString("email", "ravi@hostel.test")
                .putString("phone_no", "9800000001").apply();
        RuntimeEnvironment.getApplication().getSharedPreferences("selectedLib", Context.MODE_PRIVATE).edit()
                .putString("libId", hostelId).putString("libtype", "Hostel").apply();
    }

    /** PaymentOption as Subscription's buy button opens it for the yearly plan. */
    private PaymentOption paymentFor(String planId) {
        // The price 2400 and the eDate extra are what the paid test expects to see copied into the
        // stored subscription row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentOption.class)
                .putExtra("planId", planId).putExtra("planType", "Yearly").putExtra("planPrice", "2400")
                .putExtra("planDays", "365").putExtra("planShowDays", "1 Year").putExtra("planDetails", "All modules")
                .putExtra("cDate", "2026-01-01 10:00:00").putExtra("eDate", "2026-12-31 10:00:00");
        return Robolectric.buildActivity(PaymentOption.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Subscribe by Razorpay, through the contact form filled from the session. */
    private static void payByRazorpay(PaymentOption payment) {
        payment.findViewById(R.id.subscribe).performClick();
        // Subscribe with Razorpay chosen opens the contact dialog, which is the latest dialog
        // shown. A five-digit mobile goes in first, so every Razorpay payment here also checks the
        // refusal toast before the valid number is submitted.
        Dialog contact = ShadowDialog.getLatestDialog();
        ((EditText) contact.findViewById(R.id.mobile)).setText("98000");
        contact.findViewById(R.id.submit).performClick();
        assertEquals("Mobile seems incorrect", ShadowToast.getTextOfLatestToast());
        ((EditText) contact.findViewById(R.id.mobile)).setText("9800000001");
        contact.findViewById(R.id.submit).performClick();
    }

    @Test
    public void theHostelTypesPlansAreOnSaleAndBuyingOneOpensThePayment() throws Exception {
        // A trial subscription with a known expiry, so the toolbar title can be checked against
        // it.
        Seeds.row(db, "subscriptions", "hostel_id", hostelId, "sub_id", "trial", "sub_expire", "2027-01-31");
        Subscription screen = Robolectric.buildActivity(Subscription.class).setup().get();
        // The adapter is awaited before the row count; the Library plan must be filtered out by
        // org type, so a second row would mean it leaked through.
        idleUntil(() -> screen.adapter != null && screen.recyclerView.getChildCount() == 1);
        assertEquals("Valid till 2027-01-31", screen.collapsingToolbar.getTitle().toString());
        assertEquals("Yearly", ((TextView) screen.recyclerView.getChildAt(0).findViewById(R.id.tv_planname)).getText().toString());

        screen.recyclerView.getChildAt(0).findViewById(R.id.btn_planbuy).performClick();
        // Lets posted work run for a second before the started Intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaymentOption.class.getName(), opened.getComponent().getClassName());
        assertEquals("2400", opened.getStringExtra("planPrice"));
        assertEquals("365", opened.getStringExtra("planDays"));
        assertEquals("1 Year", opened.getStringExtra("planShowDays"));
        // For the 365-day plan, the end date must be 364 days after the start, so both end days
        // count towards the 365; only the first ten characters, the date part, are compared.
        assertEquals(opened.getStringExtra("cDate").substring(0, 10),
                java.time.LocalDate.parse(opened.getStringExtra("eDate").substring(0, 10)).minusDays(364).toString());
    }

    @Test
    public void theUpButtonOpensTheDashboardOnce() {
        Subscription screen = Robolectric.buildActivity(Subscription.class).setup().get();
        // Home is the toolbar's up button; the second getNextStartedActivity returning null proves
        // that exactly one activity was started.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void smsAndWhatsappPacksArePricedOnTheirButtons() {
        Subscription screen = Robolectric.buildActivity(Subscription.class).setup().get();
        // At 2999 the pay button stays hidden and at 3000 it shows Rs 540.0, so 3000 is the
        // smallest pack priced; setText alone is enough because the screen reacts to text changes.
        screen.smsCountEdit.setText("2999");
        assertEquals(View.GONE, screen.smsChooseButton.getVisibility());
        screen.smsCountEdit.setText("3000");
        assertEquals("Pay Rs 540.0", screen.smsChooseButton.getText().toString());
        // The rb_50k radio selects a WhatsApp pack with a fixed price; its button text is
        // formatted differently from the SMS button.
        screen.findViewById(R.id.rb_50k).performClick();
        assertEquals("Pay Rs. 3299", screen.whatsappChooseButton.getText().toString());
    }

    @Test
    public void razorpayAnswersUnpaidSoTheFailureIsReportedAndNothingIsSubscribed() throws Exception {
        PaymentOption payment = paymentFor("1");
        // With UPI chosen and no UPI app installed, subscribe only reports the missing app.
        payment.findViewById(R.id.lin_upi_payment).performClick();
        payment.findViewById(R.id.subscribe).performClick();
        assertEquals("No UPI app found, please install one to continue", ShadowToast.getTextOfLatestToast());

        // No payNextForTest call precedes this, so the Razorpay checkout answers unpaid.
        payment.findViewById(R.id.lin_razor_payment).performClick();
        payByRazorpay(payment);
        // The failed attempt is still recorded in subscription_payments with status failed, while
        // subscriptions stays empty.
        idleUntil(() -> !db.table("subscription_payments").isEmpty());
        assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
        assertEquals("failed", db.table("subscription_payments").get(0).get("status"));
        assertTrue(db.table("subscriptions").isEmpty());
    }

    @Test
    public void aPaidAnswerRecordsTheSubscriptionAndOpensTheDashboard() throws Exception {
        PaymentOption payment = paymentFor("1");
        // Must be queued before payByRazorpay, so the checkout started there answers paid with
        // this id.
        Checkout.payNextForTest("pay_42");
        // No payment method is tapped, so the test relies on Razorpay being preselected on
        // PaymentOption.
        payByRazorpay(payment);
        // A one-element array lets the lambda keep the Intent; getNextStartedActivity removes what
        // it returns, so it is captured the moment it is found.
        Intent[] next = new Intent[1];
        idleUntil(() -> !db.table("subscriptions").isEmpty() && (next[0] = shadowOf(payment).getNextStartedActivity()) != null);
        Map<String, String> sub = db.table("subscriptions").get(0);
        assertEquals(hostelId, sub.get("hostel_id"));
        assertEquals("1", sub.get("sub_id"));
        // sub_expire is the eDate extra as passed and gateway_ref is the queued id; plan_amount is
        // the undiscounted 2400 because no points or coupon were applied.
        assertEquals("2026-12-31 10:00:00", sub.get("sub_expire"));
        assertEquals("pay_42", sub.get("gateway_ref"));
        assertEquals("2400", sub.get("plan_amount"));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** PaymentOption as the SMS pack's pay button opens it, paid by Razorpay. */
    private PaymentOption payForSmsPack(String count) {
        Subscription screen = Robolectric.buildActivity(Subscription.class).setup().get();
        screen.smsCountEdit.setText(count);
        screen.smsChooseButton.performClick();
        // The Intent from the pack's pay button is built into a PaymentOption, so the pack goes
        // through the same payment form as a plan.
        PaymentOption payment = Robolectric.buildActivity(PaymentOption.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        payment.findViewById(R.id.lin_razor_payment).performClick();
        payByRazorpay(payment);
        return payment;
    }

    @Test
    public void anUnpaidPackSaysPaymentFailedAndStoresNothing() throws Exception {
        PaymentOption payment = payForSmsPack("3000");
        // Waits a fixed second rather than for a condition, because an unpaid pack leaves no row
        // to wait for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
        // The payment screen stays open after the failure.
        assertFalse(payment.isFinishing());
        assertTrue(db.table("sms_credits").isEmpty());
    }

    @Test
    public void aPaidPackAddsItsMessagesToTheCreditSheet() throws Exception {
        Checkout.payNextForTest("pay_7");
        payForSmsPack("3000");
        idleUntil(() -> !db.table("sms_credits").isEmpty());
        // The credit count is read through the dashboard: MainActivity stores it under dcrd_msg in
        // appDash, and the test waits for 3000 there before opening the dialog from the toolbar
        // counter.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> "3000".equals(main.getSharedPreferences("appDash", Context.MODE_PRIVATE).getString("dcrd_msg", "")));
        main.findViewById(R.id.toolbar_smsct).performClick();
        assertEquals("3000", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_creditmsg)).getText().toString());
    }

    @Test
    public void referralPointsAndACouponComeOffThePrice() throws Exception {
        PaymentOption payment = paymentFor("1");
        // Points load after the screen opens, so the label is awaited before its exact text is
        // asserted.
        idleUntil(() -> text(payment, R.id.tv_refferalPts).contains("200"));
        assertEquals(" Available 200 Points (200.0 Rs )", text(payment, R.id.tv_refferalPts));
        assertEquals("Rs 200.0", text(payment, R.id.tv_arefValue));

        // Ticking the referral box subtracts the Rs 200 of points: 2400 - 200 = 2200 in the title.
        payment.referralCheckBox.setChecked(true);
        assertEquals("Yearly | 1 Year | ₹2400-₹200 = ₹2200", text(payment, R.id.title));

        payment.findViewById(R.id.llcode).performClick();
        Intent coupons = shadowOf(payment).getNextStartedActivity();
        assertEquals(CouponsActivity.class.getName(), coupons.getComponent().getClassName());
        // The coupon screen receives the plan price 2400 as finalAmt, not the 2200 left after
        // points.
        assertEquals("2400", coupons.getStringExtra("finalAmt"));
        // The result extra is the code and its discount joined by a comma; the 240 adds to the 200
        // of points for 440 off, so 2400 - 440 = 1960, which also becomes finalAmount.
        shadowOf(payment).receiveResult(coupons, Activity.RESULT_OK, new Intent().putExtra("result", "SAVE10,240"));
        assertEquals("Yearly | 1 Year | ₹2400-₹440 = ₹1960", text(payment, R.id.title));
        assertEquals("1960", payment.finalAmount);

        // Removing the coupon takes back only its 240 and keeps the points discount, returning the
        // title to 2200.
        payment.findViewById(R.id.tv_removecp).performClick();
        assertEquals("Yearly | 1 Year | ₹2400-₹200 = ₹2200", text(payment, R.id.title));
    }
}
