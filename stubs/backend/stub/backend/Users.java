/*
 * Backend stand-in: an owner's staff users (kept in Accounts' users table, so they can sign in)
 * and the list of permissions AddUser's grid shows. Updating and deactivating a user is
 * Accounts' update_user.php.
 */
package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class Users {

    /** Every permission, in the sections and order AddUser's grid takes them: Home, Slider, ..., Rooms. */
    static final String[] PERMISSIONS = {
            "Live Members", "Total Members", "Expired Members", "Expiring in 1-3 Days", "Expiring in 4-7 Days",
            "Expiring in 8-15 Days", "Total Collection", "Due Amount", "Due Reminders", "Birthdays",
            "Anniversaries", "Today's Follow-ups",
            "Add Slider", "Edit Slider", "Slider Status",
            "Edit Security Fee", "View Security Fee",
            "Add User", "Edit User", "Delete User",
            "Add Plan", "Edit Plan", "Delete Plan",
            "Add Tax", "Edit Tax", "Delete Tax",
            "Add Member", "Edit Member", "Delete Member", "Block Member", "Renew Member", "Collect Payment",
            "Shift Member", "Member Profile", "Send Reminder",
            "SMS Templates", "SMS History",
            "View Invoice", "Edit Invoice",
            "Export Members", "Export Reports",
            "Add Enquiry", "Edit Enquiry", "Delete Enquiry", "Follow-ups",
            "Add Room", "Manage and Allot Rooms", "Delete Room", "Room Types", "Floors"};

    private Users() {
    }

    static void register(Backend backend) {
        backend.on("view_user.php", Users::viewUsers);
        backend.on("add_user.php", Users::addUser);
        backend.on("view_permission.php", Users::viewPermissions);
    }

    /** The owner's (muid) active staff users of the hostel. */
    static Object viewUsers(Map<String, String> p, Db db) throws Exception {
        JSONArray answer = new JSONArray();
        for (Map<String, String> user : db.select("users", row -> "active".equals(row.get("status"))
                && !"owner".equals(row.get("u_type")) && Messages.ofHostel(p, row))) {
            JSONObject row = new JSONObject();
            row.put("id", user.get("id"));
            row.put("email", user.get("email"));
            row.put("p", user.get("phone"));
            row.put("p_nam", user.get("name"));
            row.put("u_type", user.get("u_type"));
            row.put("manag_id", user.get("permission"));
            answer.put(row);
        }
        return answer;
    }

    /** A staff user who signs in with the email or phone and password given; "0" if either is taken. */
    static Object addUser(Map<String, String> p, Db db) {
        String email = p.getOrDefault("email", "").trim();
        String phone = p.getOrDefault("phone", "").trim();
        if (email.isEmpty() || phone.isEmpty() || Accounts.findUser(db, email) != null || Accounts.findUser(db, phone) != null) {
            return "0";
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("name", p.getOrDefault("name", ""));
        row.put("email", email);
        row.put("phone", phone);
        row.put("password", p.getOrDefault("password", ""));
        row.put("u_type", p.getOrDefault("type", ""));
        row.put("muid", p.getOrDefault("muid", ""));
        row.put("hostel_id", p.getOrDefault("hostel_id", ""));
        row.put("hostel_name", p.getOrDefault("hostel_name", ""));
        row.put("permission", p.getOrDefault("permission", ""));
        row.put("status", "active");
        db.insert("users", row);
        return "1";
    }

    static Object viewPermissions(Map<String, String> p, Db db) throws Exception {
        JSONArray answer = new JSONArray();
        for (int i = 0; i < PERMISSIONS.length; i++) {
            answer.put(new JSONObject().put("id", String.valueOf(i + 1)).put("p_name", PERMISSIONS[i]));
        }
        return answer;
    }
}
