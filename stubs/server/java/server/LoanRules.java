/* Stand-in for the app's servers (test side): the rules of consumer loans (filings, pre-check orders,
 * bookings, lender changes, the CZD model picker) and of the YZ products' orders and their payment
 * (offline, and the WeChat prepay answer that the app builds its pay request from). See Rules. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class LoanRules extends Rules {
    /** Collections whose records belong to one shop: a read answers the caller's shop only. */
    private static final List<String> SHOP_OWN = Arrays.asList("czdconsumer", "czdloanconsumerorder", "goodsorder");

    @Override
    Answer answer(Call call) {
        String last = call.last();
        if (!call.path.startsWith("controller/czd/") && !call.path.startsWith("controller/goods/")) return null;
        switch (last) {
            case "insertCzdConsumer": return loanOk(filing(call, null));
            case "updateCzdConsumer": { JsonObject f = one(call, "czdConsumer", "consumerId"); return loanOk(f == null ? null : filing(call, f)); }
            case "insertCzdConsumerOrder": case "insertXftmConsumerOrder": return loanOk(order(call));
            case "insertCzdConsumerOrderMake": return loanOk(booking(call));
            case "updateCzdConsumerOrderCanal": return loanOk(lender(call));
            case "selectModel": case "selectModel2": return Answer.result(1, "", envelope(models(call)));
            case "offlinePay": return offlinePay(call);
            case "appWxPayInfo": return wxPay(call);
            default: return null;
        }
    }

    @Override
    List<JsonObject> read(Call call, List<JsonObject> rows) {
        if (call.coll == null || call.user == null || !SHOP_OWN.contains(call.coll.name.toLowerCase())) return rows;
        String shop = str(call.user, "shopId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) if (str(r, "shopId").equals(shop)) out.add(modelOfCar(call, r));
        return out;
    }

    @Override
    void changed(Call call, List<JsonObject> rows) {
        // A YZ goods order: the goods' name, kind and price, the amount for the number ordered, its number and state.
        if (call.op != StubServer.Op.ADD || call.coll == null || !call.coll.name.equals("goodsOrder")) return;
        for (JsonObject o : rows) {
            JsonObject g = call.store.byId(call.store.coll("goods"), str(o, "goodsId"));
            if (g == null) continue;
            double price = num(g, "goodsPrice", num(g, "goodsAdvicePrice", 0));
            for (String k : new String[]{"goodsName", "goodsProductInfo", "goodsDesc", "goodsSettlementType"}) if (g.has(k)) o.add(k, g.get(k));
            o.addProperty("goodsPrice", price);
            o.addProperty("orderPrice", price * num(o, "goodsNum", 1));
            o.addProperty("orderNo", "YZ" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + str(o, "orderId"));
            o.addProperty("orderState", 1);
            o.addProperty("orderCreateTime", System.currentTimeMillis());
            mine(call, o);
        }
    }

    // ---- consumer loans ----------------------------------------------------------------------

    /** An XFTM order names its car only: its model name is the stored car's model's. */
    private static JsonObject modelOfCar(Call call, JsonObject r) {
        if (r.has("modelName") || !r.has("consumerOrderCarJson")) return r;
        JsonObject car = call.store.byId(call.store.coll("car"), str(JsonParser.parseString(str(r, "consumerOrderCarJson")).getAsJsonObject(), "carId"));
        JsonObject m = car == null ? null : call.store.byId(call.store.coll("model"), str(car, "modelId"));
        if (m == null) return r;
        (r = r.deepCopy()).add("modelName", m.get("modelName"));
        return r;
    }

    /** The app's loan reply {code, msg}: code 1 and the record's id as msg, or code 0 when the record is missing. */
    private static Answer loanOk(JsonObject rec) {
        JsonObject r = new JsonObject();
        r.addProperty("code", rec == null ? 0 : 1);
        r.addProperty("msg", rec == null ? "记录不存在" : str(rec, rec.has("consumerOrderId") ? "consumerOrderId" : "consumerId"));
        return Answer.result(1, "", r);
    }

    /** A shop's filing for the CZD channel, added or sent again: it waits for review (status 2). */
    private static JsonObject filing(Call call, JsonObject rec) {
        Store.Coll c = call.store.coll("czdConsumer");
        if (rec == null) {
            rec = call.store.add(c, call.p);
            rec.addProperty("channelId", "1");
            rec.addProperty("channelName", "CZD");
            mine(call, rec);
        } else synchronized (c.rows) { call.store.merge(c, rec, call.p); }
        rec.addProperty("status", 2);
        return rec;
    }

    /**
     * A pre-check order of the caller's shop. CZD: the lenders (loansCanal) give the financing limit
     * as their share of the intended car price, the best first, the minimum down payment as the rest
     * (both in 万, as the app prints them);
     * the level follows the monthly income band. XFTM: the bank card, mobile and the picked car, in review.
     */
    private static JsonObject order(Call call) {
        Store.Coll c = call.store.coll("czdLoanConsumerOrder");
        Map<String, String> p = new LinkedHashMap<>(call.p);
        String carInfo = p.remove("carInfo"), bankMobile = p.remove("bankMobile"), bankCardNo = p.remove("bankCardNo");
        p.remove("orgCode");
        p.remove("shopId");
        JsonObject o = call.store.add(c, p);
        JsonObject filing = call.store.byId(call.store.coll("czdConsumer"), str(o, "consumerId"));
        mine(call, o);
        o.addProperty("channelName", filing != null ? str(filing, "channelName") : "");
        o.addProperty("consumerOrderCreateTime", System.currentTimeMillis());
        o.addProperty("makeStatus", 1);
        JsonObject res = new JsonObject(), data = new JsonObject();
        res.addProperty("code", "0000");
        res.addProperty("message", "成功");
        res.add("data", data);
        if (carInfo != null) {
            o.addProperty("consumerOrderCarJson", carInfo);
            o.addProperty("consumerOrderBankMobile", bankMobile);
            o.addProperty("consumerOrderBankCard", bankCardNo);
            data.addProperty("statusCode", "1");
        } else {
            double price = num(o, "intentionCarPrice", 0);
            List<JsonObject> lenders = new ArrayList<>(call.store.coll("loansCanal").rows);
            lenders.sort((a, b) -> Double.compare(num(b, "loansCanalRate", 0), num(a, "loansCanalRate", 0)));
            JsonArray alt = new JsonArray();
            for (JsonObject l : lenders) {
                JsonObject a = new JsonObject();
                a.add("loansCanalCode", l.get("loansCanalCode"));
                a.add("loansCanalName", l.get("loansCanalName"));
                alt.add(a);
            }
            JsonObject best = lenders.isEmpty() ? new JsonObject() : lenders.get(0);
            double limit = Math.floor(price * num(best, "loansCanalRate", 0));
            data.addProperty("id", Long.parseLong(str(o, "consumerOrderId").replaceAll("\\D", "0")));
            data.addProperty("loansCanalCode", str(best, "loansCanalCode"));
            data.addProperty("loansCanalName", str(best, "loansCanalName"));
            data.addProperty("financingLimit", limit / 10000);
            data.addProperty("minimumAmount", (price - limit) / 10000);
            data.addProperty("level", num(o, "monthlyIncome", 0) >= 3 ? "A" : num(o, "monthlyIncome", 0) == 2 ? "B" : "C");
            data.add("alternative", alt);
            JsonObject co = new JsonObject();
            co.addProperty("orderNo", "CZD" + str(o, "consumerOrderId"));
            for (String[] k : new String[][]{{"userName", "name"}, {"idCard", "idCard"}, {"modelName", "modelName"}, {"invoiceAmount", "intentionCarPrice"}})
                co.addProperty(k[0], str(o, k[1]));
            co.addProperty("orgName", filing != null ? str(filing, "orgName") : "");
            co.addProperty("loansCanalName", str(best, "loansCanalName"));
            co.addProperty("loansAmount", String.valueOf((long) limit));
            co.addProperty("nodeName", "预审通过");
            co.addProperty("createdDt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            o.addProperty("consumerOrder", co.toString());
            o.addProperty("loansCanalName", str(best, "loansCanalName"));
        }
        o.addProperty("orderResult", res.toString());
        return o;
    }

    /** A booking: the order is booked (makeStatus 2) for the day and remark sent, received by the filing's adviser. */
    private static JsonObject booking(Call call) {
        JsonObject o = one(call, "czdLoanConsumerOrder", "consumerOrderId");
        if (o == null) return null;
        JsonObject filing = call.store.byId(call.store.coll("czdConsumer"), str(o, "consumerId"));
        JsonObject make = new JsonObject(), who = new JsonObject();
        make.addProperty("consumerOrderId", str(o, "consumerOrderId"));
        make.addProperty("consumerOrderMakeId", "M" + str(o, "consumerOrderId"));
        make.addProperty("appointmentRemark", Store.get(call.p, "remark"));
        make.add("appointmentTime", Store.typed(new com.google.gson.JsonPrimitive(0), String.valueOf(Store.get(call.p, "makeDate"))));
        make.addProperty("consumerOrderMakeCreateTime", System.currentTimeMillis());
        who.addProperty("realName", filing == null ? "" : str(filing, "adviser"));
        who.addProperty("userTel", filing == null ? "" : str(filing, "adviserTel"));
        make.addProperty("consumerOrderMakeResult", who.toString());
        o.add("erpCzdLoanConsumerOrderMake", make);
        o.addProperty("makeStatus", 2);
        return o;
    }

    /** A change of lender: one the pre-check offered becomes the order's. */
    private static JsonObject lender(Call call) {
        JsonObject o = one(call, "czdLoanConsumerOrder", "consumerOrderId");
        String code = Store.get(call.p, "loansCanalCode");
        if (o == null || !o.has("orderResult") || code == null) return null;
        JsonObject res = JsonParser.parseString(str(o, "orderResult")).getAsJsonObject(), data = res.getAsJsonObject("data");
        boolean offered = false;
        if (data != null && data.has("alternative")) for (JsonElement a : data.getAsJsonArray("alternative")) offered |= code.equals(str(a.getAsJsonObject(), "loansCanalCode"));
        if (!offered) return null;
        data.addProperty("loansCanalCode", code);
        data.addProperty("loansCanalName", Store.get(call.p, "loansCanalName"));
        o.addProperty("orderResult", res.toString());
        o.addProperty("loansCanalName", Store.get(call.p, "loansCanalName"));
        return o;
    }

    /** The CZD model picker: brands grouped by initial (BRAND), a brand's series (SERIES), a series' models (MODEL), each as a Brand of name and sid. */
    private static JsonArray models(Call call) {
        String type = String.valueOf(Store.get(call.p, "type")), sid = String.valueOf(Store.get(call.p, "sid"));
        JsonArray out = new JsonArray();
        if (type.equals("BRAND")) {
            Map<String, JsonArray> groups = new TreeMap<>();
            for (JsonObject b : call.store.coll("brand").rows) {
                JsonObject x = b.deepCopy();
                x.add("sid", b.get("brandId"));
                groups.computeIfAbsent(str(b, "brandInitial"), k -> new JsonArray()).add(x);
            }
            for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
                JsonObject g = new JsonObject();
                g.addProperty("initial", e.getKey());
                g.add("brandInfo", e.getValue());
                out.add(g);
            }
            return out;
        }
        String[] k = type.equals("SERIES") ? new String[]{"series", "brandId", "seriesId", "seriesName"} : new String[]{"model", "seriesId", "modelId", "modelName"};
        for (JsonObject r : call.store.coll(k[0]).rows) {
            if (!str(r, k[1]).equals(sid)) continue;
            JsonObject x = new JsonObject();
            x.add("sid", r.get(k[2]));
            x.add("brandName", r.get(k[3]));
            out.add(x);
        }
        return out;
    }

    private static JsonObject envelope(JsonElement result) {
        JsonObject e = new JsonObject();
        e.addProperty("code", 1);
        e.addProperty("msg", "");
        e.add("result", result);
        return e;
    }

    // ---- YZ goods orders: payment --------------------------------------------------------------

    /** Paid offline (channel 3): the order is completed for its price. */
    private static Answer offlinePay(Call call) {
        JsonObject o = one(call, "goodsOrder", "orderId");
        if (o == null) return Answer.result(0, "订单不存在", null);
        o.addProperty("orderState", 20);
        o.addProperty("orderPayChannel", 3);
        o.addProperty("orderPayTime", System.currentTimeMillis());
        o.add("orderAmount", o.get("orderPrice"));
        return Answer.result(1, "支付成功", null);
    }

    /**
     * WeChat's prepay answer for an order (seed wxPay: appid, partnerid, key): a prepay id for the
     * order, a nonce, the time, and the MD5 sign of the sorted fields with the key, as WeChat signs
     * them. The order waits for WeChat (state 3, channel 1).
     */
    private static Answer wxPay(Call call) {
        JsonObject o = one(call, "goodsOrder", "orderId");
        if (o == null) return Answer.result(0, "订单不存在", null);
        JsonObject wx = call.store.config().getAsJsonObject("wxPay");
        long now = System.currentTimeMillis();
        Map<String, String> f = new TreeMap<>();
        f.put("appid", str(wx, "appid"));
        f.put("partnerid", str(wx, "partnerid"));
        f.put("prepayid", "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + str(o, "orderId"));
        f.put("package", "Sign=WXPay");
        f.put("noncestr", StubServer.md5(str(o, "orderId") + now).substring(0, 16));
        f.put("timestamp", String.valueOf(now / 1000));
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : f.entrySet()) b.append(e.getKey()).append('=').append(e.getValue()).append('&');
        JsonObject r = new JsonObject();
        for (Map.Entry<String, String> e : f.entrySet()) if (!e.getKey().equals("package")) r.addProperty(e.getKey(), e.getValue());
        r.addProperty("paySign", StubServer.md5(b + "key=" + str(wx, "key")).toUpperCase());
        o.addProperty("orderState", 3);
        o.addProperty("orderPayChannel", 1);
        o.addProperty("prepayId", f.get("prepayid"));
        return Answer.result(1, "", r);
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** The record of the caller's shop that the request's id field names. */
    private static JsonObject one(Call call, String coll, String idKey) {
        JsonObject r = call.store.byId(call.store.coll(coll), String.valueOf(Store.get(call.p, idKey)));
        return r == null || call.user == null || !str(r, "shopId").equals(str(call.user, "shopId")) ? null : r;
    }

    /** Stamps a new record with the caller's shop, market and user. */
    private static void mine(Call call, JsonObject r) {
        if (call.user == null) return;
        for (String k : new String[]{"shopId", "marketId", "userId"}) r.addProperty(k, str(call.user, k));
    }

    private static String str(JsonObject o, String k) { return o != null && o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : ""; }

    private static double num(JsonObject o, String k, double def) {
        Double d = Store.num(o == null ? null : o.get(k));
        return d == null ? def : d;
    }
}
