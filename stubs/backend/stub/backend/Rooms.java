/*
 * Backend stand-in: floors, room and add-on types, rooms and their beds, the seat's member, and the
 * hostel's member count (refresh.php). A bed is free, occupied (a member holds it, or holds its
 * whole room) or on maintenance, as room.php "viewr" reports it.
 */
package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Rooms {

    private Rooms() {
    }

    static void register(Backend backend) {
        backend.on("floor.php", Rooms::floor);
        backend.on("room_type.php", Rooms::roomType);
        backend.on("room.php", Rooms::room);
        backend.on("get_member.php", Rooms::seatMember);
    }

    /** floor.php: type view, add, update (rename) and delete; gh_floor_id is the row's id. */
    static Object floor(Map<String, String> p, Db db) throws Exception {
        String type = p.getOrDefault("type", "");
        if (type.equals("view")) {
            JSONArray rows = new JSONArray();
            for (Map<String, String> row : db.select("floors", Db.eq("hostel_id", p.get("hostel_id")))) {
                rows.put(new JSONObject().put("gh_floor_id", v(row, "id")).put("gh_floor_name", v(row, "gh_floor_name")));
            }
            return rows;
        }
        String name = p.getOrDefault("gh_floor_name", "").trim();
        if (type.equals("add") && !name.isEmpty()) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("muid", p.getOrDefault("muid", ""));
            row.put("hostel_id", p.getOrDefault("hostel_id", ""));
            row.put("gh_floor_name", name);
            db.insert("floors", row);
            return "1";
        }
        Map<String, String> row = db.first("floors", Db.eq("id", p.get("gh_floor_id")));
        if (row != null && type.equals("update") && !name.isEmpty()) {
            row.put("gh_floor_name", name);
            return "1";
        }
        if (row != null && type.equals("delete")) {
            db.delete("floors", Db.eq("id", v(row, "id")));
            return "1";
        }
        return "0";
    }

    /** room_type.php: type view, add, update and delete of room types ("Room Type") and add-ons ("Add On"). */
    static Object roomType(Map<String, String> p, Db db) throws Exception {
        String type = p.getOrDefault("type", "");
        if (type.equals("view")) {
            Map<String, String> hostel = db.first("hostels", Db.eq("id", p.get("hostel_id")));
            JSONArray rows = new JSONArray();
            for (Map<String, String> row : db.select("room_types", Db.eq("hostel_id", p.get("hostel_id")))) {
                rows.put(new JSONObject().put("gh_rtype_id", v(row, "id"))
                        .put("hb_gh_lib_name", v(hostel, "orgName"))
                        .put("gh_lib_floor_name", "").put("gh_rtype_name", v(row, "gh_rtype_name"))
                        .put("gh_rtype_emp", v(row, "muid")).put("gh_rtype_active", "1")
                        .put("gh_rtype_type", v(row, "gh_rtype_type")));
            }
            return rows;
        }
        String name = p.getOrDefault("gh_rtype_name", "").trim();
        String kind = p.getOrDefault("gh_rtype_type", "");
        boolean valid = !name.isEmpty() && (kind.equals("Room Type") || kind.equals("Add On"));
        if (type.equals("add") && valid) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("muid", p.getOrDefault("muid", ""));
            row.put("hostel_id", p.getOrDefault("hostel_id", ""));
            row.put("gh_rtype_name", name);
            row.put("gh_rtype_type", kind);
            db.insert("room_types", row);
            return "1";
        }
        Map<String, String> row = db.first("room_types", Db.eq("id", p.get("gh_rtype_id")));
        if (row != null && type.equals("update") && valid) {
            row.put("gh_rtype_name", name);
            row.put("gh_rtype_type", kind);
            return "1";
        }
        if (row != null && type.equals("delete")) {
            db.delete("room_types", Db.eq("id", v(row, "id")));
            return "1";
        }
        return "0";
    }

    /**
     * room.php: "add" makes units prefix+from .. prefix+to with bed_count beds each; "viewr" lists
     * a hostel's rooms (by floor and type when given); delr, maintr, activer and editr change one
     * room; addb, delbd and bedstatusr ("4" maintenance, "1" usable) its beds.
     */
    static Object room(Map<String, String> p, Db db) throws Exception {
        String type = p.getOrDefault("type", "");
        if (type.equals("viewr")) {
            return viewRooms(p, db);
        }
        if (type.equals("add")) {
            return addRooms(p, db);
        }
        if (type.equals("delbd") || type.equals("bedstatusr")) {
            Map<String, String> bed = db.first("beds", Db.eq("id", p.get("bed_id")));
            if (bed == null) {
                return "0";
            }
            if (type.equals("delbd")) {
                db.delete("beds", Db.eq("id", v(bed, "id")));
            } else {
                bed.put("status", p.getOrDefault("status", "1"));
            }
            return "1";
        }
        Map<String, String> room = db.first("rooms", Db.eq("id", p.get("gh_rmn_id")));
        if (room == null) {
            return "0";
        }
        switch (type) {
            case "delr":
                db.delete("beds", Db.eq("room_id", v(room, "id")));
                db.delete("rooms", Db.eq("id", v(room, "id")));
                return "1";
            case "maintr":
            case "activer":
                room.put("active", type.equals("activer") ? "1" : "0");
                return "1";
            case "editr":
                if (db.first("room_types", Db.eq("id", p.get("gh_rmn_rtype_id"))) == null) {
                    return "0";
                }
                room.put("rtype_id", p.get("gh_rmn_rtype_id"));
                return "1";
            case "addb":
                int count = number(p.get("bed_count"));
                if (count < 1) {
                    return "0";
                }
                int last = 0;
                for (Map<String, String> bed : db.select("beds", Db.eq("room_id", v(room, "id")))) {
                    last = Math.max(last, number(v(bed, "bed_no")));
                }
                addBeds(db, v(room, "id"), last, count);
                return "1";
            default:
                return "0";
        }
    }

    static Object addRooms(Map<String, String> p, Db db) {
        int from = number(p.get("from"));
        int to = number(p.get("to"));
        String beds = p.getOrDefault("bed_count", "").trim();
        int bedCount = beds.isEmpty() ? 0 : number(beds);
        if (from < 0 || to < from || bedCount < 0
                || db.first("floors", Db.eq("id", p.get("floor_id"))) == null
                || db.first("room_types", Db.eq("id", p.get("roomtype_id"))) == null) {
            return "0";
        }
        for (int no = from; no <= to; no++) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("muid", p.getOrDefault("muid", ""));
            row.put("hostel_id", p.getOrDefault("hostel_id", ""));
            row.put("floor_id", p.get("floor_id"));
            row.put("rtype_id", p.get("roomtype_id"));
            row.put("prefix", p.getOrDefault("prefix", "").trim());
            row.put("room_no", String.valueOf(no));
            row.put("remark", "");
            row.put("active", "1");
            row = db.insert("rooms", row);
            addBeds(db, v(row, "id"), 0, bedCount);
        }
        return "1";
    }

    static void addBeds(Db db, String roomId, int lastNo, int count) {
        for (int i = 1; i <= count; i++) {
            Map<String, String> bed = new LinkedHashMap<>();
            bed.put("room_id", roomId);
            bed.put("bed_no", String.valueOf(lastNo + i));
            bed.put("status", "1");
            db.insert("beds", bed);
        }
    }

    static JSONArray viewRooms(Map<String, String> p, Db db) throws Exception {
        String floorId = p.getOrDefault("floor_id", "");
        String typeId = p.getOrDefault("roomtype_id", "");
        JSONArray rows = new JSONArray();
        for (Map<String, String> room : db.select("rooms", Db.eq("hostel_id", p.get("hostel_id")))) {
            if ((!floorId.isEmpty() && !floorId.equals(v(room, "floor_id")))
                    || (!typeId.isEmpty() && !typeId.equals(v(room, "rtype_id")))) {
                continue;
            }
            Map<String, String> floor = db.first("floors", Db.eq("id", v(room, "floor_id")));
            Map<String, String> kind = db.first("room_types", Db.eq("id", v(room, "rtype_id")));
            List<Map<String, String>> beds = db.select("beds", Db.eq("room_id", v(room, "id")));
            StringBuilder ids = new StringBuilder(), nos = new StringBuilder(), states = new StringBuilder();
            for (Map<String, String> bed : beds) {
                String sep = ids.length() == 0 ? "" : ",";
                ids.append(sep).append(v(bed, "id"));
                nos.append(sep).append(v(bed, "bed_no"));
                states.append(sep).append(bedState(db, room, bed));
            }
            rows.put(new JSONObject().put("gh_rmn_id", v(room, "id")).put("hb_gh_floor_name", v(room, "prefix"))
                    .put("gh_floor_name", v(floor, "gh_floor_name"))
                    .put("gh_rmn_room_no", v(room, "room_no")).put("gh_rmn_rtype_id", v(room, "rtype_id"))
                    .put("rtype_name", v(kind, "gh_rtype_name"))
                    .put("gh_rmn_remark", v(room, "remark")).put("gh_rmn_emp", v(room, "muid"))
                    .put("gh_rmn_active", v(room, "active")).put("gh_rmn_bed_count", String.valueOf(beds.size()))
                    .put("bed_no", nos.toString()).put("bed_id", ids.toString()).put("bed_status", states.toString())
                    .put("gh_bed_rmn_id", v(room, "id")));
        }
        return rows;
    }

    /** "4" on maintenance, "1" held by a member (or its room is), else "0". */
    static String bedState(Db db, Map<String, String> room, Map<String, String> bed) {
        if (!"1".equals(v(bed, "status"))) {
            return "4";
        }
        boolean held = db.first("members", member -> v(bed, "id").equals(v(member, "bed_id"))
                || (v(room, "id").equals(v(member, "room_id")) && v(member, "bed_id").isEmpty())) != null;
        return held ? "1" : "0";
    }

    /** get_member.php: the member holding the seat (bed id), with their plan and invoice totals. */
    static Object seatMember(Map<String, String> p, Db db) throws Exception {
        JSONArray rows = new JSONArray();
        Map<String, String> member = db.first("members", Db.eq("bed_id", p.get("seat_id")));
        if (member == null) {
            return rows;
        }
        Map<String, String> plan = db.first("plans", Db.eq("id", v(member, "plan_id")));
        BigDecimal total = BigDecimal.ZERO, paid = BigDecimal.ZERO;
        for (Map<String, String> invoice : Members.invoicesOf(db, member)) {
            total = total.add(amount(invoice.get("final_amount")));
            paid = paid.add(amount(invoice.get("paid_amount")));
        }
        rows.put(new JSONObject().put("id", v(member, "member_id").isEmpty() ? v(member, "id") : v(member, "member_id"))
                .put("mname", v(member, "mname")).put("address", v(member, "address"))
                .put("contact", v(member, "contact")).put("pic", v(member, "pic"))
                .put("start_date", v(member, "start_date"))
                .put("end_date", v(member, "expiry_date"))
                .put("plan_name", v(plan, "plan_name"))
                .put("final_amt", total.toPlainString()).put("paid_amt", paid.toPlainString())
                .put("due_amt", total.subtract(paid).toPlainString()));
        return rows;
    }
    /** The row's value, "" when the row or the value is missing. */
    static String v(Map<String, String> row, String key) {
        return row == null || row.get(key) == null ? "" : row.get(key);
    }

    static int number(String text) {
        try {
            return Integer.parseInt(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
