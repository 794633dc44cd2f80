/*
 * Backend stand-in: the plans on sale, a hostel's subscription, the payment status reports,
 * coupons, the dashboard's offer and the referral points. A subscription or pack is stored only
 * with the payment reference of a paid answer; the status reports never grant one.
 */
package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Subscriptions {

    private Subscriptions() {
    }

    static void register(Backend backend) {
        backend.on("purchase_plan.php", Subscriptions::plansOnSale);
        backend.on("add_subscription.php", Subscriptions::addSubscription);
        backend.on("sms_subscription.php", Subscriptions::addPack);
        backend.on("update_subs_api.php", Subscriptions::updateStatus);
        backend.on("coupons.php", Subscriptions::coupons);
        backend.on("validity.php", Subscriptions::validity);
        backend.on("user_points.php", Subscriptions::userPoints);
        backend.on("claim_status.php", Subscriptions::claimStatus);
        backend.on("reward_point.php", Subscriptions::rewardPoint);
    }

    /** The plans on sale ("subscription_plans") for the hostel's type (a plan with no type suits all). */
    static Object plansOnSale(Map<String, String> p, Db db) {
        String type = p.getOrDefault("org_type", "");
        JSONArray answer = new JSONArray();
        for (Map<String, String> plan : db.select("subscription_plans", row -> row.getOrDefault("org_type", "").isEmpty()
                || row.get("org_type").equalsIgnoreCase(type))) {
            answer.put(new JSONObject(plan));
        }
        return answer;
    }

    /** A paid plan: stored only with its payment's gateway reference. */
    static Object addSubscription(Map<String, String> p, Db db) {
        if (p.getOrDefault("gateway_ref", "").isEmpty() || p.getOrDefault("hostel_id", "").isEmpty()) {
            return "0";
        }
        Map<String, String> row = new LinkedHashMap<>(p);
        row.put("sub_id", p.get("plan_type"));
        row.put("sub_ord_id", p.getOrDefault("order_ref", ""));
        row.put("sub_p_mode", p.getOrDefault("payment_mode", ""));
        row.put("sub_expire", p.getOrDefault("end_date", ""));
        row.put("sub_status", "success");
        db.insert("subscriptions", row);
        return "1";
    }

    /**
     * A paid SMS or WhatsApp ("mms") pack: stored only with its payment's gateway reference, as the
     * hostel's "sms_credits" of the messages its plan_show_days names ("3000 SMS", "10,000 messages").
     */
    static Object addPack(Map<String, String> p, Db db) {
        if (p.getOrDefault("gateway_ref", "").isEmpty() || p.getOrDefault("hostel_id", "").isEmpty()) {
            return "0";
        }
        Map<String, String> row = new LinkedHashMap<>(p);
        row.put("type", "mms".equals(p.get("plan_id")) ? "whatsapp" : "sms");
        row.put("credits", p.getOrDefault("plan_show_days", "").replaceAll("[^0-9]", ""));
        db.insert("sms_credits", row);
        return "1";
    }

    /**
     * A payment's status as the app reports it, recorded in "subscription_payments". "cancel" ends
     * the hostel's online subscription (plan, order and pay mode cleared, the expiry kept); no
     * status grants a subscription.
     */
    static Object updateStatus(Map<String, String> p, Db db) throws Exception {
        db.insert("subscription_payments", p);
        Map<String, String> sub = latest(db, p.get("hostel_id"));
        if ("cancel".equals(p.get("status")) && sub != null) {
            sub.put("sub_id", "");
            sub.put("sub_ord_id", "");
            sub.put("sub_p_mode", "");
            sub.put("sub_status", "cancel");
        }
        return new JSONObject().put("status", "success");
    }

    /** True once the hostel's latest subscription has an expiry before today. */
    static boolean expired(Db db, String hostelId) {
        Map<String, String> sub = latest(db, hostelId);
        String expiry = sub == null ? "" : sub.getOrDefault("sub_expire", "");
        return !expiry.isEmpty() && expiry.compareTo(LocalDate.now().toString()) < 0;
    }

    static Map<String, String> latest(Db db, String hostelId) {
        List<Map<String, String>> subs = db.select("subscriptions", Db.eq("hostel_id", hostelId));
        return subs.isEmpty() ? null : subs.get(subs.size() - 1);
    }

    /** The coupons for what they apply to ("subscription", ...), narrowed to one code by ccode. */
    static Object coupons(Map<String, String> p, Db db) {
        String code = p.getOrDefault("ccode", "");
        JSONArray answer = new JSONArray();
        for (Map<String, String> coupon : db.select("coupons", row -> row.getOrDefault("apply", "").equals(p.getOrDefault("apply", ""))
                && (code.isEmpty() || code.equalsIgnoreCase(row.get("ccode"))))) {
            answer.put(new JSONObject(coupon));
        }
        return answer;
    }

    /**
     * The running offers: coupons whose apply is "validity" for the region asked ("type" "other"
     * outside India, none for India, as the coupon's "region"), expiring today or later.
     */
    static Object validity(Map<String, String> p, Db db) throws Exception {
        String region = p.getOrDefault("type", "");
        String today = LocalDate.now().toString();
        JSONArray answer = new JSONArray();
        for (Map<String, String> offer : db.select("coupons", row -> "validity".equals(row.get("apply"))
                && region.equals(row.getOrDefault("region", "")) && row.getOrDefault("exp_date", "").compareTo(today) >= 0)) {
            answer.put(new JSONObject().put("coupon_code", offer.get("ccode")).put("coupon_type", offer.get("type"))
                    .put("coupon_value", offer.get("cvalue")).put("expiry_date", offer.get("exp_date"))
                    .put("paid_amount", offer.getOrDefault("paid_amount", "0")));
        }
        return answer;
    }

    /**
     * The user's points, one row per way they were earned; the first row also carries the
     * referral code, who referred the user, and the rates of "reward_settings" when stored.
     */
    static Object userPoints(Map<String, String> p, Db db) throws Exception {
        String userId = p.getOrDefault("user_id", "");
        JSONArray answer = new JSONArray();
        for (Map<String, String> points : db.select("points", Db.eq("user_id", userId))) {
            answer.put(new JSONObject().put("parameter", points.get("parameter")).put("points", points.get("points"))
                    .put("point_status", points.get("point_status")));
        }
        if (answer.length() > 0) {
            Map<String, String> user = db.first("users", Db.eq("id", userId));
            Map<String, String> referrer = user == null ? null : db.first("users", Db.eq("id", user.get("referred_by")));
            rates(db, answer.getJSONObject(0).put("ref_code", "REF" + userId)
                    .put("name", referrer == null ? "" : referrer.get("name")));
        }
        return answer;
    }

    /** Claims are open to a known user; with the rates of "reward_settings" when stored. */
    static Object claimStatus(Map<String, String> p, Db db) throws Exception {
        boolean known = db.first("users", Db.eq("id", p.get("user_id"))) != null;
        return rates(db, new JSONObject().put("status", known ? "1" : "0"));
    }

    /** A store review or a testimonial video earns its points ("reward_settings") once. */
    static Object rewardPoint(Map<String, String> p, Db db) {
        String type = p.getOrDefault("type", "");
        String status = type.equals("review") ? "adm_rvw" : type.equals("video") ? "video" : "";
        Map<String, String> settings = db.first("reward_settings", row -> true);
        String userId = p.getOrDefault("user_id", "");
        if (status.isEmpty() || settings == null || db.first("points", row -> userId.equals(row.get("user_id"))
                && status.equals(row.get("point_status"))) != null) {
            return "0";
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("user_id", userId);
        row.put("parameter", type.equals("review") ? "Store review" : "Testimonial video");
        row.put("points", settings.getOrDefault(type + "_points", "0"));
        row.put("point_status", status);
        db.insert("points", row);
        return "1";
    }

    static JSONObject rates(Db db, JSONObject answer) throws Exception {
        Map<String, String> settings = db.first("reward_settings", row -> true);
        if (settings != null) {
            answer.put("point_value", settings.get("point_value")).put("redeem_percent", settings.get("redeem_percent"));
        }
        return answer;
    }
}
