/*
 * Tests adding, listing, selecting and editing hostels for an owner whose session is written
 * straight into shared preferences. Stored hostels are inserted as flat key/value rows. Forms are
 * built from the intents the screens start, and each form is awaited until its country and
 * currency spinners are filled. Assertions compare what the forms show against stored values. They
 * also check which hostel ends up selected in the "selectedLib" preferences.
 */
package com.fenbevex.gohostel.hostel.activity;

import static com.fenbevex.gohostel.TestSupport.emptyBackend;
import static com.fenbevex.gohostel.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;
import com.google.android.material.navigation.NavigationView;
import com.fenbevex.gohostel.dashborad.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import stub.backend.Db;

@RunWith(RobolectricTestRunner.class)
public class HostelTest {

    /**
     * The stub backend, recreated for every test.
     */
    private Db db;
    /**
     * The owner's user id. It is stored as both uid and muid in the session and written into every
     * seeded hostel.
     */
    private String muid;

    @Before
    public void setUp() throws Exception {
        db = emptyBackend();
        Map<String, String> owner = new HashMap<>();
        owner.put("name", "Asha");
        owner.put("u_type", "owner");
        owner.put("status", "active");
        // Inserts hold db's monitor, as storedHostel does, so they don't interleave with other
        // code synchronized on db.
        synchronized (db) {
            muid = db.insert("users", owner).get("id");
        }
        // commit() writes synchronously, so the session is in place before any activity reads it
        // on creation.
        RuntimeEnvironment.getApplication().getSharedPreferences("appSession", Context.MODE_PRIVATE).edit()
                .putString("uid", muid).putString("muid", muid).putString("name", "Asha").putString("account_type", "owner")
                .putString("lib_id", "").putString("show", "no").commit();
    }

