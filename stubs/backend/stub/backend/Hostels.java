/*
 * Backend stand-in: hostels (organisations) — add, edit, the owner's list, and the country and
 * currency lists of the hostel form. A logo sent with the form is kept in "uploads".
 */
package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class Hostels {

    /** The values add_org.php and edit_org.php send, stored under the same names. */
    static final String[] FIELDS = {"orgName", "displayName", "orgAddress", "orgAddress2", "city", "state", "country",
            "currency", "orgPhone", "orgOwnerNo", "orgEmail", "website", "orgGST", "autoMessage", "showFlag", "tnc",
            "orgType", "lateFee", "lateAmount", "lateAmountType", "lateFeeType", "timeIn", "timeOut"};

    /** The reference lists view_currency.php answers. */
    static final String[] COUNTRIES = {"India", "Nepal", "Bangladesh", "Sri Lanka", "United Arab Emirates",
            "United Kingdom", "United States", "Canada", "Australia", "Singapore"};
    static final String[] CURRENCIES = {"Rupees", "Nepalese Rupees", "Taka", "Dirham", "Pound", "Dollar", "Euro"};

    private Hostels() {
    }

    static void register(Backend backend) {
        backend.on("view_org.php", Hostels::viewOrg);
        backend.on("add_org.php", Hostels::addOrg);
        backend.on("edit_org.php", Hostels::editOrg);
        backend.on("view_currency.php", Hostels::viewCurrency);
    }

    /** The owner's hostels, each with every stored key. */
    static Object viewOrg(Map<String, String> p, Db db) throws Exception {
        JSONArray rows = new JSONArray();
        for (Map<String, String> row : db.select("hostels", Db.eq("muid", p.get("muid")))) {
            rows.put(new JSONObject(row).put("libKey", row.getOrDefault("libKey", row.get("id"))));
        }
        return rows;
    }

    static Object addOrg(Map<String, String> p, Db db) throws Exception {
        if (p.getOrDefault("orgName", "").trim().isEmpty() || p.getOrDefault("muid", "").isEmpty()) {
            return Accounts.error("Enter Organization Name");
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("muid", p.get("muid"));
        row.put("created_on", LocalDate.now().toString());
        row.put("logo", "");
        row = db.insert("hostels", row);
        row.put("libKey", row.get("id"));
        store(p, row, db);
        return success();
    }

    static Object editOrg(Map<String, String> p, Db db) throws Exception {
        Map<String, String> row = db.first("hostels", r -> r.get("libKey").equals(p.get("libKey"))
                && r.get("muid").equals(p.get("muid")));
        if (row == null) {
            return Accounts.error("No such hostel");
        }
        store(p, row, db);
        return success();
    }

    /**
     * Copies the form's values. Times come as the form shows them ("2:05 PM") and are kept as the
     * edit form reads them back ("14:05:00"); the late fee types are kept as lower-case words
     * without spaces ("perday"). A logo (Base64) is kept in "uploads", served under /upload/; an
     * empty one removes the stored logo.
     */
    static void store(Map<String, String> p, Map<String, String> row, Db db) throws ParseException {
        for (String key : FIELDS) {
            Accounts.copy(p, row, key, key);
        }
        for (String key : new String[]{"timeIn", "timeOut"}) {
            String time = row.getOrDefault(key, "");
            if (!time.isEmpty()) {
                row.put(key, new SimpleDateFormat("HH:mm:ss").format(new SimpleDateFormat("h:mm a", Locale.US).parse(time)));
            }
        }
        for (String key : new String[]{"lateAmountType", "lateFeeType"}) {
            row.put(key, row.getOrDefault(key, "").replace(" ", "").toLowerCase(Locale.ROOT));
        }
        String logo = p.get("logo");
        if (logo != null && !logo.isEmpty()) {
            row.put("logo", "hostel" + row.get("id") + ".png");
            Messages.upload(db, row.get("logo"), logo);
        } else if (logo != null) {
            row.put("logo", "");
        }
    }

    static Object viewCurrency(Map<String, String> p, Db db) throws Exception {
        String[] names = "currency".equals(p.get("type")) ? CURRENCIES : COUNTRIES;
        JSONArray rows = new JSONArray();
        for (int i = 0; i < names.length; i++) {
            JSONObject row = new JSONObject();
            row.put("id", String.valueOf(i + 1));
            row.put("name", names[i]);
            rows.put(row);
        }
        return rows;
    }

    static JSONObject success() throws Exception {
        JSONObject answer = new JSONObject();
        answer.put("status", "success");
        return answer;
    }
}
