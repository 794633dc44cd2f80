/*
 * Backend stand-in: the home slider's slides (images kept as uploads served under /upload/), the
 * SMS and WhatsApp templates, and the SMS and WhatsApp history (the sms_log rows; the stand-in
 * itself sends nothing).
 */
package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Messages {

    private Messages() {
    }

    static void register(Backend backend) {
        backend.on("view_slider.php", Messages::viewSliders);
        backend.on("add_slider.php", Messages::addSlider);
        backend.on("update_slider.php", Messages::updateSlider);
        backend.on("view_smstemplate.php", Messages::viewTemplates);
        backend.on("add_smstemplate.php", Messages::addTemplate);
        backend.on("update_smstemplate.php", Messages::updateTemplate);
        backend.on("sms_history.php", (p, db) -> history(p, db, "sms"));
        backend.on("smsw_history.php", (p, db) -> history(p, db, "wsms"));
    }

    /** The default slides ("def", for every hostel) and then the hostel's own ("mng"). */
    static Object viewSliders(Map<String, String> p, Db db) throws Exception {
        JSONArray answer = new JSONArray();
        List<Map<String, String>> rows = db.select("sliders", Db.eq("type", "def"));
        rows.addAll(db.select("sliders", row -> "mng".equals(row.get("type")) && ofHostel(p, row)));
        for (Map<String, String> row : rows) {
            JSONObject slide = new JSONObject();
            for (String key : new String[]{"id", "name", "heading", "heading1", "image", "status", "type"}) {
                slide.put(key, row.getOrDefault(key, ""));
            }
            answer.put(slide);
        }
        return answer;
    }

    static Object addSlider(Map<String, String> p, Db db) {
        if (p.getOrDefault("name", "").isEmpty() || p.getOrDefault("image", "empty").equals("empty")) {
            return "0";
        }
        Map<String, String> row = new LinkedHashMap<>();
        for (String key : new String[]{"muid", "uid", "hostel_id", "name", "heading", "heading1"}) {
            row.put(key, p.getOrDefault(key, ""));
        }
        row.put("status", "1");
        row.put("type", "mng");
        row = db.insert("sliders", row);
        row.put("image", upload(db, "slider_" + row.get("id") + ".jpg", p.get("image")));
        return "1";
    }

    /** type "update" changes the texts (and the image unless it is "empty"); type "status" turns it on or off. */
    static Object updateSlider(Map<String, String> p, Db db) {
        Map<String, String> row = db.first("sliders", r -> r.get("id").equals(p.get("slider_id")) && ofHostel(p, r));
        if (row == null) {
            return "0";
        }
        if ("status".equals(p.get("type"))) {
            row.put("status", "1".equals(p.get("status")) ? "1" : "0");
            return "1";
        }
        for (String key : new String[]{"name", "heading", "heading1"}) {
            Accounts.copy(p, row, key, key);
        }
        if (!p.getOrDefault("image", "empty").equals("empty")) {
            row.put("image", upload(db, "slider_" + row.get("id") + ".jpg", p.get("image")));
        }
        return "1";
    }

    /** Keeps a Base64 image as an upload and gives the URL Backend serves it under. */
    static String upload(Db db, String name, String base64) {
        db.delete("uploads", Db.eq("name", name));
        Map<String, String> row = new LinkedHashMap<>();
        row.put("name", name);
        row.put("data", base64);
        db.insert("uploads", row);
        return "https://www.backend.example/upload/" + name;
    }

    static Object viewTemplates(Map<String, String> p, Db db) throws Exception {
        JSONArray answer = new JSONArray();
        for (Map<String, String> row : db.select("sms_templates", r -> ofHostel(p, r))) {
            JSONObject template = new JSONObject();
            template.put("temp_id", row.get("id"));
            template.put("header", row.get("header"));
            template.put("content", row.get("content"));
            template.put("temp_type", row.get("temp_type"));
            answer.put(template);
        }
        return answer;
    }

    static Object addTemplate(Map<String, String> p, Db db) {
        if (p.getOrDefault("header", "").isEmpty() || p.getOrDefault("content", "").isEmpty()) {
            return "0";
        }
        Map<String, String> row = new LinkedHashMap<>();
        for (String key : new String[]{"muid", "uid", "hostel_id", "temp_type", "header", "content"}) {
            row.put(key, p.getOrDefault(key, ""));
        }
        db.insert("sms_templates", row);
        return "1";
    }

    /** type "update" changes the header and content; type "delete" removes the template. */
    static Object updateTemplate(Map<String, String> p, Db db) {
        Map<String, String> row = db.first("sms_templates", r -> r.get("id").equals(p.get("temp_id")) && ofHostel(p, r));
        if (row == null) {
            return "0";
        }
        if ("delete".equals(p.get("type"))) {
            db.table("sms_templates").remove(row);
            return "1";
        }
        Accounts.copy(p, row, "header", "header");
        Accounts.copy(p, row, "content", "content");
        return "1";
    }

    /** The messages logged as sent for the hostel on one channel ("sms" or "wsms"), newest first. */
    static Object history(Map<String, String> p, Db db, String type) throws Exception {
        List<Map<String, String>> rows = db.select("sms_log", r -> type.equals(r.get("type")) && ofHostel(p, r));
        JSONArray answer = new JSONArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            JSONObject message = new JSONObject();
            for (String key : new String[]{"name", "mobile", "message", "date"}) {
                message.put(key, rows.get(i).getOrDefault(key, ""));
            }
            answer.put(message);
        }
        return answer;
    }

    static boolean ofHostel(Map<String, String> p, Map<String, String> row) {
        return p.getOrDefault("muid", "").equals(row.get("muid")) && p.getOrDefault("hostel_id", "").equals(row.get("hostel_id"));
    }
}
