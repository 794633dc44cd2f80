/*
 * Backend stand-in: bills and what is paid on them — renewals (upgrade_member.php), new and edited
 * bills, part payments, refunds and their deletion, the invoices with their member and hostel, and
 * the dues report. An invoice's paid amount, balance and status always follow its payments.
 */
package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class Billing {

    private Billing() {
    }

    static void register(Backend backend) {
        backend.on("upgrade_member.php", Billing::upgrade);
        backend.on("bill.php", Billing::bill);
        backend.on("edit_bill.php", Billing::editBill);
        backend.on("add_partpayment.php", (p, db) -> pay(p, db, "Payment"));
        backend.on("refund.php", (p, db) -> pay(p, db, "Refund"));
        backend.on("view_payments.php", Billing::payments);
        backend.on("delete_payment.php", Billing::deletePayment);
        backend.on("member_invoice.php", Billing::invoices);
        backend.on("due_report.php", Billing::dues);
    }

    /** A renewal: the member gets the new plan, dates and seat; the plan (and a security deposit) are billed. */
    static Object upgrade(Map<String, String> p, Db db) throws Exception {
        Map<String, String> member = member(db, p.get("member_id"), p.get("hostel_id"));
        if (member == null) {
            return answer(false, "No such member");
        }
        Map<String, String> plan = db.first("plans", Db.eq("id", p.get("plan_id")));
        member.put("plan_id", p.getOrDefault("plan_id", ""));
        member.put("start_date", p.getOrDefault("start_date", ""));
        member.put("expiry_date", p.getOrDefault("expiry_date", ""));
        if (p.containsKey("seat_type")) {
            member.put("bed_id", p.get("seat_id"));
            member.put("seattype", p.get("seat_type"));
            for (String key : new String[]{"floor_id", "roomtype_id", "room_no", "prefix"}) {
                Accounts.copy(p, member, key, key);
            }
        }
        Map<String, String> invoice = newInvoice(db, p, member, plan == null ? "" : plan.getOrDefault("plan_name", ""),
                p.get("amount"), p.get("discount"), p.get("discount_type"), p.get("tax_string"), p.get("tax_amount"));
        invoice.put("plan_id", p.getOrDefault("plan_id", ""));
        invoice.put("start_date", p.getOrDefault("start_date", ""));
        invoice.put("expiry_date", p.getOrDefault("expiry_date", ""));
        settle(db, invoice);
        addPayment(db, invoice, p.get("paid_amount"), p.get("date"), p.get("payment_method"), "Payment");
        if (!p.getOrDefault("s_amount", "").isEmpty()) {
            double taxable = num(p.get("s_amount")) - discount(p.get("s_amount"), p.get("s_discount"), p.get("s_discount_type"));
            Map<String, String> security = newInvoice(db, p, member, "Security Deposit", p.get("s_amount"), p.get("s_discount"),
                    p.get("s_discount_type"), p.get("s_tax_id"), money(taxable * taxPercent(db, p.get("s_tax_id")) / 100));
            security.put("plan_group", "security");
            invoice.put("sec_invoice_no", security.get("invoice_no"));
            settle(db, security);
            addPayment(db, security, p.get("s_paid_amount"), p.get("date"), p.get("s_payment_method"), "Payment");
        }
        return answer(true, "Membership upgraded");
    }

    /** bill.php: a new bill (also a late fee) or, in mode "edit", the bill invoice_id changed. */
    static Object bill(Map<String, String> p, Db db) throws Exception {
        if ("edit".equals(p.get("mode"))) {
            Map<String, String> invoice = db.first("invoices", row -> Objects.equals(row.get("id"), p.get("invoice_id"))
                    && Objects.equals(row.get("hostel_id"), p.get("hostel_id")));
            if (invoice == null) {
                return answer(false, "No such bill");
            }
            price(invoice, p.get("bill_type"), p.get("amount"), p.get("discount"), p.get("discount_type"), p.get("tax_ids"), p.get("tax_amount"));
            invoice.put("invoice_date", p.getOrDefault("date", ""));
            invoice.put("payment_type", p.getOrDefault("payment_method", ""));
            settle(db, invoice);
            return answer(true, "Bill updated");
        }
        Map<String, String> member = member(db, p.get("member_id"), p.get("hostel_id"));
        if (member == null) {
            return answer(false, "No such member");
        }
        Map<String, String> invoice = newInvoice(db, p, member, p.getOrDefault("bill_type", ""), p.get("amount"),
                p.get("discount"), p.get("discount_type"), p.get("tax_ids"), p.get("tax_amount"));
        invoice.put("plan_type", "bill");
        invoice.put("notes", p.getOrDefault("details", ""));
        settle(db, invoice);
        addPayment(db, invoice, p.get("paid_amount"), p.get("date"), p.get("payment_method"), "Payment");
        return answer(true, "Bill added");
    }

    /** edit_bill.php: the invoice as AddPayment's edit form holds it; a changed paid amount is paid or refunded. */
    static Object editBill(Map<String, String> p, Db db) throws Exception {
        Map<String, String> invoice = invoice(db, p.get("invoice_no"), p.get("hostel_id"));
        if (invoice == null) {
            return answer(false, "No such invoice");
        }
        String type = p.getOrDefault("discount_type", "").toLowerCase();
        price(invoice, "false".equals(p.get("plan_flag")) ? p.get("plan_name") : invoice.get("plan_name"), p.get("amount"),
                p.get("discount"), type.equals("discount type") ? "" : type, p.get("tax_id"), p.get("tax_amount"));
        if ("false".equals(p.get("plan_flag"))) {
            invoice.put("plan_id", p.getOrDefault("plan_id", ""));
        }
        invoice.put("start_date", p.getOrDefault("start_date", ""));
        invoice.put("expiry_date", p.getOrDefault("expiry_date", ""));
        invoice.put("payment_type", p.getOrDefault("paymentMethod", ""));
        settle(db, invoice);
        double more = num(p.get("paid_amount")) - num(invoice.get("paid_amount"));
        addPayment(db, invoice, money(Math.abs(more)), p.get("date"), p.get("paymentMethod"), more < 0 ? "Refund" : "Payment");
        return answer(true, "Invoice updated");
    }

    /** add_partpayment.php and refund.php: money paid on, or paid back from, the invoice invoiceNo. */
    static Object pay(Map<String, String> p, Db db, String kind) throws Exception {
        Map<String, String> invoice = invoice(db, p.get("invoiceNo"), p.get("hostel_id"));
        if (invoice == null || num(p.get("amount")) <= 0) {
            return answer(false, "Nothing to record");
        }
        Map<String, String> payment = addPayment(db, invoice, p.get("amount"), p.get("date"), p.get("paymentMethod"), kind);
        for (String key : new String[]{"cheque_no", "bank_name", "cdate", "cardNo", "cardTime", "onlineDate", "details", "createdBy"}) {
            payment.put(key, p.getOrDefault(key, ""));
        }
        return answer(true, kind + " recorded");
    }

    static Object payments(Map<String, String> p, Db db) throws Exception {
        JSONArray rows = new JSONArray();
        for (Map<String, String> payment : payments(db, p.get("invoice_no"), p.get("hostel_id"))) {
            JSONObject row = new JSONObject(payment);
            row.put("payment_type", payment.get("payment_method"));
            rows.put(row);
        }
        return rows;
    }

    /** delete_payment.php: the invoice number comes as "invoiceId". */
    static Object deletePayment(Map<String, String> p, Db db) {
        Map<String, String> payment = db.first("payments", row -> Objects.equals(row.get("id"), p.get("paymentId"))
                && Objects.equals(row.get("invoice_no"), p.get("invoiceId")));
        if (payment == null) {
            return "0";
        }
        db.table("payments").remove(payment);
        Map<String, String> invoice = invoice(db, payment.get("invoice_no"), payment.get("hostel_id"));
        if (invoice != null) {
            settle(db, invoice);
        }
        return "1";
    }

    /**
     * member_invoice.php. MemDash sends its member's number as member_id: that member's invoices.
     * AddPayment and AddRefund (from InvoiceAdapter) send only an invoice's own id: that invoice.
     * Without either: every invoice of the hostel.
     */
    static Object invoices(Map<String, String> p, Db db) throws Exception {
        String id = p.getOrDefault("id", ""), memberId = p.getOrDefault("member_id", "");
        JSONArray rows = new JSONArray();
        for (Map<String, String> invoice : db.select("invoices", Db.eq("hostel_id", p.get("hostel_id")))) {
            if (!memberId.isEmpty() ? memberId.equals(invoice.get("member_id")) : id.isEmpty() || id.equals(invoice.get("id"))) {
                rows.put(invoiceRow(db, invoice));
            }
        }
        return rows;
    }

    /** due_report.php: each member of the hostel (of plan_id, when sent) whose invoices leave something due. */
    static Object dues(Map<String, String> p, Db db) throws Exception {
        JSONArray rows = new JSONArray();
        for (Map<String, String> member : db.select("members", Db.eq("hostel_id", p.get("hostel_id")))) {
            if (p.containsKey("plan_id") && !p.get("plan_id").equals(member.get("plan_id"))) {
                continue;
            }
            double due = 0;
            for (Map<String, String> invoice : db.select("invoices", row -> Objects.equals(row.get("hostel_id"), member.get("hostel_id"))
                    && Objects.equals(row.get("member_id"), member.get("member_id")))) {
                due += num(invoice.get("total_balance"));
            }
            if (due > 0) {
                Map<String, String> plan = db.first("plans", Db.eq("id", member.get("plan_id")));
                JSONObject row = new JSONObject();
                row.put("id", member.get("id"));
                row.put("first_name", member.getOrDefault("mname", ""));
                row.put("contact1", member.getOrDefault("contact", ""));
                row.put("plan_name", plan == null ? "" : plan.getOrDefault("plan_name", ""));
                row.put("due_amount", money(due));
                row.put("start_date", member.getOrDefault("start_date", ""));
                row.put("end_date", member.getOrDefault("expiry_date", ""));
                rows.put(row);
            }
        }
        return rows;
    }

    /** An invoice as the screens read it: its own keys, its member's contact lines, its hostel's header, its security bill. */
    static JSONObject invoiceRow(Db db, Map<String, String> invoice) throws Exception {
        JSONObject row = new JSONObject(invoice);
        Map<String, String> m = member(db, invoice.get("member_id"), invoice.get("hostel_id"));
        if (m != null) {
            String room = m.getOrDefault("prefix", "") + "-" + m.getOrDefault("room_no", "");
            row.put("cell_phone", m.getOrDefault("contact", ""));
            row.put("member_address", m.getOrDefault("address", ""));
            row.put("gmail", m.getOrDefault("email", ""));
            row.put("room_no", "bed".equalsIgnoreCase(m.get("seattype")) ? room + "-" + m.getOrDefault("bedno", "") : room);
            row.put("comp_name", m.getOrDefault("company_name", ""));
            row.put("comp_gst", m.getOrDefault("company_gst", ""));
        }
        Map<String, String> h = db.first("hostels", Db.eq("id", invoice.get("hostel_id")));
        if (h != null) {
            String[][] header = {{"org_name", "orgName"}, {"org_logo", "logo"}, {"gst_no", "orgGST"}, {"address", "orgAddress"},
                    {"address2", "orgAddress2"}, {"city", "city"}, {"state", "state"}, {"email", "orgEmail"}, {"phone", "orgPhone"},
                    {"website", "website"}};
            for (String[] key : header) {
                row.put(key[0], h.getOrDefault(key[1], ""));
            }
        }
        Map<String, String> s = invoice(db, invoice.get("sec_invoice_no"), invoice.get("hostel_id"));
        if (s != null) {
            String[][] second = {{"s_invoice_no", "invoice_no"}, {"s_program_name", "plan_name"}, {"s_amount", "amount"},
                    {"s_surcharge", "surcharge"}, {"s_enrollment_fee", "enrollment_fee"}, {"s_discount_amount", "discount_amount"},
                    {"s_taxable_amount", "taxable_amount"}, {"s_tax_id", "tax_id"}, {"s_tax_amount", "tax_amount"},
                    {"s_final_amount_debit", "final_amount"}, {"s_final_amount_credit", "paid_amount"}, {"s_due_amount", "total_balance"}};
            for (String[] key : second) {
                row.put(key[0], s.getOrDefault(key[1], ""));
            }
        }
        return row;
    }

    static Map<String, String> newInvoice(Db db, Map<String, String> p, Map<String, String> member, String planName, String amount,
                                          String discount, String discountType, String taxIds, String taxAmount) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("invoice_date", p.getOrDefault("date", ""));
        row.put("member_id", member.get("member_id"));
        row.put("member_name", member.getOrDefault("mname", ""));
        row.put("plan_type", "plan");
        row.put("plan_group", "");
        row.put("enrollment_fee", "0");
        row.put("surcharge", "");
        row.put("start_date", "");
        row.put("expiry_date", "");
        row.put("notes", "");
        row.put("payment_type", p.getOrDefault("payment_method", ""));
        row.put("muid", p.getOrDefault("muid", ""));
        row.put("hostel_id", p.getOrDefault("hostel_id", ""));
        price(row, planName, amount, discount, discountType, taxIds, taxAmount);
        row = db.insert("invoices", row);
        row.put("invoice_no", "INV" + row.get("id"));
        return row;
    }

    /** The bill's figures: the discount comes off the amount, the tax goes on what is left. */
    static void price(Map<String, String> invoice, String planName, String amount, String discount, String discountType,
                      String taxIds, String taxAmount) {
        double off = discount(amount, discount, discountType);
        invoice.put("plan_name", planName == null ? "" : planName);
        invoice.put("amount", money(num(amount)));
        invoice.put("discount", discount == null ? "" : discount);
        invoice.put("discount_type", discountType == null ? "" : discountType);
        invoice.put("discount_amount", money(off));
        invoice.put("taxable_amount", money(num(amount) - off));
        invoice.put("tax_id", taxIds == null ? "" : taxIds);
        invoice.put("tax_amount", money(num(taxAmount)));
        invoice.put("final_amount", money(num(amount) - off + num(taxAmount)));
    }

    static double discount(String amount, String discount, String type) {
        return "percent".equals(type) ? num(amount) * num(discount) / 100 : "amount".equals(type) ? num(discount) : 0;
    }

    /** Records what was paid (nothing when nothing was) and sets the invoice's totals again; the row keeps the balance left. */
    static Map<String, String> addPayment(Db db, Map<String, String> invoice, String amount, String date, String method, String kind) {
        if (num(amount) <= 0) {
            return new LinkedHashMap<>();
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("member_id", invoice.get("member_id"));
        row.put("invoice_no", invoice.get("invoice_no"));
        row.put("amount", money(num(amount)));
        row.put("payment_date", date == null ? "" : date);
        row.put("payment_method", method == null ? "" : method);
        row.put("repeat_interval", kind);
        row.put("muid", invoice.get("muid"));
        row.put("hostel_id", invoice.get("hostel_id"));
        row = db.insert("payments", row);
        settle(db, invoice);
        row.put("balance", invoice.get("total_balance"));
        return row;
    }

    /** Paid is what came in less what went back; the balance is what is still to come in. */
    static void settle(Db db, Map<String, String> invoice) {
        double paid = 0, refunded = 0;
        for (Map<String, String> payment : payments(db, invoice.get("invoice_no"), invoice.get("hostel_id"))) {
            if ("Refund".equals(payment.get("repeat_interval"))) {
                refunded += num(payment.get("amount"));
            } else {
                paid += num(payment.get("amount"));
            }
        }
        double balance = Math.max(0, num(invoice.get("final_amount")) - paid);
        invoice.put("paid_amount", money(paid - refunded));
        invoice.put("total_balance", money(balance));
        invoice.put("status", balance > 0 ? "Due" : "Paid");
    }

    static List<Map<String, String>> payments(Db db, String invoiceNo, String hostelId) {
        return db.select("payments", row -> Objects.equals(row.get("invoice_no"), invoiceNo) && Objects.equals(row.get("hostel_id"), hostelId));
    }

    static Map<String, String> invoice(Db db, String invoiceNo, String hostelId) {
        return db.first("invoices", row -> invoiceNo != null && invoiceNo.equals(row.get("invoice_no")) && Objects.equals(row.get("hostel_id"), hostelId));
    }

    /** A member by the number the screens send as member_id. */
    static Map<String, String> member(Db db, String memberId, String hostelId) {
        return db.first("members", row -> memberId != null && memberId.equals(row.get("member_id")) && Objects.equals(row.get("hostel_id"), hostelId));
    }

    /** The sum of the percentages of the taxes named in a "{,id,id," list. */
    static double taxPercent(Db db, String ids) {
        double percent = 0;
        for (String id : ids == null ? new String[0] : ids.replace("{,", "").split(",")) {
            Map<String, String> tax = db.first("taxes", Db.eq("id", id));
            if (tax != null) {
                percent += num(tax.getOrDefault("taxpercentage", tax.get("amount")));
            }
        }
        return percent;
    }

    static double num(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String money(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(Math.round(value * 100) / 100.0);
    }

    /** The answer bill.php and upgrade_member.php give. */
    static JSONObject answer(boolean ok, String message) throws Exception {
        JSONObject answer = new JSONObject();
        answer.put("error", ok ? "false" : "true");
        answer.put("successMsg", ok ? message : "");
        answer.put("errorMsg", ok ? "" : message);
        return answer;
    }
}