    /**
     * Creates a stored hostel owned by the test user and returns the inserted row, with libKey
     * copied from its new id. The fixed values give the editing test known times and late-fee
     * settings to expect in the form.
     */
    private Map<String, String> storedHostel(String name, String city) {
        Map<String, String> row = new HashMap<>();
        String[] values = {"muid", muid, "orgName", name, "displayName", name, "orgAddress", "1 Main Road", "orgAddress2", "",
                "city", city, "state", "Kerala", "country", "Nepal", "currency", "Rupees", "orgPhone", "0471000000",
                "orgOwnerNo", "9800000002", "orgEmail", "", "website", "", "orgGST", "", "autoMessage", "yes", "showFlag", "0",
                "tnc", "", "orgType", "home", "lateFee", "yes", "lateAmount", "50", "lateAmountType", "amount",
                "lateFeeType", "perday", "timeIn", "06:30:00", "timeOut", "22:00:00", "logo", "", "created_on", "2024-01-10"};
        // The array alternates key and value, so it is walked two at a time; an odd length would
        // throw on values[i + 1].
        for (int i = 0; i < values.length; i += 2) {
            row.put(values[i], values[i + 1]);
        }
        synchronized (db) {
            row = db.insert("hostels", row);
            row.put("libKey", row.get("id"));
        }
        return row;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String spinner(AddHostel form, int id) {
        // String.valueOf turns a missing selection into "null" instead of throwing.
        return String.valueOf(((android.widget.Spinner) form.findViewById(id)).getSelectedItem());
    }

    /** The form once view_currency.php's country and currency lists are in its spinners. */
    private static AddHostel form(Intent intent) throws InterruptedException {
        AddHostel form = Robolectric.buildActivity(AddHostel.class, intent).setup().get();
        // Both spinner adapters are filled asynchronously; until they exist, the form's spinners
        // hold nothing.
        idleUntil(() -> form.countryAdapter != null && form.currencyAdapter != null);
        // Runs posted main-thread work so the spinner selections are applied before the form is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    /**
     * Opens the time picker, sets the time and presses the positive button. Idling then lets the
     * chosen time reach the text view.
     */
    private static void pickTime(AddHostel form, int id, int hour, int minute) {
        form.findViewById(id).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anOwnerAddsAHostelWithItsLogoAndTheDashboardSelectsIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no hostel yet, the dashboard shows the empty panel whose button starts AddHostel.
        idleUntil(() -> main.findViewById(R.id.lib_not).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.btn_addlib).performClick();
        AddHostel form = form(shadowOf(main).getNextStartedActivity());
        // Without stored values, the form defaults to the first country and currency asserted
        // here.
        assertEquals("India", spinner(form, R.id.sp_ucountry));
        assertEquals("Rupees", spinner(form, R.id.sp_ucurrency));

        ((RadioButton) form.findViewById(R.id.rb_business)).setChecked(true);
        type(form, R.id.et_orgName, "Sunrise Hostel");
        type(form, R.id.et_displayName, "Sunrise");
        type(form, R.id.et_orgAddress, "12 Lake Road");
        type(form, R.id.et_orgcity, "Kochi");
        type(form, R.id.et_orgstate, "Kerala");
        type(form, R.id.et_orgPhone, "0484000000");
        type(form, R.id.et_orgOwnerNo, "9800000002");
        pickTime(form, R.id.tv_timein, 14, 5);
        // 14:05 is shown in 12-hour form as "2:05 PM" and later stored as "14:05:00".
        assertEquals("2:05 PM", text(form, R.id.tv_timein));
        // A real 8x8 PNG gives the form decodable image bytes behind the content URI.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri logo = Uri.parse("content://gallery.test/images/7");
        shadowOf(form.getContentResolver()).registerInputStream(logo, new ByteArrayInputStream(png.toByteArray()));
        form.findViewById(R.id.upload_img).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(logo));
        form.findViewById(R.id.btn_submit).performClick();
        idleUntil(form::isFinishing);

        Map<String, String> stored = db.first("hostels", Db.eq("orgName", "Sunrise Hostel"));
        // One joined string checks the fields: owner id, the business radio, the default country
        // and currency, and the 24-hour time. It also checks the autoMessage and showFlag values
        // the test expects when those fields are left untouched.
        assertEquals(muid + " business India Rupees 14:05:00 no 1", stored.get("muid") + " " + stored.get("orgType") + " "
                + stored.get("country") + " " + stored.get("currency") + " " + stored.get("timeIn") + " "
                + stored.get("autoMessage") + " " + stored.get("showFlag"));
        // The stored logo name is the name the upload was recorded under.
        assertEquals(stored.get("logo"), db.table("uploads").get(0).get("name"));

        // A fresh dashboard must pick the new hostel on its own, showing its display name and
        // saving its id as the selected hostel.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> "Sunrise".equals(text(again.get(), R.id.toolbar_appname)));
        assertEquals(stored.get("id"), again.get().getSharedPreferences("selectedLib", Context.MODE_PRIVATE).getString("libId", ""));
    }

    @Test
    public void theFormAsksForTheNameBeforeSending() throws Exception {
        // A plain intent opens the form in add mode.
        AddHostel form = form(new Intent());
        ((RadioButton) form.findViewById(R.id.rb_home)).setChecked(true);
        form.findViewById(R.id.btn_submit).performClick();
        // The name check fails before anything is sent; idling afterwards confirms no late insert
        // arrives.
        assertEquals("Enter Organization Name", ((EditText) form.findViewById(R.id.et_orgName)).getError().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(db.table("hostels").isEmpty());
    }

    @Test
    public void manageHostelListsTheOwnersHostelsAndChoosingOneSelectsIt() throws Exception {
        storedHostel("Sunrise Hostel", "Kochi");
        Map<String, String> second = storedHostel("Lakeview Hostel", "Pune");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selects the drawer item directly instead of opening the drawer.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().findItem(R.id.nav_managelib));
        ManageHostel manage = Robolectric.buildActivity(ManageHostel.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = manage.findViewById(R.id.rv_hostel);
        idleUntil(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Position 1 is the second hostel inserted, so the list follows insertion order.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Lakeview Hostel Pune", text(row, R.id.tv_hostelName) + " " + text(row, R.id.tv_hostelAddress));

        // Choosing a hostel saves its id as selected, restarts the dashboard and finishes the
        // list.
        row.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
        assertEquals(second.get("id"), manage.getSharedPreferences("selectedLib", Context.MODE_PRIVATE).getString("libId", ""));
        assertTrue(manage.isFinishing());
    }

    /**
     * Overload of text for views inside a list row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void editingFillsTheFormFromTheStoredHostelAndStoresTheChanges() throws Exception {
        Map<String, String> hostel = storedHostel("Sunrise Hostel", "Kochi");
        // Sets a logo on the live row so the edit form starts with an image to cancel.
        hostel.put("logo", "sunrise.png");
        ManageHostel manage = Robolectric.buildActivity(ManageHostel.class).setup().get();
        RecyclerView list = manage.findViewById(R.id.rv_hostel);
        idleUntil(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_edit).performClick();
        AddHostel form = form(shadowOf(manage).getNextStartedActivity());

        assertEquals("Sunrise Hostel", text(form, R.id.et_orgName));
        // Stored values are converted for display: "06:30:00" becomes "6:30 AM", "22:00:00"
        // becomes "10:00 PM", "perday" becomes "Per day" and "amount" becomes "Amount".
        assertEquals("6:30 AM 10:00 PM Per day Amount 50", text(form, R.id.tv_timein) + " " + text(form, R.id.tv_timeout) + " "
                + text(form, R.id.tv_latetype) + " " + text(form, R.id.tv_lateAmttype) + " " + text(form, R.id.et_lateAmt));
        // orgType "home" checks rb_home, and showFlag "0" checks rb_showno.
        assertTrue(((RadioButton) form.findViewById(R.id.rb_home)).isChecked());
        assertTrue(((RadioButton) form.findViewById(R.id.rb_showno)).isChecked());
        // The stored country overrides the form's default selection.
        assertEquals("Nepal", spinner(form, R.id.sp_ucountry));

        type(form, R.id.et_orgcity, "Thrissur");
        // Cancelling the image clears the logo; the expected string below therefore ends in a
        // trailing space for an empty logo.
        form.findViewById(R.id.cancle_image).performClick();
        form.findViewById(R.id.btn_submit).performClick();
        idleUntil(form::isFinishing);
        // The row map is updated in place. The time goes back in its stored 24-hour form and the
        // late-fee fields are unchanged.
        assertEquals("Thrissur Nepal 06:30:00 perday yes ", hostel.get("city") + " " + hostel.get("country") + " "
                + hostel.get("timeIn") + " " + hostel.get("lateFeeType") + " " + hostel.get("lateFee") + " " + hostel.get("logo"));
        // Editing updates the existing row and adds none.
        assertEquals(1, db.table("hostels").size());
    }
}
