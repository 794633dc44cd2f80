/*
 * Test fixture that stores an owner and a hostel through the Db and writes the preferences a
 * sign-in would leave, so a screen under test starts as that owner. user inserts the owner row and
 * fills "appSession" with its new id and an empty lib_id. signIn calls user, inserts a hostel
 * whose muid is that id, and then calls choose to point "selectedLib" at it. Inserts hold the Db's
 * lock, as every other writer in these tests does, and commit makes each preference write finish
 * before the call returns.
 */
package com.fenbevex.gohostel;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stub.backend.Db;

/** A stored owner signed in ("appSession" as a sign-in leaves it), with a stored hostel chosen ("selectedLib") or none yet. */
public final class HostelOwner {

    /** Every module's flags set, as an owner's sign-in gives them. */
    public static final String ALL = "home,1,1,1,1,1,1,1,1,1,1,1,1,1~slider,1,1,1~security,1~user,1,1,1"
            + "~plan,1,1,1~tax,1,1,1~member,1,1,1,1,1,1,1,1,1~sms,1,1~invoice,1~export,1~enquiry,1,1,1,1,1~room,1,1,1,1,1";

    private HostelOwner() {
    }

    /** Signs the owner in with the given permission, no hostel chosen yet, and returns the owner's row. */
    public static Map<String, String> user(Db db, String permission) {
        Map<String, String> user = new HashMap<>();
        user.put("name", "Asha");
        user.put("email", "asha@hostel.test");
        user.put("phone", "9800000002");
        user.put("password", "pw1");
        user.put("u_type", "owner");
        user.put("permission", permission);
        user.put("status", "active");
        synchronized (db) {
            // insert hands back the stored row with its generated "id", which then feeds uid, muid
            // and selfCode below.
            user = db.insert("users", user);
        }
        // uid and muid are both the owner's id, and lib_id is empty, so no hostel counts as chosen
        // until choose runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("appSession", Context.MODE_PRIVATE).edit()
                .putString("uid", user.get("id")).putString("muid", user.get("id")).putString("name", "Asha")
                .putString("email", "asha@hostel.test").putString("phone_no", "9800000002")
                .putString("account_type", "owner").putString("permission", permission).putString("lib_id", "")
                .putString("maxOrg", "1").putString("selfCode", "REF" + user.get("id")).putString("selfPt", "0")
                .putString("show", "no").commit();
        return user;
    }

    /** Signs the owner in with the given permission and returns the chosen hostel's row. */
    public static Map<String, String> signIn(Db db, String permission) {
        Map<String, String> user = user(db, permission);
        Map<String, String> hostel = new HashMap<>();
        hostel.put("orgName", "Green Hostel");
        hostel.put("displayName", "Green");
        hostel.put("orgType", "hostel");
        hostel.put("showFlag", "1");
        hostel.put("muid", user.get("id"));
        synchronized (db) {
            hostel = db.insert("hostels", hostel);
        }
        choose(hostel.get("id"));
        return hostel;
    }

    /** The hostel chosen in "selectedLib". */
    public static void choose(String hostelId) {
        // Only libId follows the argument; the name and libsbed are the same for every hostel.
        RuntimeEnvironment.getApplication().getSharedPreferences("selectedLib", Context.MODE_PRIVATE).edit()
                .putString("libId", hostelId).putString("libName", "Green Hostel").putString("libsbed", "1").commit();
    }
}
