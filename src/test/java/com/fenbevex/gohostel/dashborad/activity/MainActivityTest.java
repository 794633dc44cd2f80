/*
 * Exercises the owner dashboard, MainActivity, end to end against an emptied backend that holds
 * one owner with every permission. Data is seeded as backend rows. Screens are built with
 * Robolectric, and each test waits with idleUntil, because the dashboard loads asynchronously and
 * recreates itself before its tile adapter appears. That is why helpers re-read controller.get()
 * instead of keeping the first instance. Started activities are read back with nextStarted, and
 * tile texts with tile, which forces a layout so the asked position is bound. Later tests open
 * MainActivity with a hostel already selected, directly or after the splash delay, to reach the
 * version checks, logout, subscription expiry and the repeating reminder alarm.
 */
package com.fenbevex.gohostel.dashborad.activity;

import static com.fenbevex.gohostel.TestSupport.emptyBackend;
import static com.fenbevex.gohostel.TestSupport.idleUntil;
import static com.fenbevex.gohostel.member.activity.Seeds.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.fenbevex.gohostel.HostelOwner;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.about.AboutUs;
import com.fenbevex.gohostel.booking.activity.ManageBooking;
import com.fenbevex.gohostel.collection.activity.CGraph;
import com.fenbevex.gohostel.complaint.activity.MComplain;
import com.fenbevex.gohostel.coupons.activity.ReferEarn;
import com.fenbevex.gohostel.enquiry.activity.ManageEnquiry;
import com.fenbevex.gohostel.enrollfee.ManageEnrollFee;
import com.fenbevex.gohostel.excelReport.activity.ViewExcel;
import com.fenbevex.gohostel.expense.activity.ExpenseManager;
import com.fenbevex.gohostel.faqs.activity.NeedHelpAct;
import com.fenbevex.gohostel.floor.activity.FloorManagement;
import com.fenbevex.gohostel.hostel.activity.AddHostel;
import com.fenbevex.gohostel.hostel.activity.ManageHostel;
import com.fenbevex.gohostel.invoiceMgmt.activity.InvoiceManagement;
import com.fenbevex.gohostel.member.activity.AddMember;
import com.fenbevex.gohostel.member.activity.MemberManagment;
import com.fenbevex.gohostel.planmaster.activity.ManagePlan;
import com.fenbevex.gohostel.room.activity.AddRoom;
import com.fenbevex.gohostel.room.activity.AllotRoom;
import com.fenbevex.gohostel.room.activity.ManageRoom;
import com.fenbevex.gohostel.roomtype.activity.RoomTypeMgmt;
import com.fenbevex.gohostel.sms.activity.SmsHistory;
import com.fenbevex.gohostel.smstemplate.activity.ManageSMSTemplate;
import com.fenbevex.gohostel.subscription.activity.Subscription;
import com.fenbevex.gohostel.taxmgt.activity.TaxManagment;
import com.fenbevex.gohostel.usermgt.activity.UserManagment;
import com.fenbevex.gohostel.whatsapp.WhatsappHistory;
import com.fenbevex.gohostel.window.LoginActivity;
import com.fenbevex.gohostel.window.SplashActivity;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;

