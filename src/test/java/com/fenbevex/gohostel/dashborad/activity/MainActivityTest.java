package com.fenbevex.gohostel.dashborad.activity;

import static com.fenbevex.gohostel.TestSupport.emptyBackend;
import static com.fenbevex.gohostel.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.hostel.activity.AddHostel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import stub.backend.Db;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static final String OWNER = "home,1,1,1,1,1,1,1,1,1,1,1,1,1~slider,1,1,1~security,1~user,1,1,1"
            + "~plan,1,1,1~tax,1,1,1~member,1,1,1,1,1,1,1,1,1~sms,1,1~invoice,1~export,1~enquiry,1,1,1,1,1~room,1,1,1,1,1";

    private Db db;
    private Map<String, String> owner;

    @Before
    public void setUp() throws Exception {
        db = emptyBackend();
        owner = signIn(db, OWNER);
    }

    /** A users row and the "appSession" values sign-in stores for it (see Accounts.session). */
    static Map<String, String> signIn(Db db, String permission) {
        Map<String, String> row = new HashMap<>();
        row.put("name", "Asha");
        row.put("email", "asha@hostel.test");
        row.put("phone", "9800000002");
        row.put("password", "pw1");
        row.put("u_type", "owner");
        row.put("permission", permission);
        row.put("status", "active");
        synchronized (db) {
            row = db.insert("users", row);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("appSession", Context.MODE_PRIVATE).edit()
                .putString("uid", row.get("id")).putString("muid", row.get("id")).putString("name", "Asha")
                .putString("email", "asha@hostel.test").putString("phone_no", "9800000002")
                .putString("account_type", "owner").putString("permission", permission).putString("lib_id", "")
                .putString("maxOrg", "1").putString("selfCode", "REF" + row.get("id")).putString("selfPt", "0")
                .putString("show", "no").commit();
        return row;
    }

    static Map<String, String> row(Db db, String table, String... keyValues) {
        Map<String, String> row = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put(keyValues[i], keyValues[i + 1]);
        }
        synchronized (db) {
            return db.insert(table, row);
        }
    }

    /** MainActivity as the app opens it, once the dashboard has arrived (the screen is rebuilt on the way). */
    static MainActivity dashboard(ActivityController<MainActivity> controller) throws InterruptedException {
        idleUntil(() -> controller.get().dashLayout.getVisibility() == View.VISIBLE);
        return controller.get();
    }

    private static String tile(MainActivity main, int position) {
        RecyclerView tiles = main.findViewById(R.id.rv_dash);
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1000, 3000);
        View tile = tiles.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) tile.findViewById(R.id.tv_dash_title)).getText() + "="
                + ((TextView) tile.findViewById(R.id.tv_dash_count)).getText();
    }

    @Test
    public void withoutAHostelTheOwnerIsOfferedToAddOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> main.noLibraryLayout.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.btn_addlib).performClick();
        assertEquals(AddHostel.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOwnersHostelIsSelectedAndItsCountsShowOnTheTiles() throws Exception {
        Map<String, String> hostel = row(db, "hostels", "muid", owner.get("id"), "orgName", "Sunrise Hostel",
                "displayName", "Sunrise", "orgType", "business", "showFlag", "1", "created_on", "2024-01-10", "country", "India");
        String id = hostel.get("id");
        LocalDate today = LocalDate.now();
        row(db, "members", "hostel_id", id, "mname", "Kiran", "expiry_date", today.plusDays(2).toString(), "dob", "2000" + today.toString().substring(4));
        row(db, "members", "hostel_id", id, "mname", "Ravi", "expiry_date", today.minusDays(1).toString());
        row(db, "payments", "hostel_id", id, "amount", "1500");
        row(db, "payments", "hostel_id", id, "amount", "250.50");
        row(db, "invoices", "hostel_id", id, "member_id", "1", "total_balance", "700");

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = dashboard(controller);

        assertEquals("Sunrise", ((TextView) main.findViewById(R.id.toolbar_appname)).getText().toString());
        assertEquals("Live Members=1", tile(main, 0));
        assertEquals("Total Members=2", tile(main, 1));
        assertEquals("Expired=1", tile(main, 2));
        assertEquals("Expiring in 1-3 Days=1", tile(main, 3));
        assertEquals("Total Collection=1750.5", tile(main, 6));
        assertEquals("Due Amount=700", tile(main, 7));
        assertEquals("Birthdays=1", tile(main, 9));
        SharedPreferences cached = main.getSharedPreferences("appDash", Context.MODE_PRIVATE);
        assertEquals("2", cached.getString("dtotal_member", ""));
        SharedPreferences selected = main.getSharedPreferences("selectedLib", Context.MODE_PRIVATE);
        assertEquals(id, selected.getString("libId", ""));
        idleUntil(() -> "2".equals(selected.getString("allMembers", "")));
    }
}
