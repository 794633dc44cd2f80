/*
 * Backend stand-in: enquiries — the list, today's follow-ups, the search, add, update and delete.
 * Every enquiry has a number unique in its hostel: the one typed, or the next free one.
 */
package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Enquiries {

    private static final String[] FIELDS = {"name", "mobile", "address", "enquiry_date", "followup_date",
            "description", "rtype_id"};

    private Enquiries() {
    }

    static void register(Backend backend) {
        backend.on("view_enquiry.php", (p, db) -> list(db, p, row -> true));
        backend.on("tfollow_up.php", (p, db) -> list(db, p, Db.eq("followup_date", LocalDate.now().toString())));
        backend.on("search_enquiry.php", Enquiries::search);
        backend.on("add_enquiry.php", Enquiries::add);
        backend.on("update_enquiry.php", Enquiries::update);
    }

    static Object search(Map<String, String> p, Db db) throws Exception {
        String keyword = p.getOrDefault("keyword", "").trim().toLowerCase();
        return list(db, p, row -> (row.get("name") + " " + row.get("mobile") + " " + row.get("enquiry_no") + " "
                + row.get("description")).toLowerCase().contains(keyword));
    }

    static JSONArray list(Db db, Map<String, String> p, Predicate<Map<String, String>> where) throws Exception {
        JSONArray rows = new JSONArray();
        for (Map<String, String> row : db.select("enquiries", Db.eq("hostel_id", p.get("hostel_id")).and(where))) {
            JSONObject o = new JSONObject();
            o.put("enquiry_id", row.get("id"));
            o.put("enquiry_no", row.get("enquiry_no"));
            for (String key : FIELDS) {
                o.put(key, row.getOrDefault(key, ""));
            }
            o.put("finalization", row.getOrDefault("finalization", ""));
            rows.put(o);
        }
        return rows;
    }

    static Object add(Map<String, String> p, Db db) {
        if (p.getOrDefault("name", "").isEmpty() || p.getOrDefault("mobile", "").isEmpty()) {
            return "0";
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("muid", p.getOrDefault("muid", ""));
        row.put("uid", p.getOrDefault("uid", ""));
        row.put("hostel_id", p.getOrDefault("hostel_id", ""));
        for (String key : FIELDS) {
            row.put(key, p.getOrDefault(key, ""));
        }
        row.put("enquiry_no", number(db, row.get("hostel_id"), p.getOrDefault("enquiry_no", "").trim(), null));
        db.insert("enquiries", row);
        return "1";
    }

    static Object update(Map<String, String> p, Db db) {
        String hostel = p.getOrDefault("hostel_id", "");
        if ("delete".equals(p.get("type"))) {
            int deleted = db.delete("enquiries", Db.eq("hostel_id", hostel).and(Db.eq("enquiry_no", p.get("enquiry_no"))));
            return deleted > 0 ? "1" : "0";
        }
        Map<String, String> row = db.first("enquiries", Db.eq("hostel_id", hostel).and(Db.eq("id", p.get("enquiry_id"))));
        if (row == null || p.getOrDefault("name", "").isEmpty() || p.getOrDefault("mobile", "").isEmpty()) {
            return "0";
        }
        for (String key : FIELDS) {
            row.put(key, p.getOrDefault(key, ""));
        }
        row.put("finalization", p.getOrDefault("finalization", ""));
        String typed = p.getOrDefault("enquiry_no", "").trim();
        if (!typed.isEmpty() && !typed.equals(row.get("enquiry_no"))) {
            row.put("enquiry_no", number(db, hostel, typed, row.get("enquiry_no")));
        }
        return "1";
    }

    /** The typed number when no other enquiry of the hostel has it, else the next free one (or the kept one). */
    static String number(Db db, String hostel, String typed, String kept) {
        List<Map<String, String>> rows = db.select("enquiries", Db.eq("hostel_id", hostel));
        if (!typed.isEmpty() && db.first("enquiries", Db.eq("hostel_id", hostel).and(Db.eq("enquiry_no", typed))) == null) {
            return typed;
        }
        if (kept != null) {
            return kept;
        }
        long next = 1;
        for (Map<String, String> row : rows) {
            try {
                next = Math.max(next, Long.parseLong(row.get("enquiry_no")) + 1);
            } catch (NumberFormatException e) {
                // a number typed with letters takes no part in the count
            }
        }
        return String.valueOf(next);
    }
}
