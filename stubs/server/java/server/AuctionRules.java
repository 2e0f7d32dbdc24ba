/* Stand-in for the app's servers (test side): the rules of the auction module's dealer lists (see Rules): the followed and the bid-on cars. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AuctionRules extends Rules {
    /** The cars a dealer bid on (AuctionItemBidPriceGetPageList): those of the dealer's bid records, each with the dealer's highest bid. */
    @Override
    List<JsonObject> read(Call call, List<JsonObject> rows) {
        if (call.last().equalsIgnoreCase("AuctionItemCollectionGetPageList")) { // the cars a dealer follows: those of the dealer's follow records, as they stand
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : rows) {
                String id = Store.key(f, "AuctionItemID"); // as sent by a follow (auctionItemID) when no record was left to name it
                JsonObject car = id == null ? null : call.store.byId(call.store.coll("auctionVehicle"), f.get(id).getAsString());
                if (car == null) continue;
                JsonObject c = car.deepCopy();
                c.addProperty("IsCollect", 1);
                out.add(c);
            }
            return out;
        }
        if (!call.last().equalsIgnoreCase("AuctionItemBidPriceGetPageList")) return rows;
        String dealer = Store.get(call.p, "DealerID");
        Map<String, Double> mine = new LinkedHashMap<>();
        for (JsonObject b : call.store.find(call.store.coll("bidPriceLog"), Collections.singletonMap("DealerID", dealer == null ? "" : dealer)))
            mine.merge(b.get("AuctionItemID").getAsString(), Store.num(b.get("BidPrice")), Math::max);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject car : call.store.coll("auctionVehicle").rows) {
            Double bid = mine.get(car.get("AuctionItemID").getAsString());
            if (bid == null) continue;
            JsonObject c = car.deepCopy();
            c.addProperty("MyBidPrice", bid);
            out.add(c);
        }
        return out;
    }
}
