/*
 * Backend stand-in: expenses — add, update and delete, and the list for a period (all, today, the
 * last 7 days, this month, this year, one day "yyyy-MM-dd" or a range "from~to"), newest first.
 */
package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Expenses {

    private static final String[] FIELDS = {"date", "title", "category", "items", "amount"};

    private Expenses() {
    }

    static void register(Backend backend) {
        backend.on("add_expanse.php", Expenses::add);
        backend.on("update_expanse.php", Expenses::update);
        backend.on("view_expanse.php", Expenses::view);
    }

    static Object add(Map<String, String> p, Db db) throws Exception {
        String problem = problem(p);
        if (problem != null) {
            return answer("true", problem);
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("muid", p.getOrDefault("muid", ""));
        row.put("uid", p.getOrDefault("uid", ""));
        row.put("hostel_id", p.getOrDefault("hostel_id", ""));
        for (String key : FIELDS) {
            row.put(key, p.getOrDefault(key, ""));
        }
        db.insert("expenses", row);
        return answer("false", "Expense added successfully");
    }

    static Object update(Map<String, String> p, Db db) throws Exception {
        Map<String, String> row = db.first("expenses", Db.eq("hostel_id", p.get("hostel_id")).and(Db.eq("id", p.get("id"))));
        if (row == null) {
            return answer("true", "No such expense");
        }
        if ("delete".equals(p.get("type"))) {
            db.table("expenses").remove(row);
            return answer("false", "Expense deleted successfully");
        }
        String problem = problem(p);
        if (problem != null) {
            return answer("true", problem);
        }
        for (String key : FIELDS) {
            row.put(key, p.getOrDefault(key, ""));
        }
        return answer("false", "Expense updated successfully");
    }

    static Object view(Map<String, String> p, Db db) throws Exception {
        String period = p.getOrDefault("expanse", "all");
        LocalDate today = LocalDate.now();
        String from = "0000-00-00";
        String to = "9999-99-99";
        if (period.equals("today")) {
            from = to = today.toString();
        } else if (period.equals("7days")) {
            from = today.minusDays(6).toString();
            to = today.toString();
        } else if (period.equals("month")) {
            from = today.withDayOfMonth(1).toString();
            to = today.withDayOfMonth(today.lengthOfMonth()).toString();
        } else if (period.equals("year")) {
            from = today.getYear() + "-01-01";
            to = today.getYear() + "-12-31";
        } else if (period.contains("~")) {
            from = period.substring(0, period.indexOf('~'));
            to = period.substring(period.indexOf('~') + 1);
        } else if (!period.equals("all")) {
            from = to = period;
        }
        List<Map<String, String>> rows = new ArrayList<>(db.select("expenses", Db.eq("hostel_id", p.get("hostel_id"))));
        rows.sort(Comparator.comparing((Map<String, String> row) -> row.get("date")).reversed());
        JSONArray answer = new JSONArray();
        for (Map<String, String> row : rows) {
            String date = row.get("date");
            if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                JSONObject o = new JSONObject();
                o.put("id", row.get("id"));
                for (String key : FIELDS) {
                    o.put(key, row.get(key));
                }
                answer.put(o);
            }
        }
        return answer;
    }

    static String problem(Map<String, String> p) {
        if (p.getOrDefault("date", "").isEmpty() || p.getOrDefault("title", "").isEmpty()) {
            return "Date and title are required";
        }
        return p.getOrDefault("items", "").isEmpty() ? "Add at least one item" : null;
    }

    static JSONObject answer(String error, String message) throws Exception {
        JSONObject o = new JSONObject();
        o.put("error", error);
        o.put(error.equals("false") ? "successMsg" : "errorMsg", message);
        return o;
    }
}