import app.data.remote.model.entity.Hostel;
import stub.backend.Backend;
import stub.backend.Db;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The backend's table store, emptied before every test.
     */
    private Db db;
    /**
     * The stored row of the signed-in owner. Tests change its fields, such as permission, to
     * change what the backend returns.
     */
    private Map<String, String> owner;

    @Before
    public void setUp() throws Exception {
        db = emptyBackend();
        owner = HostelOwner.user(db, HostelOwner.ALL);
    }

    /** MainActivity as the app opens it, once the dashboard has arrived (the screen is rebuilt on the way). */
    private static MainActivity dashboard(ActivityController<MainActivity> controller) throws InterruptedException {
        // Waits on controller.get() rather than a saved instance, because the activity may be
        // recreated while it loads.
        idleUntil(() -> controller.get().dashAdapter != null);
        return controller.get();
    }

    private static String tile(MainActivity main, int position) {
        return tile((RecyclerView) main.findViewById(R.id.rv_dash), position);
    }

    /**
     * RecyclerView binds only what it has laid out. Scrolling to the position and laying out in a
     * 1000 × 3000 box makes sure the holder exists. The result reads "title=count".
     */
    private static String tile(RecyclerView tiles, int position) {
        tiles.scrollToPosition(position);
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1000, 3000);
        View tile = tiles.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) tile.findViewById(R.id.tv_dash_title)).getText() + "="
                + ((TextView) tile.findViewById(R.id.tv_dash_count)).getText();
    }

    /**
     * Seeds a hostel owned by the owner and returns the stored row. Its id keys the members,
     * payments and other rows below.
     */
    private Map<String, String> hostel() {
        return row(db, "hostels", "muid", owner.get("id"), "orgName", "Sunrise Hostel", "displayName", "Sunrise",
                "orgType", "business", "showFlag", "1", "created_on", "2024-01-10", "country", "India");
    }

    /**
     * Explicit intents give their class name. Implicit ones give the action and data, for example
     * "android.intent.action.VIEW " followed by the store page.
     */
    private static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent() == null ? next.getAction() + " " + next.getDataString() : next.getComponent().getClassName();
    }

    /** The text the slide shown carries; null while the slider has no slide (it divides by their count). */
    private static String slideExtra(MainActivity main) {
        try {
            return main.topSlider.getCurrentSlider().getBundle().getString("extra");
        } catch (ArithmeticException noSlideYet) {
            return null;
        }
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void withoutAHostelTheOwnerIsOfferedToAddOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no hostel, the add-hostel panel must show, and the slider must still get one slide
        // whose extra text is empty.
        idleUntil(() -> main.noLibraryLayout.getVisibility() == View.VISIBLE && slideExtra(main) != null);
        assertEquals("", slideExtra(main));
        main.findViewById(R.id.btn_addlib).performClick();
        assertEquals(AddHostel.class.getName(), nextStarted(main));
    }

    @Test
    public void theOwnersHostelIsSelectedAndItsCountsShowOnTheTilesAndASwipeReloadsThem() throws Exception {
        String id = hostel().get("id");
        LocalDate today = LocalDate.now();
        // The dob reuses today's month and day in the year 2000 ("2000" + "-MM-DD"), so this
        // member expires in two days and also has a birthday today.
        row(db, "members", "hostel_id", id, "mname", "Kiran", "expiry_date", today.plusDays(2).toString(), "dob", "2000" + today.toString().substring(4));
        // Expired yesterday. Of the two members, one is live and one is expired.
        row(db, "members", "hostel_id", id, "mname", "Ravi", "expiry_date", today.minusDays(1).toString());
        row(db, "payments", "hostel_id", id, "amount", "1500");
        // The collection tile sums the amounts: 1500 + 250.50 = 1750.5.
        row(db, "payments", "hostel_id", id, "amount", "250.50");
        row(db, "invoices", "hostel_id", id, "member_id", "1", "total_balance", "700");
        // A manager slide for this hostel. Its heading must become the shown slide's extra.
        row(db, "sliders", "hostel_id", id, "muid", owner.get("id"), "type", "mng", "status", "1", "heading", "Welcome home", "image", "https://www.backend.example/upload/slider/1.png");

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = dashboard(controller);
        assertEquals("Sunrise", ((TextView) main.findViewById(R.id.toolbar_appname)).getText().toString());
        idleUntil(() -> slideExtra(main) != null);
        assertEquals("Welcome home", slideExtra(main));
        assertEquals("Live Members=1", tile(main, 0));
        assertEquals("Expired=1", tile(main, 2));
        assertEquals("Expiring in 1-3 Days=1", tile(main, 3));
        assertEquals("Total Collection=1750.5", tile(main, 6));
        assertEquals("Due Amount=700", tile(main, 7));
        assertEquals("Birthdays=1", tile(main, 9));
        // The total member count is also cached in appDash, and the hostel id and member count in
        // selectedLib.
        assertEquals("2", main.getSharedPreferences("appDash", Context.MODE_PRIVATE).getString("dtotal_member", ""));
        SharedPreferences selected = main.getSharedPreferences("selectedLib", Context.MODE_PRIVATE);
        assertEquals(id, selected.getString("libId", ""));
        // allMembers is written after the tiles, so the test waits for it rather than asserting it
        // at once.
        idleUntil(() -> "2".equals(selected.getString("allMembers", "")));

        // A third member added after the first load shows only after the swipe refresh reloads the
        // counts.
        row(db, "members", "hostel_id", id, "mname", "Meera", "expiry_date", today.plusDays(30).toString());
        new DashboardRefreshListener(main).onRefresh();
        idleUntil(() -> "Total Members=3".equals(tile(main, 1)));
    }

    @Test
    public void aStaffUsersHomeTicksChooseTheTilesAndTheMemberListCountsBlockedAndVipMembers() throws Exception {
        String id = hostel().get("id");
        // A staff user of the owner whose home permission keeps only three tiles. Everything else
        // is copied from the owner's full permission string.
        Map<String, String> staff = row(db, "users", "name", "Ravi", "u_type", "staff", "muid", owner.get("id"), "status", "active",
                "permission", HostelOwner.ALL.replace("home,1,1,1,1,1,1,1,1,1,1,1,1,1", "home,1,0,0,0,0,0,1,0,0,0,0,1"));
        // commit, not apply, so the uid is on disk before the activity starts and reads the
        // session.
        RuntimeEnvironment.getApplication().getSharedPreferences("appSession", Context.MODE_PRIVATE).edit()
                .putString("uid", staff.get("id")).commit();
        row(db, "members", "hostel_id", id, "mname", "Kiran", "status", "block");
        row(db, "members", "hostel_id", id, "mname", "Ravi", "status", "active", "vip", "yes");
        MainActivity main = dashboard(Robolectric.buildActivity(MainActivity.class).setup());
        // Only the tiles the staff user may see are in the adapter, in order: live members,
        // collection and follow-ups.
        assertEquals(3, main.dashAdapter.getItemCount());
        assertEquals("Live Members=0 Total Collection=0 Today's Follow-ups=0", tile(main, 0) + " " + tile(main, 1) + " " + tile(main, 2));

        ((RecyclerView) main.findViewById(R.id.rv_dash)).findViewHolderForAdapterPosition(0).itemView.performClick();
        MemberManagment list = Robolectric.buildActivity(MemberManagment.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView header = list.findViewById(R.id.rv_mHeader);
        idleUntil(() -> header.getAdapter() != null);
        assertEquals("VIP Members=1 Blocked=1", tile(header, 6) + " " + tile(header, 7));
    }

    @Test
    public void withoutAPaidPlanTheRunningOfferPopsUpAndLeadsToSubscription() throws Exception {
        hostel();
        LocalDate today = LocalDate.now();
        // Expired the day before, so it must not be offered.
        row(db, "coupons", "apply", "validity", "ccode", "OLD10", "type", "flat", "cvalue", "100", "exp_date", today.minusDays(1).toString());
        // The only running validity coupon. The popup shows its code, its 20% and the price after
        // the discount.
        row(db, "coupons", "apply", "validity", "ccode", "STAY20", "type", "percentage", "cvalue", "20", "exp_date", today.plusDays(3).toString());
        MainActivity main = dashboard(Robolectric.buildActivity(MainActivity.class).setup());
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ccode) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("STAY20 20% Rs 1999.2", dialogText(R.id.ccode) + " " + dialogText(R.id.text_1) + " " + dialogText(R.id.tv_fAmt));
        // Closing hides the popup but leaves the gift icon in the bar, so the offer can be opened
        // again.
        offer.findViewById(R.id.close_Button).performClick();
        assertFalse(offer.isShowing());
        assertEquals(View.VISIBLE, main.giftLayout.getVisibility());
        // The subscribe button on the closed dialog still starts Subscription.
        offer.findViewById(R.id.tv_subsNow).performClick();
        assertEquals(Subscription.class.getName(), nextStarted(main));
    }

    @Test
    public void offlineTheNoInternetPanelShowsAndRetryLoadsOnceOnline() throws Exception {
        hostel();
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Keeps the real network info so it can be restored once the offline state has been
        // checked.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // With no active network, the dashboard shows the no-internet panel instead of loading.
        assertEquals(View.VISIBLE, main.noInternetLayout.getVisibility());
        main.retryButton.performClick();
        // Retry while still offline only repeats the unavailable toast.
        assertEquals(main.getString(R.string.internet_unavailable), ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        main.retryButton.performClick();
        // Back online, retry must load the dashboard and hide the panel.
        assertEquals(View.GONE, dashboard(controller).noInternetLayout.getVisibility());
    }

    @Test
    public void everyDrawerItemOpensItsScreenAndTheHeaderShowsTheUser() throws Exception {
        String id = hostel().get("id");
        MainActivity main = dashboard(Robolectric.buildActivity(MainActivity.class).setup());
        // The drawer header shows the name with the user type in brackets, the email, the hostel
        // id behind "GR-", and a lettered avatar.
        assertEquals("Asha (owner)", ((TextView) main.findViewById(R.id.username_nav)).getText().toString());
        assertEquals("asha@hostel.test", ((TextView) main.findViewById(R.id.useremil_nav)).getText().toString());
        assertEquals("STAYDESK ID (GR-" + id + ")", ((TextView) main.findViewById(R.id.tv_gymID_nav)).getText().toString());
        assertTrue(((ImageView) main.findViewById(R.id.naviv_userpro)).getDrawable() instanceof TextDrawable);

        // Each drawer item id paired with the screen it must start. Both nav_memberadd and
        // nav_allotroom open AllotRoom.
        Object[][] items = {{R.id.nav_managelib, ManageHostel.class}, {R.id.nav_refer, ReferEarn.class},
                {R.id.nav_usermgt, UserManagment.class}, {R.id.nav_faqs, NeedHelpAct.class},
                {R.id.nav_enrollFee, ManageEnrollFee.class}, {R.id.nav_graph, CGraph.class},
                {R.id.nav_taxmgt, TaxManagment.class}, {R.id.nav_planmgt, ManagePlan.class},
                {R.id.nav_membermgt, MemberManagment.class}, {R.id.nav_mgmtinv, InvoiceManagement.class},
                {R.id.nav_enquirymgt, ManageEnquiry.class}, {R.id.nav_addroom, AddRoom.class},
                {R.id.nav_allotroom, AllotRoom.class}, {R.id.nav_manageroom, ManageRoom.class},
                {R.id.nav_addbooking, ManageBooking.class}, {R.id.nav_floor, FloorManagement.class},
                {R.id.nav_rtype, RoomTypeMgmt.class}, {R.id.nav_export_mem_data, ViewExcel.class},
                {R.id.nav_memberadd, AllotRoom.class}, {R.id.nav_memberaddon, AddMember.class},
                {R.id.nav_smshistory, SmsHistory.class}, {R.id.nav_smstemplate, ManageSMSTemplate.class},
                {R.id.nav_complaint, MComplain.class}, {R.id.nav_expense, ExpenseManager.class},
                {R.id.nav_aboutus, AboutUs.class}, {R.id.nav_subscription, Subscription.class}};
        for (Object[] item : items) {
            // performIdentifierAction runs the drawer's item handler as a tap would, so each one
            // must start its screen straight away.
            main.navMenu.performIdentifierAction((Integer) item[0], 0);
            assertEquals(((Class<?>) item[1]).getName(), nextStarted(main));
        }
        main.navMenu.performIdentifierAction(R.id.nav_rateus, 0);
        assertEquals(Intent.ACTION_VIEW + " https://play.google.com/store/apps/details?id=com.fenbevex.gohostel", nextStarted(main));
        main.navMenu.performIdentifierAction(R.id.nav_share, 0);
        // The share item opens a chooser intent, which has no data, so its data prints as "null".
        assertEquals(Intent.ACTION_CHOOSER + " null", nextStarted(main));
    }

    @Test
    public void thePermissionStringFromTheBackendHidesDrawerItems() throws Exception {
        hostel();
        // The backend reads the owner row, so it is changed under the Db monitor before the
        // dashboard asks for it.
        synchronized (db) {
            owner.put("permission", "home,1,1,1,1,1,1,0,1,1,1,1,1,0~slider,0,0,0~security,2~user,2,0,0~plan,2,0,0~tax,1,1,1"
                    + "~member,0,1,1,1,1,1,1,1,1~sms,0,1~invoice,1~export,2~enquiry,1,1,1,1,1~room,1,0,1,1,0");
        }
        MainActivity main = dashboard(Robolectric.buildActivity(MainActivity.class).setup());
        // The permission string is copied into the session as it arrived. The drawer items are
        // hidden or shown from it.
        assertEquals(owner.get("permission"), main.getSharedPreferences("appSession", Context.MODE_PRIVATE).getString("permission", ""));
        int[] hidden = {R.id.nav_graph, R.id.nav_expense, R.id.nav_enrollFee, R.id.nav_usermgt, R.id.nav_planmgt,
                R.id.nav_export_mem_data, R.id.nav_memberadd, R.id.nav_smstemplate, R.id.nav_manageroom, R.id.nav_allotroom, R.id.nav_floor};
        for (int id : hidden) {
            assertFalse(main.navMenu.findItem(id).getTitle().toString(), main.navMenu.findItem(id).isVisible());
        }
        int[] shown = {R.id.nav_taxmgt, R.id.nav_membermgt, R.id.nav_smshistory, R.id.nav_mgmtinv, R.id.nav_rtype, R.id.nav_addroom};
        for (int id : shown) {
            assertTrue(main.navMenu.findItem(id).getTitle().toString(), main.navMenu.findItem(id).isVisible());
        }
        // The add-member and slider-settings icons in the bar must also be hidden by these flags.
        assertEquals(View.GONE, main.addMemberIcon.getVisibility());
        assertEquals(View.GONE, main.sliderSettingIcon.getVisibility());
    }

    @Test
    public void theChosenThemeIsStoredAndAppliedOnEveryScreen() throws Exception {
        hostel();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        dashboard(controller).navMenu.performIdentifierAction(R.id.nav_selecttheme, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView themes = dialog.findViewById(R.id.theme_rv);
        // Exact measure specs give the theme list a 2000 × 500 box, so the holder at position 2
        // exists to be tapped.
        themes.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        themes.layout(0, 0, 2000, 500);
        themes.findViewHolderForAdapterPosition(2).itemView.performClick();
        dialog.findViewById(R.id.btn_ok).performClick();

        // The chosen position is stored as sTheme in selectedLib. The activity is recreated to
        // apply it, so controller.get() is read again.
        assertEquals("2", controller.get().getSharedPreferences("selectedLib", Context.MODE_PRIVATE).getString("sTheme", ""));
        int red = controller.get().getColor(R.color.Red);
        idleUntil(() -> primaryColor(controller.get()) == red);
        // A freshly built AboutUs must also take the red primary colour, so the stored theme
        // applies beyond the dashboard.
        assertEquals(red, primaryColor(Robolectric.buildActivity(AboutUs.class).setup().get()));
    }

    private static int primaryColor(Activity activity) {
        TypedValue value = new TypedValue();
        // Resolves colorPrimary through the activity's current theme. The resolved colour is in
        // data.
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    @Test
    public void theCreditSheetsShowTheMessageCountsAndOpenTheLogs() throws Exception {
        String id = hostel().get("id");
        // 100 SMS credits and one SMS log entry: 100 − 1 = 99 left, the number on the bar's badge.
        row(db, "sms_credits", "hostel_id", id, "type", "sms", "credits", "100");
        row(db, "sms_log", "hostel_id", id, "type", "sms", "name", "Kiran", "mobile", "9800000003", "message", "Rent due");
        // A WhatsApp log entry without any credits row, so that sheet shows 0 credits, 0 left and
        // 1 used.
        row(db, "sms_log", "hostel_id", id, "type", "wsms", "name", "Kiran", "mobile", "9800000003", "message", "Rent due");
        MainActivity main = dashboard(Robolectric.buildActivity(MainActivity.class).setup());
        assertEquals("99", main.cartBadge.getText().toString());

        main.smsIcon.performClick();
        assertEquals("100 99 1", dialogText(R.id.tv_creditmsg) + " " + dialogText(R.id.tv_leftmsg) + " " + dialogText(R.id.tv_usedmsg));
        // Each sheet's log button opens its own history screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_viewLog).performClick();
        assertEquals(SmsHistory.class.getName(), nextStarted(main));

        main.whatsappIcon.performClick();
        assertEquals("0 0 1", dialogText(R.id.tv_creditmsg) + " " + dialogText(R.id.tv_leftmsg) + " " + dialogText(R.id.tv_usedmsg));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_viewLog).performClick();
        assertEquals(WhatsappHistory.class.getName(), nextStarted(main));
    }

    /** The owner's hostel already chosen, as it is from the second start on. */
    private ActivityController<MainActivity> opened(Intent intent) throws Exception {
        // Selecting the hostel beforehand means the dashboard starts with its data, as on a second
        // start. The row map is turned into the JSON that Hostel reads.
        ManageHostel.selectHostel(RuntimeEnvironment.getApplication(), new Hostel(new JSONObject(hostel())));
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** MainActivity as the splash opens it for a signed-in owner. */
    private MainActivity fromSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper by 3.5 seconds so the splash's delayed start runs. Its intent
        // then opens MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        return opened(shadowOf(splash).getNextStartedActivity()).get();
    }

    @Test
    public void fromTheSplashTheVersionCodeIsCheckedAndANewerVersionShowsTheBanner() throws Exception {
        // A settings row with version_code 2 and no forced update must only show the update banner
        // with its message.
        row(db, "settings", "version_code", "2", "min_version_code", "1", "force_update", "0", "message", "Version 2 is out");
        MainActivity main = fromSplash();
        idleUntil(() -> main.updateLayout.getVisibility() == View.VISIBLE);
        assertEquals("Version 2 is out", main.updateMsgText.getText().toString());
        main.newVersionText.performClick();
        assertEquals(Intent.ACTION_VIEW + " https://play.google.com/store/apps/details?id=com.fenbevex.gohostel", nextStarted(main));
    }

    @Test
    public void theVersionCheckShowsMaintenanceAForcedUpdateOrExpiresATooOldVersion() throws Exception {
        // Maintenance on must show an alert carrying the maintenance message.
        Map<String, String> settings = row(db, "settings", "maintenance", "1", "maintenance_msg", "Back at noon");
        fromSplash();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Back at noon", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        synchronized (db) {
            // Changes the same settings row under the monitor, so the next splash start sees a
            // forced update to version 3.
            settings.putAll(Map.of("maintenance", "0", "version_code", "3", "force_update", "1", "message", "Please update"));
        }
        fromSplash();
        idleUntil(() -> "Update Available".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));

        synchronized (db) {
            // Raising the minimum version to 2 makes the app too old. The dashboard must finish
            // and start ExpireApp.
            settings.put("min_version_code", "2");
        }
        MainActivity main = fromSplash();
        idleUntil(main::isFinishing);
        Intent expired = shadowOf(main).getNextStartedActivity();
        ExpireApp expire = Robolectric.buildActivity(ExpireApp.class, expired).setup().get();
        assertEquals(expire.getString(R.string.expire_app), ((TextView) expire.findViewById(R.id.content)).getText().toString());
        expire.onBackPressed();
        // ExpireApp ignores back, so the user cannot get around the expiry screen.
        assertFalse(expire.isFinishing());
    }

    @Test
    public void theVersionItemComparesTheAppWithTheAppStorePage() throws Exception {
        MainActivity main = opened(new Intent()).get();
        // The store version is static and shared, so it is reset in finally even if the wait
        // fails.
        Backend.storeVersion = "1.1";
        try {
            main.navMenu.performIdentifierAction(R.id.nav_vname, 0);
            // The store check runs after a delay. Advancing two seconds lets it run before waiting
            // for the alert.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            idleUntil(() -> "New version available".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        } finally {
            Backend.storeVersion = "1.0";
        }
        // The positive button of the new-version alert must open the store page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_VIEW + " https://play.google.com/store/apps/details?id=com.fenbevex.gohostel", nextStarted(main));
    }

    @Test
    public void backAsksBeforeLeavingAndLogoutClearsTheSession() throws Exception {
        MainActivity main = dashboard(opened(new Intent()));
        main.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to Exit?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        // The negative button only dismisses the exit dialog. The dashboard stays open.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing() || main.isFinishing());

        // Confirming logout starts the login screen, clears every appSession entry and finishes
        // the dashboard.
        main.logoutIcon.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), nextStarted(main));
        assertTrue(main.getSharedPreferences("appSession", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(main.isFinishing());
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        // Firing the reminder alarm after logout must post no notification, since no session is
        // left.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void anExpiredOnlineSubscriptionIsCancelledAndTheUpgradeDialogLeadsToSubscription() throws Exception {
        // An online-paid subscription with an expiry long past. The dashboard must cancel it on
        // open.
        Map<String, String> sub = row(db, "subscriptions", "hostel_id", "1", "sub_id", "business", "sub_ord_id", "order_1",
                "sub_p_mode", "Online Payment", "sub_expire", "2020-01-01", "sub_status", "active");
        MainActivity main = opened(new Intent()).get();
        idleUntil(() -> "Your subscription has expired".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("cancel", sub.get("sub_status"));
        // The default "?" tells a missing key apart from the empty id that cancelling must leave.
        assertEquals("", main.getSharedPreferences("selectedLib", Context.MODE_PRIVATE).getString("user_Sub_ID", "?"));

        main.navMenu.performIdentifierAction(R.id.nav_planmgt, 0);
        // Plan management is blocked without a subscription: no screen starts, and an upgrade
        // dialog opens instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(Subscription.class.getName(), nextStarted(main));
        // The subscription row is marked cancelled, not removed, and no new one is added.
        assertEquals(1, db.table("subscriptions").size());
    }

    @Test
    public void withoutAnExpiryFewerThanFiveMembersAreFreeAndAnExpiryCountsItsLastDay() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences selected = main.getSharedPreferences("selectedLib", Context.MODE_PRIVATE);
        String today = LocalDate.now().toString();
        selected.edit().putString("allMembers", "4").commit();
        // An empty expiry is valid only while allMembers is below five: 4 passes and 5 fails.
        assertTrue(main.isSubscriptionValid(today, ""));
        selected.edit().putString("allMembers", "5").commit();
        assertFalse(main.isSubscriptionValid(today, ""));
        // An expiry of today still counts as valid. Yesterday's does not.
        assertTrue(main.isSubscriptionValid(today, today));
        assertFalse(main.isSubscriptionValid(today, LocalDate.now().minusDays(1).toString()));
    }

    @Test
    public void extrasWithoutAnActKeyOpenThePlainDashboard() throws Exception {
        // Extras without an act key must leave the dashboard open as usual.
        assertFalse(dashboard(opened(new Intent().putExtra("msg", "Renewed"))).isFinishing());
    }

    @Test
    public void aboutUsAndHelpOpenFromTheDrawer() throws Exception {
        MainActivity main = opened(new Intent()).get();
        main.navMenu.performIdentifierAction(R.id.nav_aboutus, 0);
        AboutUs about = Robolectric.buildActivity(AboutUs.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.about_googleplay).performClick();
        assertEquals(Intent.ACTION_VIEW + " https://play.google.com/store/apps/details?id=com.fenbevex.gohostel", nextStarted(about));
        about.findViewById(R.id.s_text_1).performClick();
        // The support number and email open the dialler and the mail app through implicit intents.
        assertEquals(Intent.ACTION_DIAL + " tel:+15550100", nextStarted(about));
        about.findViewById(R.id.s_text_3).performClick();
        assertEquals(Intent.ACTION_SENDTO + " mailto:support@backend.example", nextStarted(about));
        about.onSupportNavigateUp();
        assertTrue(about.isFinishing());

        main.navMenu.performIdentifierAction(R.id.nav_faqs, 0);
        NeedHelpAct help = Robolectric.buildActivity(NeedHelpAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Need Help", help.getSupportActionBar().getTitle().toString());
        help.onSupportNavigateUp();
        assertTrue(help.isFinishing());
    }

    @Test
    public void theFourHourlyAlarmIsSetOnceHoweverOftenTheDashboardOpensAndRemindsOfExpiringPlansAndDues() throws Exception {
        // A plan ending tomorrow and an invoice with a balance of 300 give one item of each for
        // the reminder.
        row(db, "members", "hostel_id", "1", "mname", "Kiran", "expiry_date", LocalDate.now().plusDays(1).toString());
        row(db, "invoices", "hostel_id", "1", "member_id", "1", "total_balance", "300");
        dashboard(opened(new Intent()));
        // Opens the dashboard again a second later. The alarm must still be set only once.
        Thread.sleep(1000); // the second visit a second later
        dashboard(Robolectric.buildActivity(MainActivity.class).setup());
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Repeats every four hours: 4 × 60 × 60 × 1000 = 14,400,000 ms.
        assertEquals(4 * 60 * 60 * 1000L, alarm.getIntervalMs());
        // Firing the alarm must post one notification that counts the expiring plan and the member
        // with dues.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Notification reminder = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("1 plans end within 3 days, 1 members have dues", reminder.extras.getString(Notification.EXTRA_TEXT));
    }
}
