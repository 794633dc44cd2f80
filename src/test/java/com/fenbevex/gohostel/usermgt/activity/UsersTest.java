/*
 * Tests user management. UserManagment lists the hostel's staff and deletes by changing status;
 * AddUser creates or edits a staff user with a permission grid; and LoginActivity signs a staff
 * user in so the dashboard drawer can be checked against the stored permissions. Staff rows are
 * seeded through staff with SOME, whose twelve tilde-separated segments match the twelve rows of
 * the grid. The add test expects exactly SOME back, showing that a ticked box stores 1 and an
 * unticked one stores 2. setUp signs in an owner with every permission.
 */
package com.fenbevex.gohostel.usermgt.activity;

import static com.fenbevex.gohostel.TestSupport.emptyBackend;
import static com.fenbevex.gohostel.TestSupport.idleUntil;
import static com.fenbevex.gohostel.Taps.optionsMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.HostelOwner;
import com.fenbevex.gohostel.dashborad.activity.MainActivity;
import com.fenbevex.gohostel.window.LoginActivity;
import com.fenbevex.gohostel.member.activity.Seeds;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import stub.backend.Db;

@RunWith(RobolectricTestRunner.class)
public class UsersTest {

    /** Home: live members and total collection; SMS templates; adding rooms; nothing else. */
    private static final String SOME = "home,1,2,2,2,2,2,1,2,2,2,2,2~slider,2,2,2~security,2,2~user,2,2,2~plan,2,2,2"
            + "~tax,2,2,2~member,2,2,2,2,2,2,2,2,2~sms,1,2~invoice,2,2~export,2,2~enquiry,2,2,2,2~room,1,2,2,2,2";

    private Db db;
    private Map<String, String> hostel;

    @Before
    public void setUp() throws Exception {
        db = emptyBackend();
        hostel = HostelOwner.signIn(db, HostelOwner.ALL);
    }

