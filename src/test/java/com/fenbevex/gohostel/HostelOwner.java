package com.fenbevex.gohostel;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stub.backend.Db;

/** A stored owner signed in ("appSession" as a sign-in leaves it) with a stored hostel chosen ("selectedLib"). */
public final class HostelOwner {

    /** Every module's flags set, as an owner's sign-in gives them. */
    public static final String ALL = "home,1,1,1,1,1,1,1,1,1,1,1,1,1~slider,1,1,1~security,1~user,1,1,1"
            + "~plan,1,1,1~tax,1,1,1~member,1,1,1,1,1,1,1,1,1~sms,1,1~invoice,1~export,1~enquiry,1,1,1,1,1~room,1,1,1,1,1";

    private HostelOwner() {
    }

    /** Signs the owner in with the given permission and returns the chosen hostel's row. */
    public static Map<String, String> signIn(Db db, String permission) {
        Map<String, String> user = new HashMap<>();
        user.put("name", "Asha");
        user.put("email", "asha@hostel.test");
        user.put("phone", "9800000002");
        user.put("password", "pw1");
        user.put("u_type", "owner");
        user.put("permission", permission);
        user.put("status", "active");
        Map<String, String> hostel = new HashMap<>();
        synchronized (db) {
            user = db.insert("users", user);
            hostel.put("orgName", "Green Hostel");
            hostel.put("displayName", "Green");
            hostel.put("orgType", "hostel");
            hostel.put("showFlag", "1");
            hostel.put("muid", user.get("id"));
            hostel = db.insert("hostels", hostel);
        }
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("appSession", Context.MODE_PRIVATE).edit().putString("uid", user.get("id"))
                .putString("muid", user.get("id")).putString("name", "Asha").putString("account_type", "owner")
                .putString("permission", permission).commit();
        app.getSharedPreferences("selectedLib", Context.MODE_PRIVATE).edit().putString("libId", hostel.get("id"))
                .putString("libName", "Green Hostel").putString("libsbed", "1").commit();
        return hostel;
    }
}
