/*
 * Tests sign-up, sign-in, password reset and profile changes against the in-memory backend.
 * LoginActivity holds both the registration and the sign-in forms. Each success is observed as the
 * Intent it starts, read through started, and the session lands in appSession, or in memDetails
 * for members. ForgotPwd and UpdateProfile are driven directly: owner seeds an active owner row,
 * and the profile test writes the session by hand first.
 */
package com.fenbevex.gohostel.window;

import static com.fenbevex.gohostel.TestSupport.emptyBackend;
import static com.fenbevex.gohostel.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.RadioButton;

import org.robolectric.RuntimeEnvironment;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.dashborad.activity.MainActivity;
import com.fenbevex.gohostel.member.userLogin.MemDash;
import com.fenbevex.gohostel.profile.UpdateProfile;
import com.fenbevex.gohostel.member.activity.Seeds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.backend.Db;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private Db db;

    @Before
    public void setUp() throws Exception {
        db = emptyBackend();
    }

    /**
     * Seeds an active owner with an empty permission string; the returned map is read later to see
     * fields the screens change.
     */
    private Map<String, String> owner(String email, String phone, String password) {
        return Seeds.row(db, "users", "name", "Asha", "email", email, "phone", phone, "password", password,
                "u_type", "owner", "permission", "", "status", "active");
    }

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /**
     * getNextStartedActivity removes what it returns, so the Intent is kept in the array the first
     * time the wait condition sees it.
     */
    private static Intent started(LoginActivity login) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void aNewOwnerSignsUpAndIsSignedIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_regName, "Ravi");
        type(login, R.id.et_regEmail, "ravi@hostel.test");
        type(login, R.id.et_regPhone, "9800000001");
        type(login, R.id.et_regPwd, "secret");
        type(login, R.id.et_regCnfPwd, "secret");
        // Registering signs the new owner straight in, with no separate login.
        login.findViewById(R.id.btn_register).performClick();

        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
        Map<String, String> stored = db.first("users", Db.eq("email", "ravi@hostel.test"));
        SharedPreferences session = login.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        assertEquals(stored.get("id"), session.getString("uid", ""));
        assertEquals("Ravi", session.getString("name", ""));
        // A new owner's session holds a permission string of twelve tilde-separated segments.
        assertEquals(12, session.getString("permission", "").split("~").length);
    }

    @Test
    public void theSignUpFormRefusesAMismatchedConfirmation() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_regName, "Ravi");
        type(login, R.id.et_regEmail, "ravi@hostel.test");
        type(login, R.id.et_regPhone, "9800000001");
        type(login, R.id.et_regPwd, "secret");
        type(login, R.id.et_regCnfPwd, "other");
        login.findViewById(R.id.btn_register).performClick();

        // The mismatch is reported on the confirm field and nothing is sent, so the users table
        // stays empty.
        assertEquals("Password do not match", ((EditText) login.findViewById(R.id.et_regCnfPwd)).getError().toString());
        assertTrue(db.table("users").isEmpty());
    }

    @Test
    public void anOwnerSignsInAndAWrongPasswordShowsTheError() throws Exception {
        Map<String, String> owner = owner("asha@hostel.test", "9800000002", "pw1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The sign-in field accepts the phone as well as the email.
        type(login, R.id.et_loginEmail, "9800000002");
        type(login, R.id.et_loginPwd, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong email, phone or password", ShadowToast.getTextOfLatestToast());
        // A wrong password starts no activity.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.et_loginPwd, "pw1");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
        // For a signed-in owner, the session's muid is the owner's own id.
        assertEquals(owner.get("id"),
                login.getSharedPreferences("appSession", Context.MODE_PRIVATE).getString("muid", ""));
    }

    @Test
    public void aMemberSignsInWithTheirPhoneAndReachesTheirDashboard() throws Exception {
        // Members are looked up in the members table, not users.
        Map<String, String> member = Seeds.row(db, "members", "mname", "Kiran", "contact", "9800000003",
                "hostel_id", "1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_loginEmail, "9800000003");
        // The contact number goes into both fields, and the member radio below must be ticked
        // before login so the member path is taken.
        type(login, R.id.et_loginPwd, "9800000003");
        ((RadioButton) login.findViewById(R.id.rb_member)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();

        assertEquals(MemDash.class.getName(), started(login).getComponent().getClassName());
        SharedPreferences details = login.getSharedPreferences("memDetails", Context.MODE_PRIVATE);
        assertEquals(member.get("id"), details.getString("id", ""));
        assertEquals("yes", details.getString("member", ""));
    }

    @Test
    public void forgotPasswordRecordsAKnownAddressAndRefusesAnUnknownOne() throws Exception {
        Map<String, String> owner = owner("asha@hostel.test", "9800000002", "pw1");
        ForgotPwd forgot = Robolectric.buildActivity(ForgotPwd.class).setup().get();
        ((EditText) forgot.findViewById(R.id.et_forgotemail)).setText("nobody@hostel.test");
        forgot.findViewById(R.id.submit).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No account uses this email address", ShadowToast.getTextOfLatestToast());
        // An unknown address leaves password_resets empty.
        assertTrue(db.table("password_resets").isEmpty());

        ((EditText) forgot.findViewById(R.id.et_forgotemail)).setText("asha@hostel.test");
        forgot.findViewById(R.id.submit).performClick();
        idleUntil(forgot::isFinishing);
        // A known address stores a reset row pointing at the owner's id and closes the screen.
        assertEquals(owner.get("id"), db.table("password_resets").get(0).get("user_id"));
    }

    @Test
    public void theProfileStoresTheChangedNameAndShowsItAgainAndChangesThePassword() throws Exception {
        Map<String, String> owner = owner("asha@hostel.test", "9800000002", "pw1");
        // UpdateProfile is expected to start from the session, so the session is filled in before
        // the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("appSession", Context.MODE_PRIVATE).edit()
                .putString("uid", owner.get("id")).putString("muid", owner.get("id")).putString("name", "Asha")
                .putString("email", "asha@hostel.test").putString("phone_no", "9800000002").apply();
        UpdateProfile profile = Robolectric.buildActivity(UpdateProfile.class).setup().get();
        ((EditText) profile.findViewById(R.id.et_name)).setText("Asha Rao");
        profile.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> "Profile Updated".equals(ShadowToast.getTextOfLatestToast()));

        // A second instance must show the new name, and the backend row must carry it too.
        UpdateProfile again = Robolectric.buildActivity(UpdateProfile.class).setup().get();
        assertEquals("Asha Rao", ((EditText) again.findViewById(R.id.et_name)).getText().toString());
        assertNotNull(db.first("users", Db.eq("name", "Asha Rao")));

        ((EditText) again.findViewById(R.id.et_new_password)).setText("pw2");
        ((EditText) again.findViewById(R.id.et_cnf_password)).setText("pw2");
        again.findViewById(R.id.btn_chng_pass).performClick();
        idleUntil(() -> "Password Changed".equals(ShadowToast.getTextOfLatestToast()));
        // The owner map returned by owner reflects the changed password.
        assertEquals("pw2", owner.get("password"));
    }
}
