/* LOCAL ONLY, never committed: other helpers' read endpoints (issue 10's shapes), to run my tests before the merge. */
package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;
import java.util.Map;

final class LocalOthers {
    static void register(Backend backend) {
        backend.on("add_plan.php", (p, db) -> {
            JSONArray rows = new JSONArray();
            for (Map<String, String> row : db.select("plans", Db.eq("hostel_id", p.get("hostel_id")))) {
                rows.put(new JSONObject(row).put("pid", row.get("id")).put("planName", row.get("plan_name"))
                        .put("planAmount", row.get("plan_mrp")).put("planDescription", row.get("plan_description"))
                        .put("planDuration", row.get("valid_duration")).put("AV", row.get("linkedSeats")).put("BV", "")
                        .put("CV", row.get("plan_active")));
            }
            return rows;
        });
        backend.on("member_invoice.php", (p, db) -> {
            JSONArray rows = new JSONArray();
            Map<String, String> m = db.first("members", Db.eq("id", p.get("id")));
            for (Map<String, String> row : db.select("invoices", Db.eq("hostel_id", p.get("hostel_id")))) {
                if (m != null && m.get("member_id").equals(row.get("member_id"))) {
                    rows.put(new JSONObject(row));
                }
            }
            return rows;
        });
        backend.on("view_tax.php", (p, db) -> {
            JSONArray rows = new JSONArray();
            for (Map<String, String> row : db.select("taxes", Db.eq("hostel_id", p.get("hostel_id")))) {
                rows.put(new JSONObject(row).put("taxname", row.get("tax_name")).put("taxpercentage", row.get("amount")));
            }
            return rows;
        });
    }
}
