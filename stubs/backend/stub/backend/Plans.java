/*
 * Backend stand-in: a hostel's plans (each linked to a room or add-on type), its taxes and its
 * enrolment (security) fee.
 */
package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class Plans {

    /** The plan values add_plan.php's add and update send, stored under the same names. */
    static final String[] PLAN_FIELDS = {"plan_name", "plan_mrp", "valid_duration", "plan_description", "linkedSeats",
            "sourceName"};
    static final String[] TAX_FIELDS = {"tax_name", "tax_method_name", "amount", "status"};

    private Plans() {
    }

    static void register(Backend backend) {
        backend.on("add_plan.php", Plans::plan);
        backend.on("view_tax.php", Plans::viewTax);
        backend.on("update_tax.php", Plans::updateTax);
        backend.on("manage_enroll_fee.php", Plans::enrollFee);
    }

    /**
     * add_plan.php: type add, update, delete (pid) and view. A view row carries the plan under the
     * plan-master's keys (id, planName, ...), the member forms' keys (pid, plan_name, ...) and the
     * refund form's (name, tax_ids).
     */
    static Object plan(Map<String, String> p, Db db) throws Exception {
        String type = p.getOrDefault("type", "");
        if (type.equals("view")) {
            JSONArray rows = new JSONArray();
            for (Map<String, String> row : db.select("plans", Db.eq("hostel_id", p.get("hostel_id")))) {
                JSONObject plan = new JSONObject(row).put("pid", Rooms.v(row, "id"));
                Map<String, String> kind = db.first("room_types", Db.eq("id", Rooms.v(row, "linkedSeats")));
                rows.put(plan.put("planName", Rooms.v(row, "plan_name")).put("planAmount", Rooms.v(row, "plan_mrp"))
                        .put("planDescription", Rooms.v(row, "plan_description")).put("planDuration", Rooms.v(row, "valid_duration"))
                        .put("AV", Rooms.v(row, "linkedSeats")).put("BV", Rooms.v(kind, "gh_rtype_type"))
                        .put("CV", Rooms.v(row, "plan_active")).put("name", Rooms.v(row, "plan_name"))
                        .put("tax_ids", Rooms.v(row, "tax_ids")));
            }
            return rows;
        }
        boolean valid = !p.getOrDefault("plan_name", "").trim().isEmpty()
                && Rooms.amount(p.get("plan_mrp")).signum() > 0 && Rooms.number(p.get("valid_duration")) > 0;
        if (type.equals("add") && valid) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("muid", p.getOrDefault("muid", ""));
            row.put("hostel_id", p.getOrDefault("hostel_id", ""));
            row.put("plan_active", "true");
            copy(p, row, PLAN_FIELDS);
            db.insert("plans", row);
            return "1";
        }
        Map<String, String> row = db.first("plans", Db.eq("id", p.get("pid")));
        if (row != null && type.equals("update") && valid) {
            copy(p, row, PLAN_FIELDS);
            return "1";
        }
        if (row != null && type.equals("delete")) {
            db.delete("plans", Db.eq("id", Rooms.v(row, "id")));
            return "1";
        }
        return "0";
    }

    /** view_tax.php: the hostel's taxes, under the tax screen's keys and the bill forms' ones. */
    static Object viewTax(Map<String, String> p, Db db) throws Exception {
        JSONArray rows = new JSONArray();
        for (Map<String, String> row : db.select("taxes", Db.eq("hostel_id", p.get("hostel_id")))) {
            rows.put(new JSONObject(row).put("taxname", Rooms.v(row, "tax_name")).put("taxpercentage", Rooms.v(row, "amount"))
                    .put("name", Rooms.v(row, "tax_name")).put("taxValue", Rooms.v(row, "amount")));
        }
        return rows;
    }

    /** update_tax.php: action add, update or delete (id). */
    static Object updateTax(Map<String, String> p, Db db) {
        String action = p.getOrDefault("action", "");
        boolean valid = !p.getOrDefault("tax_name", "").trim().isEmpty() && Rooms.amount(p.get("amount")).signum() > 0;
        if (action.equals("add") && valid) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("muid", p.getOrDefault("muid", ""));
            row.put("hostel_id", p.getOrDefault("hostel_id", ""));
            copy(p, row, TAX_FIELDS);
            db.insert("taxes", row);
            return "1";
        }
        Map<String, String> row = db.first("taxes", Db.eq("id", p.get("id")));
        if (row != null && action.equals("update") && valid) {
            copy(p, row, TAX_FIELDS);
            return "1";
        }
        if (row != null && action.equals("delete")) {
            db.delete("taxes", Db.eq("id", Rooms.v(row, "id")));
            return "1";
        }
        return "0";
    }

    /** manage_enroll_fee.php: type "update" stores the hostel's fee; anything else shows it ([] if none). */
    static Object enrollFee(Map<String, String> p, Db db) throws Exception {
        Map<String, String> row = db.first("enroll_fees", Db.eq("hostel_id", p.get("hostel_id")));
        if ("update".equals(p.get("type"))) {
            if (!p.getOrDefault("enroll_fee", "").trim().matches("\\d+(\\.\\d+)?")) {
                return "0";
            }
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("hostel_id", p.getOrDefault("hostel_id", ""));
                row = db.insert("enroll_fees", row);
            }
            row.put("muid", p.getOrDefault("muid", ""));
            row.put("enroll_fee", p.get("enroll_fee").trim());
            return "1";
        }
        JSONArray rows = new JSONArray();
        if (row != null) {
            rows.put(new JSONObject().put("enroll_fee", Rooms.v(row, "enroll_fee")));
        }
        return rows;
    }

    static void copy(Map<String, String> from, Map<String, String> to, String[] keys) {
        for (String key : keys) {
            to.put(key, from.getOrDefault(key, "").trim());
        }
    }
}
