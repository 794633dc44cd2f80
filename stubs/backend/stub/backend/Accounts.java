/*
 * Backend stand-in: accounts — sign-up, sign-in (owner, staff user or member), the password reset
 * request (recorded, no mail is sent), the profile and the password.
 */
package stub.backend;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class Accounts {

    /** An owner may do everything: every module's flags set, in the twelve sections the app reads. */
    static final String OWNER_PERMISSION = "home,1,1,1,1,1,1,1,1,1,1,1,1,1~slider,1,1,1~security,1~user,1,1,1"
            + "~plan,1,1,1~tax,1,1,1~member,1,1,1,1,1,1,1,1,1~sms,1,1~invoice,1~export,1~enquiry,1,1,1,1,1~room,1,1,1,1,1";

    private Accounts() {
    }

    static void register(Backend backend) {
        backend.on("register.php", Accounts::signUp);
        backend.on("login.php", Accounts::signIn);
        backend.on("forgotpass.php", Accounts::forgotPassword);
        backend.on("update_user.php", Accounts::updateUser);
        backend.on("update_password.php", Accounts::updatePassword);
    }

    static Object signUp(Map<String, String> p, Db db) throws Exception {
        String email = p.getOrDefault("email", "").trim();
        String phone = p.getOrDefault("phone", "").trim();
        if (email.isEmpty() || phone.isEmpty() || p.getOrDefault("password", "").isEmpty()) {
            return error("Name, email, phone and password are required");
        }
        if (findUser(db, email) != null || findUser(db, phone) != null) {
            return error("An account with this email or phone already exists");
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("name", p.getOrDefault("name", ""));
        row.put("email", email);
        row.put("phone", phone);
        row.put("password", p.get("password"));
        row.put("u_type", "owner");
        row.put("permission", OWNER_PERMISSION);
        row.put("hostel_id", "");
        row.put("status", "active");
        row = db.insert("users", row);
        row.put("muid", row.get("id"));
        return session(row, "yes");
    }

    static Object signIn(Map<String, String> p, Db db) throws Exception {
        String username = p.getOrDefault("username", "").trim();
        if (username.isEmpty()) {
            return error("Enter Email or Phone");
        }
        if ("member".equals(p.get("type"))) {
            Map<String, String> member = db.first("members", row -> username.equals(row.get("contact"))
                    || username.equalsIgnoreCase(row.get("email")));
            if (member == null || !p.getOrDefault("password", "").equals(memberPassword(member))) {
                return error("Wrong phone or password");
            }
            Map<String, String> hostel = db.first("hostels", Db.eq("id", member.get("hostel_id")));
            JSONObject answer = new JSONObject();
            answer.put("status", "success");
            answer.put("type", "member");
            answer.put("id", member.get("id"));
            answer.put("mem_id", member.getOrDefault("member_id", ""));
            answer.put("invoice_no", member.getOrDefault("invoice_no", ""));
            answer.put("muid", member.getOrDefault("muid", ""));
            answer.put("member_name", member.getOrDefault("mname", ""));
            answer.put("hostel_id", member.getOrDefault("hostel_id", ""));
            answer.put("hostel_name", hostel == null ? "" : hostel.getOrDefault("orgName", ""));
            return answer;
        }
        Map<String, String> user = findUser(db, username);
        if (user == null || !user.get("password").equals(p.get("password"))) {
            return error("Wrong email, phone or password");
        }
        return session(user, "no");
    }

    /** A member signs in with the password they set, or their own phone number until they set one. */
    static String memberPassword(Map<String, String> member) {
        String password = member.get("password");
        return password == null || password.isEmpty() ? member.getOrDefault("contact", "") : password;
    }

    static Object forgotPassword(Map<String, String> p, Db db) throws Exception {
        String email = p.getOrDefault("email", "").trim();
        Map<String, String> user = email.isEmpty() ? null : findUser(db, email);
        if (user == null) {
            return error("No account uses this email address");
        }
        Map<String, String> reset = new LinkedHashMap<>();
        reset.put("user_id", user.get("id"));
        reset.put("email", email);
        db.insert("password_resets", reset);
        JSONObject answer = new JSONObject();
        answer.put("status", "success");
        answer.put("message", "A link to reset your password has been sent to " + email);
        return answer;
    }

    static Object updateUser(Map<String, String> p, Db db) {
        Map<String, String> user = db.first("users", Db.eq("id", p.get("u_id")));
        if (user == null) {
            return "0";
        }
        if ("deactive".equals(p.get("action"))) {
            user.put("status", "deactive");
            return "1";
        }
        for (String key : new String[]{"name", "email", "phone"}) {
            if (p.containsKey(key)) {
                user.put(key, p.get(key));
            }
        }
        if ("update".equals(p.get("action"))) {
            copy(p, user, "u_type", "u_type");
            copy(p, user, "hostel_id", "hostel_id");
            copy(p, user, "hostel_name", "hostel_name");
            copy(p, user, "permission", "permission");
            if (!p.getOrDefault("pwd", "").isEmpty()) {
                user.put("password", p.get("pwd"));
            }
        }
        return "1";
    }

    static Object updatePassword(Map<String, String> p, Db db) {
        if (!p.containsKey("u_id")) {
            // A member's own profile (MemViewProfile) sends their id; the form checked the confirmation.
            Map<String, String> member = db.first("members", Db.eq("id", p.get("id")));
            if (member == null || p.getOrDefault("password", "").isEmpty()) {
                return "0";
            }
            member.put("password", p.get("password"));
            return "1";
        }
        Map<String, String> user = db.first("users", Db.eq("id", p.get("u_id")));
        String password = p.getOrDefault("password", "");
        if (user == null || password.isEmpty() || !password.equals(p.get("cnf_password"))) {
            return "0";
        }
        user.put("password", password);
        return "1";
    }

    static Map<String, String> findUser(Db db, String emailOrPhone) {
        return db.first("users", row -> "active".equals(row.get("status"))
                && (emailOrPhone.equalsIgnoreCase(row.get("email")) || emailOrPhone.equals(row.get("phone"))));
    }

    /** The values the app keeps in "appSession" for an owner or a staff user. */
    static JSONObject session(Map<String, String> user, String welcome) throws Exception {
        boolean owner = "owner".equals(user.get("u_type"));
        JSONObject answer = new JSONObject();
        answer.put("status", "success");
        answer.put("type", "owner");
        answer.put("uid", user.get("id"));
        answer.put("muid", owner ? user.get("id") : user.get("muid"));
        answer.put("name", user.get("name"));
        answer.put("email", user.get("email"));
        answer.put("phone_no", user.get("phone"));
        answer.put("account_type", user.get("u_type"));
        answer.put("permission", user.get("permission"));
        answer.put("lib_id", owner ? "" : user.getOrDefault("hostel_id", ""));
        answer.put("maxOrg", "1");
        answer.put("selfCode", "REF" + user.get("id"));
        answer.put("selfPt", user.getOrDefault("points", "0"));
        answer.put("show", welcome);
        return answer;
    }

    static void copy(Map<String, String> from, Map<String, String> to, String fromKey, String toKey) {
        if (from.containsKey(fromKey)) {
            to.put(toKey, from.get(fromKey));
        }
    }

    static JSONObject error(String message) throws Exception {
        JSONObject answer = new JSONObject();
        answer.put("status", "error");
        answer.put("message", message);
        return answer;
    }
}
