/* Stand-in for the app's servers (test side): the rules of the app's BuyCar area (see Rules): the caller's
 * favourites (their cars with shop and market) and subscription, the cars a subscription matches, the
 * price broadcast's stock models and report subscriptions (with what their ids name), the stock turnover
 * worked out from the caller's cars in stock, and a sync channel's records with their cars. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BuyCarRules extends Rules {
    /** carStockState of a car in stock (the in-stock list's state). */
    private static final int IN_STOCK = 20;
    private static final long DAY = 86_400_000L;

    @Override
    Answer answer(Call c) {
        switch (c.last()) {
            case "getCarFavoriteList": {
                List<JsonObject> cars = new ArrayList<>();
                for (JsonObject f : mine(c, "carFavorite")) {
                    JsonObject car = car(c, str(f, "carId"));
                    if (car != null) cars.add(joined(c.store, car, "shop", "market")); // with the shop and market (its city) that the row names
                }
                return Answer.rows(cars);
            }
            case "getCarFavoriteInfo": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject f : mine(c, "carFavorite")) if (str(f, "carId").equals(Store.get(c.p, "carId"))) { f = f.deepCopy(); f.addProperty("favoriteState", 1); out.add(f); }
                return Answer.rows(out);
            }
            case "getSubscribeInfo": return Answer.rows(mine(c, "subscribe"));
            case "getSubscribeCarList": {
                List<JsonObject> subs = mine(c, "subscribe"), out = new ArrayList<>();
                if (!subs.isEmpty()) for (JsonObject car : rows(c, "car")) if (matches(c, subs.get(0), car)) out.add(car);
                return Answer.rows(out);
            }
            // the picker's mileage ranges (the path's noun, carMileage, is a field of the car)
            case "getCarMileageList": return Answer.rows(rows(c, "mileage"));
            // the broadcast's cities (its reply bean, SubscribeCity, would name the subscriptions)
            case "selectSpiderCitys": return Answer.rows(rows(c, "city"));
            case "selectStockModelList": {
                Map<String, JsonObject> models = new LinkedHashMap<>();
                for (JsonObject car : inStock(c)) {
                    JsonObject m = c.store.byId(c.store.coll("model"), str(car, "modelId"));
                    if (m != null) models.putIfAbsent(str(car, "modelId"), m);
                }
                return Answer.rows(new ArrayList<>(models.values()));
            }
            case "selectReportTemplateList": { // each report subscription with the records its ids name: its model's and city's names, its age and mileage ranges
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject t : rows(c, "reportTemplate")) {
                    JsonObject r = joined(c.store, t, "carAge").deepCopy(), mileage = c.store.byId(c.store.coll("mileage"), str(t, "carMileageId"));
                    if (mileage != null && !r.has("carMileage")) r.add("carMileage", mileage);
                    for (String k : new String[]{"model", "city"}) {
                        JsonObject o = c.store.byId(c.store.coll(k), str(t, k + "Id"));
                        if (o != null) for (Map.Entry<String, JsonElement> e : o.entrySet()) if (!r.has(e.getKey())) r.add(e.getKey(), e.getValue());
                    }
                    out.add(r);
                }
                return Answer.rows(out);
            }
            case "marketSyncList": { // a channel's sync records in the state asked for, each with the car of the caller's shop it names
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject r : c.store.find(c.store.coll("marketSync"), c.p)) {
                    JsonObject j = joined(c.store, r, "car");
                    if (j.has("car") && str(j.getAsJsonObject("car"), "shopId").equals(str(c.user, "shopId"))) out.add(j);
                }
                return Answer.rows(out);
            }
            case "getInventoryTurnForCarList": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject car : inStock(c)) out.add(turnover(c, car));
                return Answer.rows(out);
            }
            case "getInventoryTurnForCar": {
                JsonObject car = car(c, Store.get(c.p, "carId"));
                return Answer.rows(car == null || !str(car, "shopId").equals(str(c.user, "shopId")) ? Collections.emptyList() : Collections.singletonList(turnover(c, car)));
            }
            default: return null;
        }
    }

    /** A new favourite or subscription is the caller's; a new subscription replaces the caller's earlier one. */
    @Override
    void changed(Call c, List<JsonObject> rows) {
        if (c.op != StubServer.Op.ADD || c.coll == null || c.user == null) return;
        boolean sub = c.coll.name.equals("subscribe");
        if (!sub && !c.coll.name.equals("carFavorite")) return;
        for (JsonObject r : rows) r.addProperty("userId", str(c.user, "userId"));
        if (sub) synchronized (c.coll.rows) { c.coll.rows.removeIf(r -> !rows.contains(r) && str(r, "userId").equals(str(c.user, "userId"))); }
    }

    /** A car's turnover: its cost record (buying price, costs), costs summed, stock age in days since it came in. */
    private static JsonObject turnover(Call c, JsonObject car) {
        JsonObject out = new JsonObject();
        for (String k : new String[]{"carId", "carSaleName", "carVin", "carImageUrl", "carRetailPrice", "shopId", "carInStockTime"}) if (car.has(k)) out.add(k, car.get(k));
        List<JsonObject> costs = c.store.find(c.store.coll("inventoryTurn"), Collections.singletonMap("carId", str(car, "carId")));
        JsonObject cost = costs.isEmpty() ? new JsonObject() : costs.get(0);
        for (String k : new String[]{"carBuyPrice", "shopDailyCost", "rpairTotal", "carPrimeCostList"}) if (cost.has(k)) out.add(k, cost.get(k));
        double total = 0;
        if (cost.has("carPrimeCostList") && cost.get("carPrimeCostList").isJsonArray())
            for (JsonElement e : cost.getAsJsonArray("carPrimeCostList")) { Double d = Store.num(e.getAsJsonObject().get("primeCostAmount")); total += d == null ? 0 : d; }
        out.addProperty("costTotal", total);
        Double in = Store.num(car.has("carInStockTime") ? car.get("carInStockTime") : car.get("carCreateTime"));
        out.addProperty("stockAge", in == null ? 0 : (System.currentTimeMillis() - in.longValue()) / DAY);
        out.addProperty("inStockState", 1);
        return out;
    }

    /** Whether the car fits each part of the subscription that names something: series, age (years since licence), mileage (10,000 km), city (of its market). */
    private static boolean matches(Call c, JsonObject sub, JsonObject car) {
        Double licence = Store.num(car.get("carLicenceDate")), mileage = Store.num(car.get("carMileage"));
        double age = licence == null ? -1 : (System.currentTimeMillis() - licence) / (365.25 * DAY);
        JsonObject market = c.store.byId(c.store.coll("market"), str(car, "marketId"));
        return any(sub, "series", x -> str(x, "seriesId").equals(str(car, "seriesId")))
                && any(sub, "carAge", x -> within(age, x, "carAge"))
                && any(sub, "carMileage", x -> mileage != null && within(mileage, x, "carMileage"))
                && any(sub, "city", x -> market != null && str(x, "cityId").equals(str(market, "cityId")));
    }

    private static boolean within(double v, JsonObject range, String name) {
        Double from = Store.num(range.get(name + "From")), to = Store.num(range.get(name + "To"));
        return v >= 0 && (from == null || v >= from) && (to == null || v < to);
    }

    /** True when the list is empty (no choice: any) or one of its entries fits. */
    private static boolean any(JsonObject sub, String list, java.util.function.Predicate<JsonObject> fits) {
        JsonArray a = sub.has(list) && sub.get(list).isJsonArray() ? sub.getAsJsonArray(list) : new JsonArray();
        if (a.size() == 0) return true;
        for (JsonElement e : a) if (e.isJsonObject() && fits.test(e.getAsJsonObject())) return true;
        return false;
    }

    private static List<JsonObject> inStock(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject car : rows(c, "car"))
            if (str(car, "shopId").equals(str(c.user, "shopId")) && String.valueOf(IN_STOCK).equals(str(car, "carStockState"))) out.add(car);
        return out;
    }

    /** The caller's records of a collection (none when it holds none yet). */
    private static List<JsonObject> mine(Call c, String coll) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows(c, coll)) if (c.user != null && str(r, "userId").equals(str(c.user, "userId"))) out.add(r);
        return out;
    }

    private static List<JsonObject> rows(Call c, String coll) {
        Store.Coll k = c.store.coll(coll);
        if (k == null) return new ArrayList<>();
        synchronized (k.rows) { return new ArrayList<>(k.rows); }
    }

    private static JsonObject car(Call c, String id) {
        return id == null ? null : c.store.byId(c.store.coll("car"), id);
    }

    private static String str(JsonObject r, String k) {
        JsonElement e = r == null ? null : r.get(k);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }
}
