/*
 * Backend stand-in: collection reports, computed from the payments table (each payment with its
 * member), and the member report. view_member.php here is a minimal one, only as far as the member
 * report needs it, until the members area's own view_member.php is merged in its place.
 */
package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Reports {

    static final String[] MONTHS = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};
    /** The keys CGraph reads for the months, in the backend's own spelling. */
    static final String[] GRAPH_KEYS = {"january", "february", "march", "april", "may", "june", "july",
            "august", "sept", "octo", "nov", "dece"};

    private Reports() {
    }

    static void register(Backend backend) {
        backend.on("coll_all.php", Reports::collAll);
        backend.on("coll_range.php", Reports::collRange);
    }

    /**
     * type "graph": the year's total per month as one object (or "OVERDUE" once the hostel's
     * subscription has expired); "year": the months that had payments; "memberdetails": the
     * payments of one month ("month" as two digits) of the year.
     */
    static Object collAll(Map<String, String> p, Db db) throws Exception {
        String year = p.getOrDefault("year", "");
        String type = p.getOrDefault("type", "");
        if (type.equals("memberdetails")) {
            String month = year + "-" + p.getOrDefault("month", "") + "-";
            return rows(payments(p, db, date -> date.startsWith(month)), db);
        }
        if (type.equals("graph") && Subscriptions.expired(db, p.get("hostel_id"))) {
            return "OVERDUE";
        }
        double[] totals = new double[12];
        boolean[] paid = new boolean[12];
        for (Map<String, String> payment : payments(p, db, date -> date.startsWith(year + "-"))) {
            int month = Integer.parseInt(date(payment).substring(5, 7)) - 1;
            totals[month] += amount(payment);
            paid[month] = true;
        }
        if (type.equals("graph")) {
            JSONObject answer = new JSONObject();
            for (int i = 0; i < 12; i++) {
                answer.put(GRAPH_KEYS[i], String.valueOf(Math.round(totals[i])));
            }
            return answer;
        }
        JSONArray answer = new JSONArray();
        for (int i = 0; i < 12; i++) {
            if (paid[i]) {
                answer.put(new JSONObject().put("month_name", MONTHS[i]).put("collection", String.valueOf(Math.round(totals[i]))));
            }
        }
        return answer;
    }

    /**
     * The payments of a period: "all", "today", "7days" (today and the six days before), "month",
     * "year", one day (yyyy-MM-dd) or a range "from~to"; narrowed to a plan's members by plan_id.
     */
    static Object collRange(Map<String, String> p, Db db) throws Exception {
        String range = p.getOrDefault("collection", "all");
        String today = LocalDate.now().toString();
        Predicate<String> when;
        if (range.equals("all")) {
            when = date -> true;
        } else if (range.equals("today")) {
            when = date -> date.equals(today);
        } else if (range.equals("7days")) {
            String from = LocalDate.now().minusDays(6).toString();
            when = date -> date.compareTo(from) >= 0 && date.compareTo(today) <= 0;
        } else if (range.equals("month")) {
            when = date -> date.startsWith(today.substring(0, 8));
        } else if (range.equals("year")) {
            when = date -> date.startsWith(today.substring(0, 5));
        } else {
            String[] fromTo = (range + "~" + range).split("~");
            when = date -> date.compareTo(fromTo[0]) >= 0 && date.compareTo(fromTo[1]) <= 0;
        }
        List<Map<String, String>> found = payments(p, db, when);
        String planId = p.getOrDefault("plan_id", "");
        if (!planId.isEmpty()) {
            found.removeIf(payment -> !planId.equals(memberOf(payment, db).get("plan_id")));
        }
        return rows(found, db);
    }

    /** The hostel's payments whose day (yyyy-MM-dd) passes the test. */
    static List<Map<String, String>> payments(Map<String, String> p, Db db, Predicate<String> day) {
        return db.select("payments", row -> p.getOrDefault("hostel_id", "").equals(row.get("hostel_id"))
                && day.test(date(row)));
    }

    /** One row per payment: who paid (name, phone, email, photo), the day it was paid and the amount. */
    static JSONArray rows(List<Map<String, String>> payments, Db db) throws Exception {
        JSONArray answer = new JSONArray();
        for (Map<String, String> payment : payments) {
            Map<String, String> member = memberOf(payment, db);
            String photo = "1".equals(member.get("image_flag")) ? "https://www.portal.example/upload/" + member.get("id") + ".jpg" : "";
            answer.put(new JSONObject().put("id", member.getOrDefault("id", "")).put("first_name", member.getOrDefault("mname", ""))
                    .put("contact1", member.getOrDefault("contact", "")).put("email", member.getOrDefault("email", ""))
                    .put("join_date", date(payment)).put("collection", payment.getOrDefault("amount", "0"))
                    .put("photo_url", photo));
        }
        return answer;
    }

    /** The payment's member: payments name the member by its member_id (the row id when none has it). */
    static Map<String, String> memberOf(Map<String, String> payment, Db db) {
        String id = payment.get("member_id");
        Map<String, String> member = db.first("members", Db.eq("member_id", id));
        if (member == null) {
            member = db.first("members", Db.eq("id", id));
        }
        return member == null ? new LinkedHashMap<>() : member;
    }

    static String date(Map<String, String> payment) {
        String date = payment.getOrDefault("payment_date", "");
        return date.length() > 10 ? date.substring(0, 10) : date;
    }

    static double amount(Map<String, String> payment) {
        try {
            return Double.parseDouble(payment.getOrDefault("amount", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
