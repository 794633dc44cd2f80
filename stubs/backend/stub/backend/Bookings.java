/*
 * Backend stand-in: bookings. A booking is a member row (keys as MemberData reads them) with the
 * status "booking", its seat, plan, dates and money as AddBooking sends them; the member lists
 * (view_member.php, search_member.php) show it like any member.
 */
package stub.backend;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class Bookings {

    /** add_booking.php parameter -> members key. */
    private static final String[][] KEYS = {{"memberName", "mname"}, {"cellphone", "contact"}, {"email", "email"},
            {"address", "address"}, {"uniqqueId", "idproof"}, {"companyName", "company_name"},
            {"companyGST", "company_gst"}, {"bedid", "bed_id"}, {"bedno", "bedno"}, {"roomtypeid", "roomtype_id"},
            {"floorid", "floor_id"}, {"roomid", "room_id"}, {"roomno", "room_no"}, {"aprefix", "prefix"},
            {"aseattype", "seattype"}, {"planName", "plan_name"}, {"startDate", "start_date"},
            {"endDate", "expiry_date"}, {"billdate", "joindate"}, {"p_discounttype", "discount_type"},
            {"discount", "discount"}, {"planamount", "mcharge"}, {"planpaid", "paid_amt"},
            {"planTaxIds", "tax_ids"}, {"planTaxes", "tax_amount"}, {"dueamount", "pending_amt"},
            {"paymentType", "payment_type"}, {"chequeNo", "cheque_no"}, {"chequeDate", "cheque_date"},
            {"bankName", "bank"}, {"cardNo", "card_no"}, {"cardDetail", "card_detail"},
            {"onlineMethod", "online_method"}, {"onlineDetail", "online_detail"}, {"memberuid", "muid"},
            {"hostelid", "hostel_id"}, {"adminid", "uid"}};

    private Bookings() {
    }

    static void register(Backend backend) {
        backend.on("add_booking.php", Bookings::add);
    }

    static Object add(Map<String, String> p, Db db) throws Exception {
        String hostel = p.getOrDefault("hostelid", "");
        if (p.getOrDefault("memberName", "").isEmpty() || p.getOrDefault("cellphone", "").isEmpty()) {
            return answer("true", "Name and cell phone are required");
        }
        boolean bed = "bed".equalsIgnoreCase(p.get("aseattype"));
        String seat = p.getOrDefault(bed ? "bedid" : "roomid", "");
        if (seat.isEmpty()) {
            return answer("true", "Select a room or bed");
        }
        if (db.first("members", row -> hostel.equals(row.get("hostel_id")) && !"block".equals(row.get("status"))
                && seat.equals(row.get(bed ? "bed_id" : "room_id"))) != null) {
            return answer("true", "This seat is already booked");
        }
        Map<String, String> row = new LinkedHashMap<>();
        for (String[] key : KEYS) {
            row.put(key[1], p.getOrDefault(key[0], ""));
        }
        Map<String, String> plan = db.first("plans", Db.eq("hostel_id", hostel).and(Db.eq("plan_name", p.get("planName"))));
        row.put("plan_id", plan == null ? "" : plan.get("id"));
        row.put("member_id", nextMemberId(db, hostel));
        row.put("status", "booking");
        db.insert("members", row);
        return answer("false", "Booking added successfully");
    }

    /** One more than the highest member number of the hostel. */
    static String nextMemberId(Db db, String hostel) {
        long next = 1;
        for (Map<String, String> member : db.select("members", Db.eq("hostel_id", hostel))) {
            try {
                next = Math.max(next, Long.parseLong(member.getOrDefault("member_id", "")) + 1);
            } catch (NumberFormatException e) {
                // a member without a number takes no part in the count
            }
        }
        return String.valueOf(next);
    }

    static JSONObject answer(String error, String message) throws Exception {
        JSONObject o = new JSONObject();
        o.put("error", error);
        o.put(error.equals("false") ? "successMsg" : "errorMsg", message);
        return o;
    }
}
