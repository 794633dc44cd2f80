/*
 * Backend stand-in: complaints — a signed-in user's (user_id) or a visitor's (name and mobile)
 * complaints, each with its thread of replies (text and Base64 image), and closing one.
 */
package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Complaints {

    private Complaints() {
    }

    static void register(Backend backend) {
        backend.on("complaint_user.php", Complaints::list);
        backend.on("complaint_details.php", Complaints::details);
    }

    /** The complaints of user_id, or of the mobile number when no user_id is sent; newest first. */
    static Object list(Map<String, String> p, Db db) throws Exception {
        String userId = p.getOrDefault("user_id", "");
        String mobile = p.getOrDefault("mobile", "");
        List<Map<String, String>> rows = !userId.isEmpty() ? db.select("complaints", Db.eq("user_id", userId))
                : db.select("complaints", row -> !mobile.isEmpty() && mobile.equals(row.get("mobile")));
        JSONArray answer = new JSONArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            answer.put(complaint(rows.get(i)));
        }
        return answer;
    }

    static Object details(Map<String, String> p, Db db) throws Exception {
        String type = p.getOrDefault("type", "");
        if (type.equals("add")) {
            return new JSONArray().put(complaint(add(p, db)));
        }
        Map<String, String> complaint = db.first("complaints", Db.eq("id", p.get("c_id")));
        if (complaint == null) {
            return new JSONArray();
        }
        if (type.equals("reply")) {
            message(db, complaint, p.getOrDefault("complain", ""), p.getOrDefault("image", ""));
        } else if (type.equals("close")) {
            complaint.put("status", "closed");
            return new JSONArray().put(complaint(complaint));
        }
        JSONArray answer = new JSONArray();
        for (Map<String, String> row : db.select("complaint_replies", Db.eq("complaint_id", complaint.get("id")))) {
            JSONObject reply = new JSONObject();
            reply.put("id", row.get("id"));
            reply.put("c_id", complaint.get("c_id"));
            reply.put("from", row.get("from"));
            reply.put("complain", row.get("complain"));
            reply.put("image", row.get("image"));
            reply.put("date", row.get("date"));
            answer.put(reply);
        }
        return answer;
    }

    /** A new complaint by the signed-in user (their name and phone) or by the visitor's name and mobile. */
    static Map<String, String> add(Map<String, String> p, Db db) {
        Map<String, String> user = db.first("users", Db.eq("id", p.get("user_id")));
        Map<String, String> row = new LinkedHashMap<>();
        row.put("app_id", p.getOrDefault("app_id", ""));
        row.put("user_id", user == null ? "" : user.get("id"));
        row.put("name", user == null ? p.getOrDefault("name", "") : user.getOrDefault("name", ""));
        row.put("mobile", user == null ? p.getOrDefault("mobile", "") : user.getOrDefault("phone", ""));
        row.put("complain", p.getOrDefault("complain", ""));
        row.put("image", p.getOrDefault("image", ""));
        row.put("status", "open");
        row.put("date", now());
        row = db.insert("complaints", row);
        row.put("c_id", String.valueOf(1000 + Integer.parseInt(row.get("id"))));
        return row;
    }

    static void message(Db db, Map<String, String> complaint, String text, String image) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("complaint_id", complaint.get("id"));
        row.put("from", complaint.get("name"));
        row.put("complain", text);
        row.put("image", image);
        row.put("date", now());
        db.insert("complaint_replies", row);
    }

    static JSONObject complaint(Map<String, String> row) throws Exception {
        JSONObject complaint = new JSONObject();
        for (String key : new String[]{"id", "c_id", "complain", "image", "status"}) {
            complaint.put(key, row.get(key));
        }
        return complaint;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }
}
