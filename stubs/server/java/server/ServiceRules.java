/* Stand-in for the app's servers (test side): the rules of the app's Service area (see Rules):
 * warranty goods, orders, vouchers and invoices; car servicing plans and operators; appointed tickets' bills. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class ServiceRules extends Rules {
    private static final long YEAR = 365L * 24 * 3600 * 1000;

    @Override
    Answer answer(Call call) {
        if (call.last().equals("useVoucher")) return use(call);
        // An edit sends its record's id (a plan's planId, a factory's or item class's): that record takes what is sent, as a new one is stored; deleteFlag 0 removes it.
        JsonObject edited = call.last().matches("insertRepairPlan(Factory|Type)?") ? call.store.byId(call.coll, String.valueOf(Store.get(call.p, call.coll.idKey))) : null;
        if (edited != null && "0".equals(Store.get(call.p, "deleteFlag"))) { call.store.remove(call.coll, Collections.singletonList(edited)); return Answer.result(1, "", null); }
        if (edited != null) { synchronized (call.coll.rows) { call.store.merge(call.coll, edited, call.p); } if (call.last().equals("insertRepairPlan")) plan(call, edited); return Answer.result(1, "", null); }
        // The buyer of a warranty order is the caller's shop.
        if (!call.last().equals("getBuyerInfo") || call.user == null) return null;
        JsonObject b = new JsonObject();
        b.addProperty("buyerType", 1);
        b.addProperty("certificateName", str(call.user, "shopName"));
        b.addProperty("certificateMobile", str(call.user, "userMobile"));
        return Answer.result(1, "", b);
    }

    @Override
    List<JsonObject> read(Call call, List<JsonObject> rows) {
        switch (call.last()) {
            case "getGoodsList": { // warranty goods: those priced by a price list
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject g : rows) if (!str(g, "goodsPriceDesc").isEmpty()) out.add(g);
                return out;
            }
            case "selectRepairPlanList": return Collections.singletonList(servicing(call, rows));
            case "selectBillInfo": return named(rows, "djh", Store.get(call.p, "orderCode")); // a bill by its number
            case "selectInsuranceVoucher": return named(rows, "cardId", Store.get(call.p, "voucherId")); // a voucher is its card
            default: return rows;
        }
    }

    @Override
    void changed(Call call, List<JsonObject> rows) {
        switch (call.last()) {
            case "insertInsuranceOrder": for (JsonObject o : rows) order(call, o); break;
            case "insertInvoice": { // the invoiced orders are being invoiced
                List<JsonObject> orders = rows.isEmpty() ? null : call.store.select(call.store.coll("orderVoucher"), Collections.singletonMap("orderId", str(rows.get(0), "orderIds")), true);
                if (orders != null) for (JsonObject o : orders) o.addProperty("orderInvoiceState", 2);
                break;
            }
            case "updateRepairPlanCarStatus": for (JsonObject c : rows) operator(call, c); break;
            case "insertRepairPlan": for (JsonObject r : rows) plan(call, r); break;
            case "insertOrUpdateBillInfo": for (JsonObject b : rows) bill(call, b); break;
            default:
        }
    }

    /** A new warranty order: its number, its price from the goods' price list, and a voucher a car. */
    private static void order(Call call, JsonObject o) {
        JsonObject goods = call.store.byId(call.store.coll("goods"), str(o, "goodsId"));
        int n = o.has("goodsNum") ? o.get("goodsNum").getAsInt() : 1;
        double price = 0;
        JsonElement tiers = goods == null ? null : Shapes.parse(str(goods, "goodsPriceDesc"));
        if (tiers != null && tiers.isJsonArray()) for (JsonElement t : tiers.getAsJsonArray()) // the tier of the largest num reached
            if (n >= t.getAsJsonObject().get("num").getAsInt()) price = t.getAsJsonObject().get("price").getAsDouble();
        String name = goods == null ? "" : str(goods, "goodsName"), day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        int seq = 1;
        for (JsonObject x : call.store.coll("orderVoucher").rows) seq += str(x, "orderNo").startsWith("YB" + day) ? 1 : 0;
        String no = String.format("YB%s%03d", day, seq);
        long now = System.currentTimeMillis();
        o.addProperty("orderNo", no);
        o.addProperty("orderGoodsNum", String.valueOf(n));
        o.addProperty("orderPrice", price * n);
        o.addProperty("orderState", 20);
        o.addProperty("orderInvoiceState", 1);
        o.addProperty("orderCreateTime", now);
        o.addProperty("orderExpireDate", now + YEAR);
        if (call.user != null) for (String k : new String[]{"userId", "shopId"}) o.addProperty(k, str(call.user, k));
        o.addProperty("certificateName", call.user == null ? "" : str(call.user, "shopName"));
        JsonArray vouchers = new JsonArray();
        Store.Coll cards = call.store.coll("card");
        for (int i = 1; i <= n; i++) {
            JsonObject c = call.store.add(cards, Collections.emptyMap());
            String id = str(c, cards.idKey);
            c.addProperty("objId", id);
            c.addProperty("cardNo", no + "-" + i);
            c.addProperty("voucherNo", no + "-" + i);
            c.addProperty("voucherName", name);
            c.addProperty("cardAmount", price);
            c.addProperty("cardState", 0);
            c.addProperty("cardType", 2);
            c.addProperty("cardProductType", 3);
            c.addProperty("orderNo", no);
            c.addProperty("cardLoseTime", now + YEAR);
            c.addProperty("userId", str(o, "userId"));
            JsonObject v = new JsonObject();
            v.addProperty("voucherId", id);
            v.addProperty("voucherName", name);
            v.addProperty("voucherNo", no + "-" + i);
            v.addProperty("voucherPrice", price);
            v.addProperty("voucherState", 0);
            vouchers.add(v);
        }
        o.add("insuranceVouchers", vouchers);
    }

    /** The new operator's name, on the servicing car and on its copies in the car's plans. */
    private static void operator(Call call, JsonObject car) {
        JsonObject u = call.store.byId(call.store.users(), str(car, "planCarOperator"));
        if (u != null) car.addProperty("planCarOperatorName", str(u, "userName"));
        for (JsonObject p : call.store.coll("repairPlan").rows)
            if (p.has("repairPlanCar") && str(p.getAsJsonObject("repairPlanCar"), "planCarId").equals(str(car, "planCarId")))
                for (String k : new String[]{"planCarOperator", "planCarOperatorName", "planCarStatus", "planCarFirst"}) if (car.has(k)) p.getAsJsonObject("repairPlanCar").add(k, car.get(k));
    }

    /** A new or edited plan: its dates (sent as yyyy-MM-dd) as the server's, its factory's name, its items (planItems: {...},{...}) with their types' names, their total, and its log (an edited plan keeps its own). */
    private static void plan(Call call, JsonObject r) {
        for (String k : new String[]{"planStarttime", "planFinishtime"}) if (r.has(k)) r.add(k, Store.typed(new JsonPrimitive(0L), str(r, k)));
        JsonObject f = call.store.byId(call.store.coll("repairPlanFactory"), str(r, "planFactoryId"));
        r.addProperty("planFactoryName", f == null ? "" : str(f, "planFactoryName"));
        JsonElement items = r.get("planItems");
        JsonArray list = items == null ? new JsonArray() : items.isJsonArray() ? items.getAsJsonArray() : items.isJsonObject() ? one(items)
                : JsonParser.parseString("[" + items.getAsString() + "]").getAsJsonArray();
        double total = 0;
        List<String> names = new ArrayList<>();
        for (JsonElement e : list) {
            JsonObject i = e.getAsJsonObject();
            JsonObject t = call.store.byId(call.store.coll("repairPlanType"), str(i, "planInfoType"));
            JsonObject type = new JsonObject();
            type.addProperty("planTypeName", t == null ? "" : str(t, "planTypeName"));
            i.add("planType", type);
            if (t != null && !names.contains(str(t, "planTypeName"))) names.add(str(t, "planTypeName"));
            total += i.has("planInfoAmount") ? i.get("planInfoAmount").getAsDouble() : 0;
        }
        r.addProperty("repairPlanTypes", String.join(",", names));
        r.addProperty("totalPrice", total);
        if (!r.has("planStatus")) r.addProperty("planStatus", 0);
        r.add("repairInfoList", list);
        JsonObject log = new JsonObject();
        log.addProperty("planLogCreatetime", System.currentTimeMillis());
        log.addProperty("planLogOperator", call.user == null ? "" : str(call.user, "userName"));
        log.addProperty("planLogType", "新建维修计划");
        r.add("logList", r.has("logList") ? r.get("logList") : one(log));
        JsonObject self = r.deepCopy();
        for (String k : new String[]{"repairInfoList", "logList", "repairPlan"}) self.remove(k);
        r.add("repairPlan", self);
    }

    /** A car's servicing: its servicing record, all its plans, and their total. */
    private static JsonObject servicing(Call call, List<JsonObject> rows) {
        JsonObject out = new JsonObject();
        JsonArray plans = new JsonArray();
        double total = 0;
        for (JsonObject r : rows) {
            List<JsonElement> ps = new ArrayList<>();
            if (r.has("repairPlanList")) r.getAsJsonArray("repairPlanList").forEach(ps::add);
            else ps.add(r);
            for (JsonElement p : ps) { plans.add(p); total += p.getAsJsonObject().has("totalPrice") ? p.getAsJsonObject().get("totalPrice").getAsDouble() : 0; }
        }
        String carId = Store.get(call.p, "carId");
        out.addProperty("carId", carId);
        for (JsonObject c : call.store.coll("repairPlanCar").rows)
            if (str(c, "carId").equals(carId)) { out.add("repairPlanCar", c); out.addProperty("planCarId", str(c, "planCarId")); }
        out.add("repairPlanList", plans);
        out.addProperty("carTotalPrice", total);
        return out;
    }

    /** A new bill: its number (KP, the month, its place in the month) and the caller's market. */
    private static void bill(Call call, JsonObject b) {
        if (!str(b, "djh").isEmpty()) return;
        String month = new SimpleDateFormat("yyyyMM").format(new Date());
        int seq = 0;
        for (JsonObject x : call.store.coll("billInfo").rows) seq += str(x, "djh").startsWith("KP" + month) ? 1 : 0;
        b.addProperty("djh", String.format("KP%s%03d", month, seq + 1));
        if (call.user != null) for (String k : new String[]{"marketId", "marketName"}) b.addProperty(k, str(call.user, k));
    }

    /** A voucher used on a car: its card is used (40) for that car and the buyer sent (dates as the server's), and so is the voucher in its order. */
    private static Answer use(Call call) {
        String id = String.valueOf(Store.get(call.p, "voucherId"));
        JsonObject card = call.store.byId(call.store.coll("card"), id), car = call.store.byId(call.store.coll("car"), String.valueOf(Store.get(call.p, "carId")));
        if (card == null || car == null) return Answer.result(0, "延保券或车辆不存在", null);
        JsonObject ic = car.deepCopy();
        for (java.util.Map.Entry<String, String> e : call.p.entrySet())
            if (!e.getKey().equals("voucherId") && !e.getValue().isEmpty())
                ic.add(e.getKey(), Store.typed(e.getKey().matches("purchaseDate|registerTime|buyerSex|carMileage") ? new JsonPrimitive(0L) : new JsonPrimitive(""), e.getValue()));
        card.add("insuranceCar", ic);
        card.addProperty("cardState", 40);
        for (JsonObject o : call.store.coll("orderVoucher").rows)
            if (o.has("insuranceVouchers")) for (JsonElement v : o.getAsJsonArray("insuranceVouchers"))
                if (str(v.getAsJsonObject(), "voucherId").equals(id)) v.getAsJsonObject().addProperty("voucherState", 40);
        return Answer.result(1, "", null);
    }

    /** The rows whose field k is the value asked for; none when the request names none. */
    private static List<JsonObject> named(List<JsonObject> rows, String k, String v) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) if (str(r, k).equals(v)) out.add(r);
        return out;
    }

    private static JsonArray one(JsonElement e) { JsonArray a = new JsonArray(); a.add(e); return a; }

    private static String str(JsonObject o, String k) { return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : ""; }
}
