/*
 * Backend stand-in: the dashboard — its counts, the hostel's subscription and member count, the
 * signed-in user's permissions, the version check and the app-store page, and the cancel of an
 * expired subscription. Nothing here grants a paid subscription.
 */
package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Dashboard {

    private Dashboard() {
    }

    static void register(Backend backend) {
        backend.on("dashboard.php", Dashboard::dashboard);
        backend.on("get_sub_data.php", Dashboard::subscriptionData);
        backend.on("refresh.php", Dashboard::refresh);
        backend.on("user_permission.php", Dashboard::userPermission);
        backend.on("version_code.php", Dashboard::versionCode);
        backend.on("details", Dashboard::storePage);
    }

    /** The hostel's counts (VIP and blocked members too), computed from its members, invoices, payments, enquiries and messages. */
    static Object dashboard(Map<String, String> p, Db db) throws Exception {
        String hostel = p.get("hostel_id");
        LocalDate today = LocalDate.now();
        String monthDay = today.toString().substring(4);
        int live = 0, expired = 0, in1to3 = 0, in4to7 = 0, in8to15 = 0, birthdays = 0, anniversaries = 0, vip = 0, blocked = 0;
        List<Map<String, String>> members = db.select("members", Db.eq("hostel_id", hostel));
        for (Map<String, String> member : members) {
            LocalDate expiry = date(member.get("expiry_date"));
            if (expiry != null) {
                long days = ChronoUnit.DAYS.between(today, expiry);
                if (days < 0) {
                    expired++;
                } else {
                    live++;
                }
                in1to3 += days >= 1 && days <= 3 ? 1 : 0;
                in4to7 += days >= 4 && days <= 7 ? 1 : 0;
                in8to15 += days >= 8 && days <= 15 ? 1 : 0;
            }
            birthdays += member.getOrDefault("dob", "").endsWith(monthDay) ? 1 : 0;
            anniversaries += member.getOrDefault("anniversary", "").endsWith(monthDay) ? 1 : 0;
            vip += member.getOrDefault("vip", "").isEmpty() ? 0 : 1;
            blocked += "block".equals(member.get("status")) ? 1 : 0;
        }
        BigDecimal collection = BigDecimal.ZERO;
        for (Map<String, String> payment : db.select("payments", Db.eq("hostel_id", hostel))) {
            collection = collection.add(amount(payment.get("amount")));
        }
        BigDecimal due = BigDecimal.ZERO;
        Set<String> membersWithDues = new HashSet<>();
        for (Map<String, String> invoice : db.select("invoices", Db.eq("hostel_id", hostel))) {
            BigDecimal balance = amount(invoice.get("total_balance"));
            if (balance.signum() > 0) {
                due = due.add(balance);
                membersWithDues.add(invoice.get("member_id"));
            }
        }
        int followUps = db.select("enquiries", r -> hostel != null && hostel.equals(r.get("hostel_id"))
                && today.toString().equals(r.get("followup_date"))).size();
        JSONObject answer = new JSONObject();
        answer.put("live_member", String.valueOf(live));
        answer.put("total_member", String.valueOf(members.size()));
        answer.put("expired_member", String.valueOf(expired));
        answer.put("mem_exp_1_3", String.valueOf(in1to3));
        answer.put("mem_exp_4_7", String.valueOf(in4to7));
        answer.put("mem_exp_8_15", String.valueOf(in8to15));
        answer.put("total_collection", collection.stripTrailingZeros().toPlainString());
        answer.put("due_amount", due.stripTrailingZeros().toPlainString());
        answer.put("due_amount_reminder", String.valueOf(membersWithDues.size()));
        answer.put("birthdays", String.valueOf(birthdays));
        answer.put("anniversarys", String.valueOf(anniversaries));
        answer.put("todayfollowup", String.valueOf(followUps));
        answer.put("vip_member", String.valueOf(vip));
        answer.put("block_member", String.valueOf(blocked));
        credits(answer, db, hostel, "sms", "");
        credits(answer, db, hostel, "whatsapp", "_w");
        return answer;
    }

    /**
     * Messages bought (rows of "sms_credits", which only a payment adds), sent (rows of "sms_log";
     * type "wsms" for WhatsApp, any other type is an SMS) and what is left.
     */
    static void credits(JSONObject answer, Db db, String hostel, String type, String suffix) throws Exception {
        int bought = 0;
        for (Map<String, String> pack : db.select("sms_credits", Db.eq("hostel_id", hostel))) {
            if (type.equals(pack.getOrDefault("type", "sms"))) {
                bought += amount(pack.get("credits")).intValue();
            }
        }
        int used = 0;
        for (Map<String, String> sent : db.select("sms_log", Db.eq("hostel_id", hostel))) {
            if (type.equals("whatsapp") == "wsms".equals(sent.get("type"))) {
                used++;
            }
        }
        answer.put("crd" + suffix + "_msg", String.valueOf(bought));
        answer.put("lft" + suffix + "_msg", String.valueOf(Math.max(0, bought - used)));
        answer.put("usd" + suffix + "_msg", String.valueOf(used));
    }

    /**
     * The hostel's latest subscription. A cancelled one keeps only its expiry, so the expired-plan
     * rules apply; with none every value is empty and the app's free rules apply.
     */
    static Object subscriptionData(Map<String, String> p, Db db) throws Exception {
        List<Map<String, String>> rows = db.select("subscriptions", Db.eq("hostel_id", p.get("hostel_id")));
        Map<String, String> sub = rows.isEmpty() ? new LinkedHashMap<>() : rows.get(rows.size() - 1);
        boolean cancelled = "cancel".equals(sub.get("sub_status"));
        Map<String, String> hostel = db.first("hostels", Db.eq("id", p.get("hostel_id")));
        JSONObject answer = new JSONObject();
        answer.put("sub_id", cancelled ? "" : sub.getOrDefault("sub_id", ""));
        answer.put("sub_ord_id", cancelled ? "" : sub.getOrDefault("sub_ord_id", ""));
        answer.put("sub_p_mode", cancelled ? "" : sub.getOrDefault("sub_p_mode", ""));
        answer.put("sub_expire", sub.getOrDefault("sub_expire", ""));
        answer.put("sub_status", sub.getOrDefault("sub_status", ""));
        answer.put("country", hostel == null ? "" : hostel.getOrDefault("country", ""));
        return answer;
    }

    /** The hostel's member count, which the free rules read. */
    static Object refresh(Map<String, String> p, Db db) throws Exception {
        JSONObject answer = new JSONObject();
        answer.put("allMembers", String.valueOf(db.select("members", Db.eq("hostel_id", p.get("lib"))).size()));
        return answer;
    }

    static Object userPermission(Map<String, String> p, Db db) throws Exception {
        Map<String, String> user = db.first("users", Db.eq("id", p.get("id")));
        if (user == null) {
            return Accounts.error("No such user");
        }
        JSONObject answer = new JSONObject();
        answer.put("status", "success");
        answer.put("permission", user.getOrDefault("permission", ""));
        return answer;
    }
    /** The version check, from the "settings" row a test may store; without one, no maintenance and no newer version. */
    static Object versionCode(Map<String, String> p, Db db) throws Exception {
        Map<String, String> settings = db.first("settings", row -> true);
        JSONObject answer = new JSONObject();
        String[][] keys = {{"maintenance", "0"}, {"maintenance_msg", ""}, {"version_code", "1"},
                {"min_version_code", "1"}, {"force_update", "0"}, {"message", ""}};
        for (String[] key : keys) {
            answer.put(key[0], settings == null ? key[1] : settings.getOrDefault(key[0], key[1]));
        }
        return answer;
    }
    /** The app-store page the update check reads: the version the stand-in was given at start, where the page shows it. */
    static Object storePage(Map<String, String> p, Db db) {
        String row = "<div class=\"hAyfc\"><span>%s</span><span><div><span>%s</span></div></span></div>";
        return "<html><body><div>" + String.format(row, "Updated", LocalDate.now()) + String.format(row, "Size", "8.0M")
                + String.format(row, "Installs", "1,000+") + String.format(row, "Current Version", Backend.storeVersion)
                + "</div></body></html>";
    }

    static LocalDate date(String text) {
        try {
            return LocalDate.parse(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }
}