    /**
     * Builds a staff row for the owner's hostel: the email is the lower-cased name under the test
     * domain, and the phone is 97, then the name's length, then seven zeros, so a five-letter name
     * gives 9750000000.
     */
    private Map<String, String> staff(String name, String muid, String status) {
        return Seeds.row(db, "users", "name", name, "email", name.toLowerCase() + "@hostel.test",
                "phone", "97" + name.length() + "0000000", "password", "pw2", "u_type", "operator", "muid", muid,
                "hostel_id", hostel.get("id"), "permission", SOME, "status", status);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Picks a checkbox by grid row and by position inside that row's ll_perms; row 0 is SOME's
     * first segment, row 7 the sms segment and row 11 the room segment.
     */
    private static CheckBox box(AddUser screen, int row, int index) {
        RecyclerView grid = screen.findViewById(R.id.rv_permission);
        return (CheckBox) ((ViewGroup) grid.getChildAt(row).findViewById(R.id.ll_perms)).getChildAt(index);
    }

    private static AddUser openForm(Intent intent) throws InterruptedException {
        AddUser form = Robolectric.buildActivity(AddUser.class, intent).setup().get();
        RecyclerView grid = form.findViewById(R.id.rv_permission);
        // All twelve rows must be bound before any box is read, because getChildAt sees only bound
        // rows.
        idleUntil(() -> grid.getChildCount() == 12);
        return form;
    }

    @Test
    public void theOwnerSeesTheHostelsActiveUsersAndDeletesOneOnceConfirmed() throws Exception {
        // Only the active row under the owner's muid should be listed; the deactive row and the
        // row under muid 77 are left out.
        Map<String, String> kiran = staff("Kiran", hostel.get("muid"), "active");
        staff("Gone", hostel.get("muid"), "deactive");
        staff("Elsewhere", "77", "active");
        UserManagment manage = Robolectric.buildActivity(UserManagment.class).setup().get();
        RecyclerView list = manage.findViewById(R.id.rv_manageUser);
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals("Kiran", ((TextView) list.getChildAt(0).findViewById(R.id.tv_uName)).getText().toString());

        // Delete asks for confirmation first, and only the positive button goes ahead.
        list.getChildAt(0).findViewById(R.id.btn_deleteUser).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(manage::isFinishing);
        assertEquals(UserManagment.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
        // Deletion sets status to deactive instead of removing the row; the assertion reads the
        // map Seeds.row returned, so it relies on that map being the stored row.
        assertEquals("deactive", kiran.get("status"));
    }

    @Test
    public void theOwnerAddsAStaffUserWithTheTickedPermissions() throws Exception {
        UserManagment manage = Robolectric.buildActivity(UserManagment.class).setup().get();
        shadowOf(manage).clickMenuItem(R.id.menu_adduser);
        // Gives the Intent started from the menu a second to be posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        AddUser form = openForm(shadowOf(manage).getNextStartedActivity());
        type(form, R.id.et_uName, "Kiran");
        type(form, R.id.et_uPhone, "9700000001");
        type(form, R.id.et_uEmail, "asha@hostel.test");
        type(form, R.id.et_uPwd, "pw2");
        type(form, R.id.et_ucnfPwd, "pw2");
        form.findViewById(R.id.btn_submit).performClick();
        // The missing user type is reported in a snackbar, found through the decor view.
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = form.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals("Select User Type", message.getText().toString());

        ((Spinner) form.findViewById(R.id.sp_uType)).setSelection(2);
        // Position 2 of the type spinner is stored as operator; idling lets the selection settle
        // before boxes are ticked.
        shadowOf(Looper.getMainLooper()).idle();
        // The four ticks (row 0 at positions 0 and 6, row 7 at 0, row 11 at 0) are exactly the 1
        // flags in SOME, so the stored string must equal SOME.
        box(form, 0, 0).setChecked(true);
        box(form, 0, 6).setChecked(true);
        box(form, 7, 0).setChecked(true);
        box(form, 11, 0).setChecked(true);
        assertEquals("Total Collection", box(form, 0, 6).getText().toString());
        form.findViewById(R.id.btn_submit).performClick();
        // Waits for the request to end rather than for the form to finish, since this attempt is
        // expected to fail.
        idleUntil(() -> !form.progressDialog.isShowing());
        assertFalse(form.isFinishing()); // the owner's email is taken
        type(form, R.id.et_uEmail, "kiran@hostel.test");
        form.findViewById(R.id.btn_submit).performClick();
        idleUntil(form::isFinishing);

        Map<String, String> stored = db.first("users", Db.eq("email", "kiran@hostel.test"));
        assertEquals(SOME, stored.get("permission"));
        assertEquals("operator", stored.get("u_type"));
        // The new user takes the owner's muid and hostel id.
        assertEquals(hostel.get("muid"), stored.get("muid"));
        assertEquals(hostel.get("id"), stored.get("hostel_id"));
    }

    @Test
    public void aUserWithoutPermissionsIsOfferedNoAdd() {
        HostelOwner.signIn(db, "");
        assertNull(optionsMenu(Robolectric.buildActivity(UserManagment.class).setup().get()).findItem(R.id.menu_adduser));
    }

    @Test
    public void anEditedUserKeepsTheStoredFlagsUntilChanged() throws Exception {
        Map<String, String> kiran = staff("Kiran", hostel.get("muid"), "active");
        UserManagment manage = Robolectric.buildActivity(UserManagment.class).setup().get();
        RecyclerView list = manage.findViewById(R.id.rv_manageUser);
        idleUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.btn_editUser).performClick();
        AddUser form = openForm(shadowOf(manage).getNextStartedActivity());
        // The form is filled from the stored row: the phone built by staff, and the row 7 boxes
        // from the sms,1,2 segment.
        assertEquals("9750000000", ((EditText) form.findViewById(R.id.et_uPhone)).getText().toString());
        assertTrue(box(form, 7, 0).isChecked());
        assertFalse(box(form, 7, 1).isChecked());

        // Ticking row 7 position 1 turns only that flag from 2 to 1; every other stored flag must
        // be written back unchanged.
        box(form, 7, 1).setChecked(true);
        type(form, R.id.et_uName, "Kiran Rao");
        type(form, R.id.et_uPwd, "pw3");
        type(form, R.id.et_ucnfPwd, "pw3");
        form.findViewById(R.id.btn_submit).performClick();
        idleUntil(form::isFinishing);
        assertEquals("Kiran Rao", kiran.get("name"));
        assertEquals("pw3", kiran.get("password"));
        assertEquals(SOME.replace("sms,1,2", "sms,1,1"), kiran.get("permission"));
    }

    @Test
    public void aStaffUserSignsInAndTheDrawerShowsOnlyWhatTheirPermissionsAllow() throws Exception {
        staff("Kiran", hostel.get("muid"), "active");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_loginEmail, "kiran@hostel.test");
        type(login, R.id.et_loginPwd, "pw2");
        login.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        // The hostel is chosen before MainActivity is built from the Intent that login started.
        HostelOwner.choose(hostel.get("id"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        Menu drawer = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        // Hiding user management signals that the permissions have reached the drawer, so the
        // checks below run only after that.
        idleUntil(() -> !drawer.findItem(R.id.nav_usermgt).isVisible());

        // The item title is the assertion message, so a failure names the item; these three are
        // the ones SOME's comment allows.
        for (int id : new int[]{R.id.nav_graph, R.id.nav_smstemplate, R.id.nav_addroom}) {
            assertTrue(drawer.findItem(id).getTitle().toString(), drawer.findItem(id).isVisible());
        }
        for (int id : new int[]{R.id.nav_expense, R.id.nav_smshistory, R.id.nav_planmgt, R.id.nav_taxmgt,
                R.id.nav_enrollFee, R.id.nav_mgmtinv, R.id.nav_export_mem_data, R.id.nav_membermgt,
                R.id.nav_memberadd, R.id.nav_enquirymgt, R.id.nav_manageroom, R.id.nav_floor, R.id.nav_rtype}) {
            assertFalse(drawer.findItem(id).getTitle().toString(), drawer.findItem(id).isVisible());
        }
    }
}
