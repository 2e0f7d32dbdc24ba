/* Stand-in for the app's servers (test side): the rules of the app's Finance area (see Rules): the
 * caller's shop's credit and its state once sent again, its lease status, what a borrow needs
 * (orderApply), the cars a borrow may pledge and a pledge's images, an order's flow state, car list
 * and borrower, repayment with its log, and the steps of a credit application (CarCreditApplyActivity)
 * kept in the caller's shop's credit. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FinanceRules extends Rules {
    /** Order states after which a car is free to be pledged again: cancelled, refused, repaid, disposed. */
    private static final List<Integer> ENDED = Arrays.asList(1, 30, 700, 710, 720, 730);

    @Override
    Answer answer(Call call) {
        switch (call.last()) {
            case "orderApply": {
                JsonObject credit = credit(call), out = new JsonObject();
                if (credit == null) return Answer.result(0, "当前门店未授信", null);
                out.add("credit", credit);
                out.add("rate", first(call, "mortgageRate", "marketId", str(call.user, "marketId")));
                out.add("borrow", first(call, "mortgageBorrower", "creditId", str(credit, "creditId")));
                JsonArray roster = new JsonArray();
                for (JsonObject r : rows(call, "roster")) if (str(r, "creditId").equals(str(credit, "creditId"))) roster.add(r);
                out.add("shopRosterList", roster);
                return Answer.result(1, "", out);
            }
            case "updateMortgageOrderFlowState": {
                JsonObject order = order(call, call.p.get("orderId"));
                if (order == null) return Answer.result(0, "订单不存在", null);
                String from = call.p.get("orderFlowStateFrom");
                if (from != null && !from.equals(str(order, "orderFlowState"))) return Answer.result(0, "订单状态已变更，请刷新后重试", null);
                flow(call, order, Integer.parseInt(call.p.get("orderFlowStateTo")), call.p.get("orderLogRemark"));
                return Answer.result(1, "操作成功", null);
            }
            case "updateMortgageOrderApplyRepay": {
                JsonArray out = new JsonArray();
                for (String id : String.valueOf(call.p.get("orderIds")).split(",")) {
                    JsonObject order = order(call, id.trim());
                    if (order == null || order.get("orderFlowState").getAsInt() != 500) return Answer.result(0, "订单" + id + "不在待还款状态", null);
                    JsonObject log = new JsonObject();
                    log.addProperty("repayLogId", "R" + System.nanoTime());
                    log.addProperty("orderId", str(order, "orderId"));
                    log.addProperty("orderRepayMethod", Integer.valueOf(call.p.get("orderRepayMethod")));
                    log.addProperty("repayLogType", 1);
                    log.addProperty("repayLogCreateTime", System.currentTimeMillis());
                    log.add("repayLogRequiredMoney", order.get("orderRepayRequiredMoney"));
                    call.store.create("mortgageRepayLog").rows.add(0, log);
                    order.add("orderRepayMethod", log.get("orderRepayMethod"));
                    flow(call, order, 600, null);
                    JsonObject res = new JsonObject();
                    for (String k : new String[]{"orderId", "orderNo", "orderCode", "orderFlowState"}) res.add(k, order.get(k));
                    res.add("mortgageRepayLog", log);
                    out.add(res);
                }
                return Answer.result(1, "", out);
            }
            case "insertCreditBorrower": case "insertCreditShop": case "insertCreditImgMarriage":
            case "insertCreditImpactData": case "insertCreditManagingFile": case "insertCreditReportingFile":
                return Answer.result(1, "", new JsonPrimitive(str(applied(call), "creditId")));
            case "updateCreditRevoke": { // an application withdrawn while under review goes back to the shop's draft (state 0)
                JsonObject credit = credit(call);
                if (credit == null || !str(credit, "creditId").equals(call.p.get("creditId"))) return Answer.result(0, "记录不存在", null);
                credit.addProperty("creditBicycleStatus", 0);
                return Answer.result(1, "撤回成功", null);
            }
            case "selectSiteRentalContractIsEffective": { // the named credit's lease status: 1 valid, 2 ending soon, 3 none valid
                JsonObject credit = first(call, "mortgageCredit", "creditId", String.valueOf(call.p.get("creditId")));
                return Answer.result(1, "", credit == null ? null : credit.get("leaseStatus"));
            }
            default: return null;
        }
    }

    @Override
    List<JsonObject> read(Call call, List<JsonObject> rows) {
        String last = call.last();
        // The credit reads name no credit: the caller's shop's own.
        if ((last.equals("selectCreditApp") || last.equals("selectMortgageCreditById")) && (call.p.get("creditId") == null || call.p.get("creditId").isEmpty())) {
            JsonObject c = credit(call);
            if (c == null) return new ArrayList<>();
            if (last.equals("selectCreditApp")) { // the amount in use (万): the shop's live orders
                c = c.deepCopy();
                double used = 0;
                for (JsonObject o : rows(call, "mortgageOrder"))
                    if (str(o, "shopId").equals(str(c, "shopId")) && o.has("orderFlowState") && !ENDED.contains(o.get("orderFlowState").getAsInt()) && o.has("orderMoney")) used += o.get("orderMoney").getAsDouble();
                c.addProperty("orderMoney", used);
            }
            return new ArrayList<>(Arrays.asList(c));
        }
        // The application form reads the caller's shop's credit (the one named, else its own) with its 背户人 rows.
        if (last.equals("selectShopByIdForFinance")) {
            String id = call.p.get("creditId") == null ? "" : call.p.get("creditId");
            for (JsonObject c : rows(call, "mortgageCredit"))
                if (str(c, "shopId").equals(str(call.user, "shopId")) && (id.isEmpty() || str(c, "creditId").equals(id))) {
                    JsonArray roster = new JsonArray();
                    for (JsonObject r : rows(call, "roster")) if (str(r, "creditId").equals(str(c, "creditId"))) roster.add(r);
                    c = c.deepCopy();
                    c.add("shopRosterList", roster);
                    return new ArrayList<>(Arrays.asList(c));
                }
            return new ArrayList<>();
        }
        // Pledgeable cars (pledged=1) are the shop's cars in no live order; pledged=2 are the others.
        if (last.equals("getSingleCarList")) {
            List<String> busy = new ArrayList<>();
            for (JsonObject o : rows(call, "mortgageOrder"))
                if (o.has("orderFlowState") && !ENDED.contains(o.get("orderFlowState").getAsInt()) && o.has("mortgageOrderCarList"))
                    for (JsonElement car : o.getAsJsonArray("mortgageOrderCarList")) busy.add(str(car.getAsJsonObject(), "carId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : rows) if (busy.contains(str(r, "carId")) == "2".equals(call.p.get("pledged"))) out.add(r);
            return out;
        }
        // A car's own images carry no imageType; a pledge's carry their order's id (the pledge image screen's read).
        if (last.equals("getCarImageList") && (call.p.get("imageType") == null || call.p.get("imageType").isEmpty())) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : rows) if (!r.has("imageType")) out.add(r);
            return out;
        }
        // Orders come newest first.
        if (last.equals("selectMortgageOrderList")) {
            List<JsonObject> out = new ArrayList<>(rows);
            out.sort((a, b) -> Long.compare(b.has("orderCreateTime") ? b.get("orderCreateTime").getAsLong() : 0, a.has("orderCreateTime") ? a.get("orderCreateTime").getAsLong() : 0));
            return out;
        }
        return rows;
    }

    /**
     * A credit application sent again: the states its log names (under review again). A lease sent
     * again: its status follows its end date (2 within 30 days, 3 past). A new order: under review,
     * numbered, its cars and borrower as sent, joined with the stored cars.
     */
    @Override
    void changed(Call call, List<JsonObject> rows) {
        if (call.last().equals("updateSiteLeaseContrcat"))
            for (JsonObject c : rows) {
                Double end = Store.num(c.get("siteLeaseContrcatEnd"));
                if (end == null) continue;
                double left = end - System.currentTimeMillis();
                c.addProperty("leaseStatus", left < 0 ? 3 : left < 30 * 86400000.0 ? 2 : 1);
            }
        if (call.op == StubServer.Op.CHANGE && call.coll != null && call.coll.name.equals("mortgageCredit") && call.p.get("logStateTo") != null)
            for (JsonObject c : rows) {
                c.addProperty("creditState", Integer.valueOf(call.p.get("logStateTo")));
                c.addProperty("creditFlowState", Integer.valueOf(call.p.get("logFlowState")));
            }
        // a stock check sent ends its tasks: their orders no longer offer 转单车 for them
        if (call.last().equals("insertMortgageCheckInfoShop"))
            for (JsonObject c : rows) if (c.get("checkJson") instanceof JsonArray)
                for (JsonElement e : c.getAsJsonArray("checkJson"))
                    for (JsonObject o : rows(call, "mortgageOrder")) if (o.get("mortgageTurnList") instanceof JsonArray)
                        for (java.util.Iterator<JsonElement> t = o.getAsJsonArray("mortgageTurnList").iterator(); t.hasNext(); )
                            if (str(t.next().getAsJsonObject(), "assignId").equals(str(e.getAsJsonObject(), "assignId"))) t.remove();
        if (call.op != StubServer.Op.ADD || call.coll == null || !call.coll.name.equals("mortgageOrder")) return;
        for (JsonObject o : rows) {
            o.addProperty("orderFlowState", 100);
            String no = "SF" + new java.text.SimpleDateFormat("yyyyMM").format(new java.util.Date()) + String.format("%03d", call.coll.rows.size());
            o.addProperty("orderNo", no);
            o.addProperty("orderCode", no);
            JsonArray cars = new JsonArray();
            JsonElement sent = o.remove("mortgageOrderCarJson");
            if (sent != null && sent.isJsonArray()) for (JsonElement e : sent.getAsJsonArray()) {
                JsonObject car = e.getAsJsonObject().deepCopy(), stored = first(call, "car", "carId", str(car, "carId"));
                if (stored != null) for (String k : new String[]{"carTitle", "carSaleName", "carVin", "carRetailPrice", "carImageUrl"}) if (stored.has(k)) car.add(k, stored.get(k));
                cars.add(car);
            }
            o.add("mortgageOrderCarList", cars);
            JsonElement borrower = o.remove("mortgageBorrowerJson");
            if (borrower != null && borrower.isJsonObject()) o.add("mortgageBorrower", borrower);
        }
    }

    /** Dates the application sends as text (yyyy-MM-dd), kept as epoch ms as the form reads them. */
    private static final List<String> DATES = Arrays.asList("creditIdcardEndTime", "siteLeaseContrcatStart", "siteLeaseContrcatEnd", "siteDateOfEstablishment");
    private static final List<String> KEEP_OUT = Arrays.asList("creditId", "operation", "type", "isHold", "creditBicycleStatusFrom", "token");

    /**
     * A step of the credit application merged into the caller's shop's credit (made when it has none):
     * the state it sends (creditBicycleStatusTo), the borrower's fields and contacts, the shop step's
     * site fields (mortgageCreditSites), brands and 背户人 rows (roster, under the credit), and the
     * image steps' files by fileKey (mortgageCreditFiles).
     */
    private static JsonObject applied(Call call) {
        JsonObject c = credit(call);
        if (c == null) {
            Map<String, String> own = new LinkedHashMap<>();
            for (String k : new String[]{"shopId", "marketId", "userId"}) own.put(k, str(call.user, k));
            c = call.store.add(call.store.create("mortgageCredit"), own);
        }
        boolean shop = call.last().equals("insertCreditShop");
        if (shop && !(c.get("mortgageCreditSites") instanceof JsonArray)) {
            JsonArray sites = new JsonArray();
            sites.add(new JsonObject());
            c.add("mortgageCreditSites", sites);
        }
        String creditId = str(c, "creditId");
        JsonObject site = shop ? c.getAsJsonArray("mortgageCreditSites").get(0).getAsJsonObject() : c;
        for (Map.Entry<String, String> e : call.p.entrySet()) {
            String k = e.getKey(), v = e.getValue();
            if (KEEP_OUT.contains(k)) continue;
            switch (k) {
                case "creditBicycleStatusTo": c.addProperty("creditBicycleStatus", Integer.valueOf(v)); break;
                case "creditContacts": c.add("mortgageCreditContacts", JsonParser.parseString(v)); break;
                case "brandIds": {
                    JsonArray brands = new JsonArray();
                    for (String id : v.split(",")) { JsonObject b = first(call, "brand", "brandId", id.trim()); if (b != null) brands.add(b); }
                    c.add("mortgageCreditCarBrands", brands);
                    break;
                }
                case "listJsons": {
                    Store.Coll roster = call.store.create("roster");
                    synchronized (roster.rows) { roster.rows.removeIf(r -> str(r, "creditId").equals(creditId)); }
                    JsonArray sent = JsonParser.parseString(v).getAsJsonArray();
                    for (int i = sent.size() - 1; i >= 0; i--) { // each add goes first: the last one first keeps their order
                        Map<String, String> row = new LinkedHashMap<>();
                        for (Map.Entry<String, JsonElement> f : sent.get(i).getAsJsonObject().entrySet()) if (f.getValue().isJsonPrimitive()) row.put(f.getKey(), f.getValue().getAsString());
                        row.put("creditId", creditId);
                        row.put("shopId", str(c, "shopId"));
                        call.store.add(roster, row);
                    }
                    break;
                }
                case "impactData": {
                    JsonArray files = c.get("mortgageCreditFiles") instanceof JsonArray ? c.getAsJsonArray("mortgageCreditFiles") : new JsonArray();
                    for (JsonElement f : JsonParser.parseString(v).getAsJsonArray()) {
                        String key = str(f.getAsJsonObject(), "fileKey");
                        for (java.util.Iterator<JsonElement> i = files.iterator(); i.hasNext(); ) if (str(i.next().getAsJsonObject(), "fileKey").equals(key)) i.remove();
                        files.add(f);
                    }
                    c.add("mortgageCreditFiles", files);
                    break;
                }
                default:
                    JsonObject to = shop && !k.equals("shopId") && !k.equals("userId") ? site : c;
                    to.add(k, DATES.contains(k) ? Store.typed(new JsonPrimitive(0), v) : new JsonPrimitive(v)); // text as sent
            }
        }
        return c;
    }

    private static void flow(Call call, JsonObject order, int to, String remark) {
        JsonObject log = new JsonObject();
        log.addProperty("orderLogId", "L" + System.nanoTime());
        log.add("orderId", order.get("orderId"));
        log.add("orderFlowStateFrom", order.get("orderFlowState"));
        log.addProperty("orderFlowStateTo", to);
        log.addProperty("orderLogType", 2);
        log.addProperty("orderLogInfo", remark == null ? "" : remark);
        log.addProperty("orderLogCreateTime", System.currentTimeMillis());
        call.store.create("mortgageOrderLog").rows.add(0, log);
        order.addProperty("orderFlowState", to);
    }

    /** The caller's shop's credit. */
    private static JsonObject credit(Call call) {
        return call.user == null ? null : first(call, "mortgageCredit", "shopId", str(call.user, "shopId"));
    }

    private static JsonObject order(Call call, String id) {
        return id == null ? null : first(call, "mortgageOrder", "orderId", id);
    }

    private static JsonObject first(Call call, String coll, String key, String value) {
        for (JsonObject r : rows(call, coll)) if (str(r, key).equals(value)) return r;
        return null;
    }

    private static List<JsonObject> rows(Call call, String coll) {
        Store.Coll c = call.store.coll(coll);
        return c == null ? new ArrayList<>() : new ArrayList<>(c.rows);
    }

    private static String str(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : "";
    }
}
