/*
 * Backend stand-in: members — the next member id, adding (with the first invoice and payment),
 * updating, blocking, deleting and shifting a member, the member lists and searches, the member's
 * own details, plans and invoices. Photos and documents sent as Base64 are kept in "uploads".
 */
package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class Members {

    static final int PAGE_SIZE = 20;

    private Members() {
    }

    static void register(Backend backend) {
        backend.on("next_mem_id.php", Members::nextMemberId);
        backend.on("add_member.php", Members::addMember);
        backend.on("update_member.php", Members::updateMember);
        backend.on("shift_room.php", Members::shiftRoom);
        backend.on("view_member.php", Members::viewMembers);
        backend.on("search_member.php", Members::searchMembers);
        backend.on("expmember_drange.php", Members::expiringMembers);
        backend.on("birth_marriage_alert.php", Members::birthdays);
        backend.on("due_amount_reminder.php", Members::dueMembers);
        backend.on("member_ledger.php", Members::ledger);
        backend.on("member_details.php", Members::memberDetails);
        backend.on("my_plan.php", Members::myPlans);
        backend.on("view_mem_invs.php", Members::memberInvoices);
    }

    static Object nextMemberId(Map<String, String> p, Db db) throws Exception {
        int last = 0;
        for (Map<String, String> m : db.select("members", Db.eq("hostel_id", p.get("hostelid")))) {
            String id = m.getOrDefault("member_id", "");
            if (id.matches("\\d{1,9}")) {
                last = Math.max(last, Integer.parseInt(id));
            }
        }
        return new JSONObject().put("memberId", String.valueOf(last + 1));
    }

    static Object addMember(Map<String, String> p, Db db) throws Exception {
        String hostelId = p.getOrDefault("hostelid", "");
        String memberId = p.getOrDefault("memberId", "").trim();
        if (memberId.isEmpty() || p.getOrDefault("memberName", "").isEmpty() || p.getOrDefault("cellphone", "").isEmpty()) {
            return answer(true, "Member ID, name and cell phone are required");
        }
        if (member(db, hostelId, memberId) != null) {
            return answer(true, "Member ID " + memberId + " already exists");
        }
        Map<String, String> plan = plan(db, hostelId, p.getOrDefault("planId", ""));
        Map<String, String> m = new LinkedHashMap<>();
        m.put("member_id", memberId);
        m.put("hostel_id", hostelId);
        m.put("muid", p.getOrDefault("memberuid", ""));
        m.put("status", "active");
        m.put("vip", plan == null ? "yes" : "");
        m.put("plan_id", plan == null ? "" : plan.get("id"));
        m.put("plan_name", plan == null ? "" : planName(plan));
        m.put("mcharge", p.getOrDefault("planamount", ""));
        m.put("discount", discount(p));
        storeForm(p, m);
        m.put("joindate", m.getOrDefault("start_date", "").isEmpty() ? p.getOrDefault("billdate", "") : m.get("start_date"));
        m = db.insert("members", m);
        storeImages(db, p, m);
        if (plan != null) {
            addInvoice(db, p, m, plan);
        }
        return answer(false, m.get("mname") + " added as member " + memberId);
    }

    /** Fields the add and the edit form both send, as view_member.php rows keep them (no seat for an add-on member). */
    static void storeForm(Map<String, String> p, Map<String, String> m) {
        Accounts.copy(p, m, "memberName", "mname");
        Accounts.copy(p, m, "gender", "gender");
        Accounts.copy(p, m, "address", "address");
        Accounts.copy(p, m, "cellphone", "contact");
        Accounts.copy(p, m, "homephone", "home_phone");
        Accounts.copy(p, m, "email", "email");
        Accounts.copy(p, m, "dob", "dob");
        Accounts.copy(p, m, "anniversary", "anniversary");
        Accounts.copy(p, m, "uniqqueId", "idproof");
        Accounts.copy(p, m, "companyName", "company_name");
        Accounts.copy(p, m, "companyGST", "company_gst");
        Accounts.copy(p, m, "startDate", "start_date");
        Accounts.copy(p, m, "endDate", "expiry_date");
        Accounts.copy(p, m, "rdueDate", "due_date");
        for (String key : new String[]{"dob", "anniversary", "due_date", "start_date", "expiry_date"}) {
            LocalDate date = date(m.get(key));
            if (date != null) {
                m.put(key, date.toString());
            }
        }
        if (!p.getOrDefault("bedid", "").isEmpty() && !"addon".equals(p.get("updMem"))) {
            Accounts.copy(p, m, "bedid", "bed_id");
            Accounts.copy(p, m, "bedno", "bedno");
            Accounts.copy(p, m, "roomid", "room_id");
            Accounts.copy(p, m, "roomno", "room_no");
            Accounts.copy(p, m, "roomtypeid", "roomtype_id");
            Accounts.copy(p, m, "floorid", "floor_id");
            Accounts.copy(p, m, "aprefix", "prefix");
            Accounts.copy(p, m, "aseattype", "seattype");
        }
        for (String key : new String[]{"bed_id", "bedno", "room_id", "room_no", "roomtype_id", "floor_id", "prefix", "seattype",
                "image_flag", "doc1_flag", "doc2_flag", "doc3_flag"}) {
            m.putIfAbsent(key, "");
        }
    }

    /** uploadimg1 is the photo (<id>.jpg), uploadimg2..4 the documents (<id>-id1.jpg ...). */
    static void storeImages(Db db, Map<String, String> p, Map<String, String> m) {
        String[] flags = {"image_flag", "doc1_flag", "doc2_flag", "doc3_flag"};
        for (int i = 0; i < 4; i++) {
            String data = p.getOrDefault("uploadimg" + (i + 1), "").replaceAll("\\s", "");
            if (!data.isEmpty()) {
                Map<String, String> upload = new LinkedHashMap<>();
                upload.put("name", m.get("id") + (i == 0 ? "" : "-id" + i) + ".jpg");
                upload.put("data", data);
                db.delete("uploads", Db.eq("name", upload.get("name")));
                db.insert("uploads", upload);
                m.put(flags[i], "1");
            }
        }
    }

    /**
     * The member's first invoice for the plan (as billing keeps invoices: number "INV"+id, the
     * discount off the amount, the tax on what is left), and a payment for what was paid at once.
     */
    static void addInvoice(Db db, Map<String, String> p, Map<String, String> m, Map<String, String> plan) {
        double amount = number(p.get("planamount")) + number(p.get("planextraamount"));
        String type = p.getOrDefault("p_discounttype", "").toLowerCase(Locale.ROOT);
        double discount = type.equals("percent") ? amount * number(p.get("pp_discount")) / 100
                : type.equals("amount") ? number(p.get("pa_discount")) : 0;
        double tax = number(p.get("planTaxes"));
        double paid = number(p.get("planpaid"));
        double total = amount - discount + tax;
        Map<String, String> inv = new LinkedHashMap<>();
        inv.put("invoice_date", p.getOrDefault("billdate", LocalDate.now().toString()));
        inv.put("member_id", m.get("member_id"));
        inv.put("member_name", m.get("mname"));
        inv.put("plan_id", plan.get("id"));
        inv.put("plan_name", planName(plan));
        inv.put("plan_type", "plan");
        inv.put("plan_group", "");
        inv.put("amount", money(amount));
        inv.put("discount", discount(p));
        inv.put("discount_type", type.equals("percent") || type.equals("amount") ? type : "");
        inv.put("discount_amount", money(discount));
        inv.put("taxable_amount", money(amount - discount));
        // the ticked taxes' ids ("[3, 7]" becomes "3,7"), or their names ("GST,CESS,") when no id is sent, as bills keep them
        String taxIds = p.getOrDefault("planTaxIds", "").replaceAll("[\\[\\] ]", "");
        inv.put("tax_id", taxIds.isEmpty() ? p.getOrDefault("planTaxNames", "") : taxIds);
        inv.put("tax_amount", money(tax));
        inv.put("final_amount", money(total));
        inv.put("paid_amount", money(paid));
        inv.put("total_balance", money(Math.max(0, total - paid)));
        inv.put("enrollment_fee", "0");
        inv.put("start_date", m.get("start_date"));
        inv.put("expiry_date", m.get("expiry_date"));
        inv.put("payment_type", "");
        inv.put("status", total - paid > 0 ? "Due" : "Paid");
        inv.put("muid", m.get("muid"));
        inv.put("hostel_id", m.get("hostel_id"));
        inv = db.insert("invoices", inv);
        inv.put("invoice_no", "INV" + inv.get("id"));
        if (paid > 0) {
            Map<String, String> pay = new LinkedHashMap<>();
            pay.put("member_id", m.get("member_id"));
            pay.put("invoice_no", inv.get("invoice_no"));
            pay.put("amount", money(paid));
            pay.put("payment_date", inv.get("invoice_date"));
            pay.put("payment_method", "");
            pay.put("repeat_interval", "Payment");
            pay.put("balance", inv.get("total_balance"));
            pay.put("muid", m.get("muid"));
            pay.put("hostel_id", m.get("hostel_id"));
            db.insert("payments", pay);
        }
    }

    /** delete, block, unblock, delete_invoice (MemberManagment), or the edit form (mode addmember). */
    static Object updateMember(Map<String, String> p, Db db) throws Exception {
        String hostelId = p.getOrDefault("hostel_id", p.getOrDefault("hostelid", ""));
        if (p.containsKey("delete")) {
            Map<String, String> m = member(db, hostelId, p.get("delete"));
            JSONArray invoices = new JSONArray();
            if (m != null) {
                for (Map<String, String> inv : invoicesOf(db, m)) {
                    invoices.put(new JSONObject(inv));
                }
                db.table("members").remove(m);
            }
            return invoices;
        }
        if (p.containsKey("block") || p.containsKey("unblock")) {
            Map<String, String> m = member(db, hostelId, p.containsKey("block") ? p.get("block") : p.get("unblock"));
            if (m == null) {
                return "0";
            }
            m.put("status", p.containsKey("block") ? "block" : "active");
            return "1";
        }
        if (p.containsKey("delete_invoice")) {
            for (String id : p.get("delete_invoice").split(",")) {
                Map<String, String> inv = db.first("invoices", Db.eq("id", id.trim()));
                if (inv != null && hostelId.equals(inv.get("hostel_id"))) {
                    db.delete("payments", row -> hostelId.equals(row.get("hostel_id")) && inv.get("invoice_no").equals(row.get("invoice_no")));
                    db.table("invoices").remove(inv);
                }
            }
            return "1";
        }
        Map<String, String> m = member(db, hostelId, p.get("memberId"));
        if (m == null) {
            return answer(true, "No member " + p.get("memberId"));
        }
        storeForm(p, m);
        storeImages(db, p, m);
        return answer(false, m.get("mname") + " updated");
    }

    /** The member moves to the seat sent; a bed keeps its number (the beds table's bed_no). */
    static Object shiftRoom(Map<String, String> p, Db db) {
        Map<String, String> m = member(db, p.get("hostel_id"), p.get("member_id"));
        if (m == null || p.getOrDefault("bed_id", "").isEmpty()) {
            return "0";
        }
        Accounts.copy(p, m, "bed_id", "bed_id");
        Accounts.copy(p, m, "floor_id", "floor_id");
        Accounts.copy(p, m, "roomtype_id", "roomtype_id");
        Accounts.copy(p, m, "room_no", "room_no");
        Accounts.copy(p, m, "room_id", "room_id");
        Accounts.copy(p, m, "prefix", "prefix");
        Map<String, String> bed = db.first("beds", Db.eq("id", p.get("bed_id")));
        if (bed != null) {
            m.put("bedno", bed.getOrDefault("bed_no", ""));
        }
        return "1";
    }

    /** No type: every member; live (expiry today or later), expired, vip or block; a page at a time where a page is sent. */
    static Object viewMembers(Map<String, String> p, Db db) {
        String type = p.getOrDefault("type", "");
        String today = LocalDate.now().toString();
        Predicate<Map<String, String>> which = m -> true;
        if (type.equals("live")) {
            which = m -> !m.getOrDefault("expiry_date", "").isEmpty() && !expired(m, today);
        } else if (type.equals("expired")) {
            which = m -> expired(m, today);
        } else if (type.equals("vip")) {
            which = m -> !m.getOrDefault("vip", "").isEmpty();
        } else if (type.equals("block")) {
            which = m -> "block".equals(m.get("status"));
        }
        return page(list(db, p, which), p.get("page"));
    }

    static boolean expired(Map<String, String> m, String today) {
        String expiry = m.getOrDefault("expiry_date", "");
        return !expiry.isEmpty() && expiry.compareTo(today) < 0;
    }

    static Object searchMembers(Map<String, String> p, Db db) {
        String word = p.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
        return page(list(db, p, m -> m.getOrDefault("mname", "").toLowerCase(Locale.ROOT).contains(word)
                || m.getOrDefault("contact", "").contains(word)
                || m.getOrDefault("member_id", "").toLowerCase(Locale.ROOT).contains(word)), p.get("page"));
    }

    /** Members whose plan ends between date1 and date2, both counted. */
    static Object expiringMembers(Map<String, String> p, Db db) {
        String from = p.getOrDefault("date1", ""), to = p.getOrDefault("date2", "");
        return page(list(db, p, m -> !m.getOrDefault("expiry_date", "").isEmpty()
                && m.get("expiry_date").compareTo(from) >= 0 && m.get("expiry_date").compareTo(to) <= 0), p.get("page"));
    }

    /** Members whose birthday (type dob) or wedding anniversary (marriage_anni) is today. */
    static Object birthdays(Map<String, String> p, Db db) {
        String key = "dob".equals(p.get("type")) ? "dob" : "anniversary";
        LocalDate today = LocalDate.now();
        return page(list(db, p, m -> {
            LocalDate date = date(m.get(key));
            return date != null && date.getMonth() == today.getMonth() && date.getDayOfMonth() == today.getDayOfMonth();
        }), null);
    }

    /**
     * Members who still owe on an invoice, by the due reminder date the add form set: today (no
     * filter key), week, month, year, total (every such member), date, or date1 to date2.
     */
    static Object dueMembers(Map<String, String> p, Db db) {
        LocalDate today = LocalDate.now();
        return page(list(db, p, m -> {
            if (due(db, m) <= 0) {
                return false;
            }
            if (p.containsKey("total")) {
                return true;
            }
            LocalDate d = date(m.get("due_date"));
            if (d == null) {
                return false;
            }
            if (p.containsKey("week")) {
                WeekFields week = WeekFields.of(Locale.getDefault());
                return d.getYear() == today.getYear() && d.get(week.weekOfWeekBasedYear()) == today.get(week.weekOfWeekBasedYear());
            } else if (p.containsKey("month")) {
                return d.getYear() == today.getYear() && d.getMonth() == today.getMonth();
            } else if (p.containsKey("year")) {
                return d.getYear() == today.getYear();
            } else if (p.containsKey("date")) {
                return d.equals(date(p.get("date")));
            } else if (p.containsKey("date1")) {
                return !d.isBefore(date(p.get("date1"))) && !d.isAfter(date(p.get("date2")));
            }
            return d.equals(today);
        }), null);
    }

    /** The hostel's dues: each member who owes, with what they owe. */
    static Object ledger(Map<String, String> p, Db db) {
        JSONArray rows = new JSONArray();
        for (Map<String, String> m : db.select("members", Db.eq("hostel_id", p.get("hostel_id")))) {
            if (due(db, m) > 0) {
                rows.put(new JSONObject(row(db, m)));
            }
        }
        return rows;
    }

    static Object memberDetails(Map<String, String> p, Db db) {
        JSONArray rows = new JSONArray();
        Map<String, String> m = db.first("members", Db.eq("id", p.get("id")));
        if (m != null && m.get("hostel_id").equals(p.get("hostel_id"))) {
            rows.put(new JSONObject(row(db, m)));
        }
        return rows;
    }

    /** The member's plans, one per invoice with a plan: active until its expiry date. */
    static Object myPlans(Map<String, String> p, Db db) throws Exception {
        JSONArray rows = new JSONArray();
        Map<String, String> m = db.first("members", Db.eq("id", p.get("member_id")));
        if (m == null) {
            return rows;
        }
        String today = LocalDate.now().toString();
        for (Map<String, String> inv : invoicesOf(db, m)) {
            if (!inv.getOrDefault("plan_name", "").isEmpty()) {
                rows.put(new JSONObject().put("plan_id", m.get("plan_id")).put("plan_name", inv.get("plan_name"))
                        .put("amount", inv.get("final_amount")).put("start_date", inv.get("start_date"))
                        .put("expiry_date", inv.get("expiry_date"))
                        .put("status", expired(inv, today) ? "Expired" : "Active"));
            }
        }
        return rows;
    }

    static Object memberInvoices(Map<String, String> p, Db db) {
        JSONArray rows = new JSONArray();
        Map<String, String> m = db.first("members", Db.eq("id", p.get("id")));
        if (m != null) {
            for (Map<String, String> inv : invoicesOf(db, m)) {
                rows.put(new JSONObject(inv));
            }
        }
        return rows;
    }

    // ---------------------------------------------------------------------------------------------

    static Map<String, String> member(Db db, String hostelId, String memberId) {
        return db.first("members", m -> m.get("hostel_id").equals(hostelId) && m.getOrDefault("member_id", "").equals(memberId));
    }

    static List<Map<String, String>> invoicesOf(Db db, Map<String, String> m) {
        return db.select("invoices", inv -> m.get("hostel_id").equals(inv.get("hostel_id"))
                && m.get("member_id").equals(inv.get("member_id")));
    }

    static double due(Db db, Map<String, String> m) {
        double due = 0;
        for (Map<String, String> inv : invoicesOf(db, m)) {
            due += number(inv.get("total_balance"));
        }
        return due;
    }

    /** The hostel's plan of this id. */
    static Map<String, String> plan(Db db, String hostelId, String id) {
        if (id.isEmpty()) {
            return null;
        }
        return db.first("plans", plan -> hostelId.equals(plan.get("hostel_id")) && id.equals(plan.get("id")));
    }

    static String planName(Map<String, String> plan) {
        return plan.getOrDefault("plan_name", plan.getOrDefault("planName", ""));
    }

    /** The hostel's members that pass, filtered by plan when plan_id is sent, as rows. */
    static List<Map<String, String>> list(Db db, Map<String, String> p, Predicate<Map<String, String>> which) {
        List<Map<String, String>> rows = new ArrayList<>();
        String planId = p.getOrDefault("plan_id", "");
        for (Map<String, String> m : db.select("members", Db.eq("hostel_id", p.get("hostel_id")))) {
            if (which.test(m) && (planId.isEmpty() || planId.equals(m.get("plan_id")))) {
                rows.add(row(db, m));
            }
        }
        return rows;
    }

    /** A member as the lists read it: the stored row without the password, with the room type and what is due. */
    static Map<String, String> row(Db db, Map<String, String> m) {
        Map<String, String> row = new LinkedHashMap<>(m);
        row.remove("password");
        Map<String, String> type = db.first("room_types", Db.eq("id", m.get("roomtype_id")));
        row.put("roomtype", type == null ? "" : type.getOrDefault("gh_rtype_name", ""));
        Map<String, String> plan = db.first("plans", Db.eq("id", m.get("plan_id")));
        if (plan != null) {
            row.put("plan_name", planName(plan));
        }
        row.put("due_amount", money(due(db, m)));
        // the same member under the keys the member reports (ViewExcel) read
        row.put("first_name", m.getOrDefault("mname", ""));
        row.put("contact1", m.getOrDefault("contact", ""));
        row.put("join_date", m.getOrDefault("joindate", ""));
        row.put("exp_date", m.getOrDefault("expiry_date", ""));
        // the seat as AllotRoom labels it: prefix-room, and -bed for a bed ("M-12-1"); no prefix, no dash
        String room = (m.getOrDefault("prefix", "").isEmpty() ? "" : m.get("prefix") + "-") + m.getOrDefault("room_no", "");
        row.put("seat", "bed".equalsIgnoreCase(m.get("seattype")) ? room + "-" + m.getOrDefault("bedno", "") : room);
        // every key the booking list reads, so it lists members stored without some of them
        for (String key : new String[]{"status", "gender", "dob", "joindate", "email", "pic", "address", "gname", "doj",
                "idproof", "shift", "mcharge", "pending_amt", "cremark", "allMcharge", "jaSeat", "seatLock"}) {
            row.putIfAbsent(key, "");
        }
        return row;
    }

    static JSONArray page(List<Map<String, String>> rows, String page) {
        int from = 0, to = rows.size();
        if (page != null && page.matches("\\d+")) {
            from = Math.min(rows.size(), (Integer.parseInt(page) - 1) * PAGE_SIZE);
            to = Math.min(rows.size(), from + PAGE_SIZE);
        }
        JSONArray answer = new JSONArray();
        for (Map<String, String> row : rows.subList(Math.max(0, from), to)) {
            answer.put(new JSONObject(row));
        }
        return answer;
    }

    /** A date as the forms send it: yyyy-MM-dd, or "MMM dd, yyyy" from a date picker. */
    static LocalDate date(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return LocalDate.parse(text);
        } catch (Exception e) {
            try {
                return LocalDate.parse(new SimpleDateFormat("yyyy-MM-dd").format(
                        new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).parse(text)));
            } catch (Exception e2) {
                return null;
            }
        }
    }

    static String discount(Map<String, String> p) {
        return "Percent".equalsIgnoreCase(p.get("p_discounttype")) ? p.getOrDefault("pp_discount", "") : p.getOrDefault("pa_discount", "");
    }

    static double number(String text) {
        try {
            return text == null || text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.ROOT, "%.2f", value);
    }

    /** The answer the member forms read: error "false" with successMsg, or "true" with errorMsg. */
    static JSONObject answer(boolean error, String message) throws Exception {
        return new JSONObject().put("error", String.valueOf(error)).put("errorMsg", error ? message : "")
                .put("successMsg", error ? "" : message);
    }
}
