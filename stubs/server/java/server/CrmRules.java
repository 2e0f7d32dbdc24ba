/* Stand-in for the app's servers (test side): the rules of the app's Crm area (see Rules): the
 * follow states a customer's lost, released and converted opportunities take (a released customer keeps
 * its last follower, who may take it back), an opportunity's owner and filtering, and the shop of a matching car. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class CrmRules extends Rules {
    /** A customer's followState (CustomerState): allocated to a follower, lost, released to the pool. */
    private static final int ALLOCATED = 1, LOST = 30, RELEASED = 40;
    /** An opportunity's transformMark: filtered out, converted to a customer. */
    private static final int FILTERED = -1, CONVERTED = 2;

    @Override
    Answer answer(Call c) {
        switch (c.last()) {
            case "allocatCustomerBaseOpr": { // the opportunities of these customers go to the chosen staff member
                JsonObject to = c.store.byId(c.store.users(), str(c, "allocatUserId"));
                if (to == null) return Answer.result(0, "员工不存在", JsonNull.INSTANCE);
                List<String> bases = Arrays.asList(str(c, "customerBaseId").split(","));
                for (JsonObject i : c.store.coll("intention").rows)
                    if (i.has("customerBaseId") && bases.contains(i.get("customerBaseId").getAsString())) {
                        i.add("allocatUserId", to.get(c.store.users().idKey));
                        i.add("userName", to.get("userName"));
                        i.addProperty("allocateTime", System.currentTimeMillis());
                    }
                return Answer.result(1, "", JsonNull.INSTANCE);
            }
            case "filterCustomerBaseOpr": { // the opportunity is filtered out, with the reason
                JsonObject i = c.store.byId(c.store.coll("intention"), str(c, "intentionId"));
                if (i == null) return Answer.result(0, "记录不存在", JsonNull.INSTANCE);
                i.addProperty("transformMark", FILTERED);
                i.addProperty("filterReason", str(c, "filterReason"));
                return Answer.result(1, "", JsonNull.INSTANCE);
            }
            default: return null;
        }
    }

    @Override
    void changed(Call c, List<JsonObject> rows) {
        for (JsonObject r : rows) switch (c.last()) {
            case "followLose": r.addProperty("followState", LOST); break;
            case "releaseCustomerOpr":
                r.addProperty("followState", RELEASED);
                if (r.has("followerId") && !r.get("followerId").isJsonNull()) r.add("historyFollowerId", r.get("followerId")); // its last follower, who may take it back (历史客户)
                r.add("followerId", JsonNull.INSTANCE); // no follower: a read by follower (我的客户) no longer finds it
                r.remove("followerName");
                break;
            case "receiveCustomerOpr": { // taken from the pool: the taker (followerId) follows it again
                r.addProperty("followState", ALLOCATED);
                JsonObject taker = c.store.byId(c.store.users(), str(c, "followerId"));
                if (taker != null) r.add("followerName", taker.get("userName"));
                break;
            }
            case "insertOrUpdateCustomer": { // the numbers sent (jsonMobiles) are the customer's; a conversion (operateMark 2) converts the opportunity it names
                if (!r.has("customerBaseId")) r.add("customerBaseId", r.get("customerId"));
                if (r.has("jsonMobiles") && r.get("jsonMobiles").isJsonArray()) {
                    JsonArray m = r.getAsJsonArray("jsonMobiles").deepCopy();
                    for (int k = 0; k < m.size(); k++) m.get(k).getAsJsonObject().add("customerBaseId", r.get("customerBaseId"));
                    r.add("baseMobileInfos", m);
                }
                JsonObject i = "2".equals(str(c, "operateMark")) ? c.store.byId(c.store.coll("intention"), str(c, "intentionId")) : null;
                if (i != null) i.addProperty("transformMark", CONVERTED);
                break;
            }
            default:
        }
    }

    @Override
    List<JsonObject> read(Call c, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            if (c.last().equals("intentionMatchCarList")) r = joined(c.store, r, "shop"); // a matching car's shop
            else if (c.coll == c.store.coll("customer") && r.has("channelIntentionList")) { // a customer's opportunities as they stand
                JsonArray now = new JsonArray();
                for (JsonObject i : c.store.coll("intention").rows)
                    if (i.get("customerBaseId").equals(r.get("customerBaseId"))) now.add(i);
                r = r.deepCopy();
                r.add("channelIntentionList", now);
            }
            out.add(r);
        }
        return out;
    }

    private static String str(Call c, String key) {
        String v = Store.get(c.p, key);
        return v == null ? "" : v;
    }
}
