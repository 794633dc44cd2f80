package com.fenbevex.gohostel;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stub.backend.Db;

/** Stores an owner and their hostel, and the "appSession" and "selectedLib" that signing in and choosing it leave. */
public final class SignedIn {

    public static final String ALL = "home,1,1,1,1,1,1,1,1,1,1,1,1,1~slider,1,1,1~security,1~user,1,1,1~plan,1,1,1"
            + "~tax,1,1,1~member,1,1,1,1,1,1,1,1,1~sms,1,1~invoice,1~export,1~enquiry,1,1,1,1,1~room,1,1,1,1,1";

    private SignedIn() {
    }

    /** The owner's row, with the hostel's id added under "hostel_id". */
    public static Map<String, String> owner(Db db) {
        Map<String, String> owner = new HashMap<>();
        owner.put("name", "Asha");
        owner.put("email", "asha@hostel.test");
        owner.put("phone", "9800000002");
        owner.put("password", "pw1");
        owner.put("u_type", "owner");
        owner.put("permission", ALL);
        owner.put("status", "active");
        Map<String, String> hostel = new HashMap<>();
        hostel.put("orgName", "Green Stay");
        hostel.put("displayName", "Green Stay");
        synchronized (db) {
            owner = db.insert("users", owner);
            hostel.put("muid", owner.get("id"));
            hostel = db.insert("hostels", hostel);
        }
        owner.put("hostel_id", hostel.get("id"));
        session(owner.get("id"), owner.get("id"), ALL, hostel.get("id"));
        return owner;
    }

    public static void session(String uid, String muid, String permission, String hostelId) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("appSession", Context.MODE_PRIVATE).edit().putString("uid", uid)
                .putString("muid", muid).putString("name", "Asha").putString("account_type", "owner")
                .putString("permission", permission).apply();
        hostel(hostelId);
    }

    /** The hostel chosen in "selectedLib". */
    public static void hostel(String hostelId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("selectedLib", Context.MODE_PRIVATE).edit()
                .putString("libId", hostelId).putString("libName", "Green Stay")
                .putString("libDisplayName", "Green Stay").apply();
    }
}
