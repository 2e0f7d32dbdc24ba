/* Stand-in for the app's servers (test side): the rules of the app's Main area (see Rules): the old
 * password checked on a change, the daily sign-in and its reward, the integral worked out from its
 * records, the caller's own shop score, a favourite joined with its car, a shared page's short link,
 * a feedback kept with its sender, a published multi-level activity running with its car, the caller's
 * market's contract types changed. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MainRules extends Rules {
    /** Points for a sign-in: this much for each day of the run of days signed in a row, up to a week. */
    private static final int SIGN_POINTS = 10, SIGN_RUN_MAX = 7;

    @Override
    Answer answer(Call call) {
        if (call.last().equals("getShortUrl") && Store.get(call.p, "url") != null) return Answer.result(1, "", shortLink(call.store, Store.get(call.p, "url")));
        if (call.user == null) return null;
        if (call.last().equals("feedback")) {
            JsonObject f = call.store.add(call.store.create("feedback"), call.p);
            f.addProperty("userId", uid(call));
            return Answer.result(1, "", f);
        }
        if (call.last().equals("updatePwd")) {
            String old = Store.get(call.p, "oldPwd") != null ? Store.get(call.p, "oldPwd") : Store.get(call.p, "oldPassword");
            if (old != null && !old.equals(str(call.user, "accountPassword"))) return Answer.result(0, "原密码错误", null);
        }
        if (call.last().equals("insertUserSignInfo") && signedOn(call.store, uid(call), LocalDate.now())) return Answer.result(0, "今日已签到", null);
        // The contract types' change names no market: it changes the caller's, which selectMarketInfo reads.
        if (call.last().equals("updateMarketInfo") && Store.get(call.p, "marketId") == null) call.p.put("marketId", str(call.user, "marketId"));
        return null;
    }

    @Override
    List<JsonObject> read(Call call, List<JsonObject> rows) {
        String last = call.last();
        if (last.equals("checkUserSigned")) return signs(call.store, uid(call), LocalDate.now());
        if (last.equals("selectUserIntegral") || last.equals("selectUserIntegralDetailList")) {
            List<JsonObject> own = own(rows, "userId", uid(call));
            own.sort((a, b) -> Long.compare(time(b), time(a))); // newest first
            if (last.equals("selectUserIntegralDetailList")) return own;
            JsonObject total = new JsonObject();
            total.addProperty("userId", uid(call));
            total.addProperty("userIntegral", balance(own));
            if (!own.isEmpty()) total.addProperty("userIntegralUpdatetime", time(own.get(0)));
            List<JsonObject> out = new ArrayList<>();
            out.add(total);
            return out;
        }
        if (last.equals("selectScoreShopInfo")) return own(rows, "shopId", str(call.user, "shopId"));
        if (last.equals("selectMarketGateConf") || last.equals("selectMarketInfo")) return own(rows, "marketId", str(call.user, "marketId")); // the caller's market
        if (call.coll != null && call.coll.name.equals("multilevelActivity")) { // an activity with the car it names
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : rows) out.add(joined(call.store, r, "car"));
            return out;
        }
        if (call.coll != null && call.coll.name.equals("carFavorite")) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : rows) {
                JsonObject joined = r.deepCopy(), car = call.store.byId(call.store.coll("car"), str(r, "carId"));
                if (car != null) for (Map.Entry<String, JsonElement> e : car.entrySet()) if (!joined.has(e.getKey())) joined.add(e.getKey(), e.getValue());
                out.add(joined);
            }
            return out;
        }
        return rows;
    }

    @Override
    void changed(Call call, List<JsonObject> rows) {
        if (call.user == null) return;
        if (call.last().equals("updatePwd")) call.user.addProperty("userPasswordChange", 0);
        if (call.last().equals("insertMultilevelActivity")) for (JsonObject r : rows) r.addProperty("activityState", 1); // published: running
        if (!call.last().equals("insertUserSignInfo") || rows.isEmpty()) return;
        String uid = uid(call);
        int run = 1;
        for (LocalDate d = LocalDate.now().minusDays(1); signedOn(call.store, uid, d); d = d.minusDays(1)) run++;
        int reward = SIGN_POINTS * Math.min(run, SIGN_RUN_MAX);
        JsonObject sign = rows.get(0);
        sign.addProperty("userId", uid);
        sign.addProperty("signInfoCreateTime", System.currentTimeMillis());
        sign.addProperty("rewardIntegralValue", reward);
        sign.addProperty("signRemark", "每日签到");
        Map<String, String> detail = new LinkedHashMap<>();
        detail.put("userId", uid);
        detail.put("detailIntegral", String.valueOf(reward));
        detail.put("detailType", "1");
        detail.put("detailRemark", "每日签到");
        call.store.add(call.store.coll("userIntegral"), detail);
    }

    /** A page's short link: its stored record (kept at its first request), named by its id under the stand-in's address. */
    private static JsonObject shortLink(Store store, String url) {
        Store.Coll c = store.create("shortUrl");
        JsonObject hit = null;
        synchronized (c.rows) { for (JsonObject r : c.rows) if (str(r, "url").equals(url)) hit = r; }
        if (hit == null) { Map<String, String> p = new LinkedHashMap<>(); p.put("url", url); hit = store.add(c, p); }
        JsonObject out = new JsonObject();
        out.addProperty("url", url);
        out.addProperty("dwz", "${base}s/" + str(hit, c.idKey));
        return out;
    }

    /** The integral: the points of the user's records, added (detailType 1) or spent. */
    private static int balance(List<JsonObject> details) {
        int sum = 0;
        for (JsonObject r : details) if (r.has("detailIntegral")) sum += (r.has("detailType") && r.get("detailType").getAsInt() == 1 ? 1 : -1) * r.get("detailIntegral").getAsInt();
        return sum;
    }

    private static List<JsonObject> signs(Store store, String uid, LocalDate day) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : own(store.coll("userSigned").rows, "userId", uid))
            if (r.has("signInfoCreateTime") && Instant.ofEpochMilli(r.get("signInfoCreateTime").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate().equals(day)) out.add(r);
        return out;
    }

    private static boolean signedOn(Store store, String uid, LocalDate day) { return !signs(store, uid, day).isEmpty(); }

    private static List<JsonObject> own(List<JsonObject> rows, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (rows) { for (JsonObject r : rows) if (value.equals(str(r, field))) out.add(r); }
        return out;
    }

    private static long time(JsonObject detail) { return detail.has("detailCreateTime") ? detail.get("detailCreateTime").getAsLong() : 0; }

    private static String uid(Call call) { return str(call.user, "userId"); }

    private static String str(JsonObject r, String k) { return r.has(k) && r.get(k).isJsonPrimitive() ? r.get(k).getAsString() : ""; }
}
