/* Stand-in for the app's servers (test side): the rules of the app's Car area (see Rules). */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class CarRules extends Rules {
    @Override
    Answer answer(Call call) {
        Store s = call.store;
        switch (call.last()) {
            case "checkCarVin": {
                // a VIN of a stored car that has not left (carStockState 40), other than the car being edited
                String vin = Store.get(call.p, "carVin"), id = Store.get(call.p, "carId");
                for (JsonObject c : snapshot(s.coll("car")))
                    if (vin != null && vin.equalsIgnoreCase(str(c, "carVin")) && !str(c, "carId").equals(id) && !str(c, "carStockState").equals("40"))
                        return Answer.result(2, "该VIN码的车辆已在库存中：" + str(c, "carTitle"), null);
                return Answer.result(1, "", null);
            }
            case "getModelInfoByVin": {
                // the models of the stored cars whose VIN has the same maker and descriptor (first 8 characters), with their series and brand
                String vin = Store.get(call.p, "carVin");
                Set<String> ids = new LinkedHashSet<>();
                if (vin != null && vin.length() >= 8)
                    for (JsonObject c : snapshot(s.coll("car"))) if (str(c, "carVin").regionMatches(true, 0, vin, 0, 8)) ids.add(str(c, "modelId"));
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject m : snapshot(s.coll("model"))) if (ids.contains(str(m, "modelId"))) out.add(withSeries(s, m.deepCopy()));
                return Answer.rows(out);
            }
            case "updateCar": {
                // the price screen names the car's prices by short names: guide, retail, floor (lst), fixed price, transfer fee included
                String[][] names = {{"guidePrice", "carGuidePrice"}, {"retailPrice", "carRetailPrice"}, {"lstPrice", "carFloorPrice"}, {"fixedPrice", "carFixedPriceState"}, {"isContainFl", "carTransferState"}};
                for (String[] n : names) if (call.p.containsKey(n[0])) call.p.put(n[1], call.p.remove(n[0]));
                // a car saved without a carId (the entry form's new car) is a new car of the caller's shop, not yet in stock
                if (!isEmpty(Store.get(call.p, "carId")) || call.coll == null) return null;
                call.p.remove("carId");
                JsonObject r = s.add(call.coll, call.p);
                for (String k : new String[]{"marketId", "shopId", "userId"}) if (!r.has(k) && call.user != null && call.user.has(k)) r.add(k, call.user.get(k));
                for (String k : new String[]{"carStockState", "carSaleState", "carOrderState", "carDetectState", "carPledgeState"}) if (!r.has(k)) r.addProperty(k, 0);
                JsonObject m = s.byId(s.coll("model"), str(r, "modelId"));
                if (m != null) {
                    withSeries(s, m = m.deepCopy());
                    r.addProperty("carSaleName", str(m, "seriesName") + " " + str(m, "modelName"));
                    r.addProperty("carTitle", str(m, "brandName") + " " + str(m, "seriesName") + " " + str(m, "modelName"));
                }
                String vin = str(r, "carVin");
                if (vin.length() >= 6) r.addProperty("carVin6", vin.substring(vin.length() - 6));
                return Answer.result(1, "保存成功", null);
            }
            case "updateCarState": // the out-site request names its state as type/reasonType (carSiteState 420): that state is set, the car keeps its own type
                if (call.p.containsKey("type") && call.p.containsKey("reasonType")) { call.p.put("stateName", call.p.remove("type")); call.p.put("stateValue", call.p.remove("reasonType")); }
                return null;
            case "getCarBaseParam": // the option lists of the car forms (colours, gearboxes)
                return Answer.rows(snapshot(s.coll("carBaseParam")));
            case "getCarBaseInfoList": // a model's configuration groups
                return Answer.rows(s.coll("carBaseInfo") == null ? new ArrayList<>() : s.find(s.coll("carBaseInfo"), call.p));
            case "getCarConfInfoList": // what a car has beyond its model's configuration
                return Answer.rows(s.coll("carConfInfo") == null ? new ArrayList<>() : s.find(s.coll("carConfInfo"), call.p));
            case "getCarNumInfo":
            case "getCarNumInfo_a": {
                List<JsonObject> cars = ownCars(call);
                JsonObject o = new JsonObject();
                o.addProperty("storageNum", count(cars, "carStockState", 20, 20));
                o.addProperty("toStorageApplyNum", count(cars, "carStockState", 10, 10));
                o.addProperty("outStorageNum", count(cars, "carStockState", 40, 40));
                o.addProperty("carOrderNum", count(cars, "carOrderState", 1, 1));
                o.addProperty("initialNum", count(cars, "carStockState", 0, 0));
                return Answer.result(1, "", o);
            }
            case "selectDataStatisticsCount": {
                List<JsonObject> cars = ownCars(call), in = new ArrayList<>();
                for (JsonObject c : cars) if (num(c, "carStockState") == 20) in.add(c);
                JsonObject o = new JsonObject();
                o.addProperty("notDepot", count(cars, "carStockState", 0, 4));
                o.addProperty("depotIn", count(cars, "carStockState", 10, 10));
                o.addProperty("depot", in.size());
                o.addProperty("depotOut", count(cars, "carStockState", 40, 40));
                o.addProperty("shelves", count(in, "carSaleState", 10, 20));
                o.addProperty("notShelves", in.size() - count(in, "carSaleState", 10, 20));
                o.addProperty("reserve", count(cars, "carOrderState", 1, 1));
                o.addProperty("pledge", count(cars, "carPledgeState", 310, 310));
                o.addProperty("notDetect", count(cars, "carDetectState", 0, 500));
                o.addProperty("detectNotPass", count(cars, "carDetectState", 510, 510));
                o.addProperty("detectPass", count(cars, "carDetectState", 520, 549));
                int rfid = 0;
                for (JsonObject c : in) if (!str(c, "carRfid").isEmpty()) rfid++;
                o.addProperty("ybdrfId", rfid);
                o.addProperty("wbdrfId", in.size() - rfid);
                o.addProperty("bePresent", count(cars, "carSiteState", 410, 439));
                o.addProperty("factory", count(cars, "carSiteState", 440, 440));
                return Answer.result(1, "", o);
            }
            case "selectHistoryDataStatistics":
            case "selectManagementDataStatistics": {
                // by carState: 1 cars entered, 2 passed and 3 failed the first inspection, 4 sold out; the management figures within startTime..endTime
                long from = day(Store.get(call.p, "startTime"), 0), to = day(Store.get(call.p, "endTime"), 86_400_000L - 1);
                int[] n = new int[5];
                for (JsonObject c : ownCars(call)) {
                    if (in(c, "carCreateTime", from, to)) n[1]++;
                    if (in(c, "carCreateTime", from, to) && num(c, "carDetectState") >= 520) n[2]++;
                    if (in(c, "carCreateTime", from, to) && num(c, "carDetectState") == 510) n[3]++;
                    if (num(c, "carStockState") == 40 && in(c, "carSaleTime", from, to)) n[4]++;
                }
                List<JsonObject> rows = new ArrayList<>();
                for (int i = 1; i < 5; i++) { JsonObject o = new JsonObject(); o.addProperty("carState", i); o.addProperty("count", n[i]); rows.add(o); }
                return Answer.rows(rows);
            }
            default:
                return null;
        }
    }

    /** A car's detail carries its model record, with the model's series and brand (the configuration view reads car.model),
     *  and its shop (the share picture names the shop). */
    @Override
    List<JsonObject> read(Call call, List<JsonObject> rows) {
        if (!call.last().equals("carDetail")) return rows;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            JsonObject c = joined(call.store, r, "model");
            if (c != r) c.add("model", withSeries(call.store, c.getAsJsonObject("model").deepCopy()));
            out.add(joined(call.store, c, "shop"));
        }
        return out;
    }

    /** A sale takes its car out of stock (已出库), a booking books it. */
    @Override
    void changed(Call call, List<JsonObject> rows) {
        String last = call.last(), id = Store.get(call.p, "carId");
        boolean sale = last.equals("insertCarSale") || last.equals("insertOutStockCarSale"), order = last.equals("insertCarOrder");
        JsonObject car = id == null || call.store.coll("car") == null ? null : call.store.byId(call.store.coll("car"), id);
        if (car == null || !(sale || order)) return;
        synchronized (call.store.coll("car").rows) {
            if (order) car.addProperty("carOrderState", 1);
            else { car.addProperty("carStockState", 40); car.addProperty("carSaleTime", System.currentTimeMillis()); }
        }
    }

    /** The cars of the request's market, shop and user, else of the caller's shop. */
    private static List<JsonObject> ownCars(Call call) {
        List<JsonObject> out = new ArrayList<>();
        boolean named = false;
        for (String k : new String[]{"marketId", "shopId", "userId"}) named |= !isEmpty(Store.get(call.p, k));
        for (JsonObject c : snapshot(call.store.coll("car"))) {
            boolean ok = true;
            if (named) { for (String k : new String[]{"marketId", "shopId", "userId"}) ok &= isEmpty(Store.get(call.p, k)) || Store.get(call.p, k).equals(str(c, k)); }
            else if (call.user != null) ok = str(call.user, "shopId").equals(str(c, "shopId"));
            if (ok) out.add(c);
        }
        return out;
    }

    private static boolean isEmpty(String v) { return v == null || v.isEmpty() || v.equals("null"); }

    private static int count(List<JsonObject> rows, String k, int from, int to) {
        int n = 0;
        for (JsonObject r : rows) { double v = num(r, k); if (v >= from && v <= to) n++; }
        return n;
    }

    private static double num(JsonObject r, String k) {
        Double d = Store.num(r.get(k));
        return d == null ? -1 : d;
    }

    private static boolean in(JsonObject r, String k, long from, long to) {
        double v = num(r, k);
        return v >= 0 && v >= from && v <= to;
    }

    /** A yyyy-MM-dd date as epoch ms plus the offset; no date is no bound. */
    private static long day(String v, long plus) {
        if (isEmpty(v)) return plus == 0 ? Long.MIN_VALUE : Long.MAX_VALUE;
        try { return new java.text.SimpleDateFormat("yyyy-MM-dd").parse(v.trim()).getTime() + plus; } catch (java.text.ParseException e) { return plus == 0 ? Long.MIN_VALUE : Long.MAX_VALUE; }
    }

    /** A model with its series and brand records, and their ids, as a VIN lookup answers it. */
    private static JsonObject withSeries(Store s, JsonObject m) {
        JsonObject series = s.byId(s.coll("series"), str(m, "seriesId"));
        if (series == null) return m;
        m.add("series", series.deepCopy());
        m.add("brandId", series.get("brandId"));
        JsonObject brand = s.byId(s.coll("brand"), str(series, "brandId"));
        if (brand != null) m.add("brand", brand.deepCopy());
        return m;
    }

    private static List<JsonObject> snapshot(Store.Coll c) {
        if (c == null) return new ArrayList<>();
        synchronized (c.rows) { return new ArrayList<>(c.rows); }
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }
}
