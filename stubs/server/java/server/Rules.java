/* Stand-in for the app's servers (test side): the rules of one area of the app that its servers work
 * out beyond storing and reading records (state changes, joins, figures from the stored records).
 * StubServer asks every area's rules, in turn, before and after its generic answer. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

abstract class Rules {
    /** Each area's rules, asked in this order. */
    static final List<Rules> ALL = Arrays.asList(new MainRules(), new CarRules(), new BuyCarRules(), new CrmRules(),
            new FinanceRules(), new LoanRules(), new ServiceRules(), new AuctionRules(), new MediaRules());

    /** One call: the path (without leading slash), the words of its last segment, the verb, the collection, the request's fields and the caller. */
    static final class Call {
        final Store store; final String path; final List<String> words; final StubServer.Op op; final Store.Coll coll; final Map<String, String> p; final JsonObject user;
        Call(Store store, String path, List<String> words, StubServer.Op op, Store.Coll coll, Map<String, String> p, JsonObject user) {
            this.store = store; this.path = path; this.words = words; this.op = op; this.coll = coll; this.p = p; this.user = user;
        }
        /** The last path segment as written (selectCarList). */
        String last() { return path.substring(path.lastIndexOf('/') + 1); }
    }

    /** A reply of the rules' own: rows that the server shapes as it would its own, or a result as it is, with the app's code and message. */
    static final class Answer {
        final int code; final String msg; final List<JsonObject> rows; final JsonElement result;
        private Answer(int code, String msg, List<JsonObject> rows, JsonElement result) { this.code = code; this.msg = msg; this.rows = rows; this.result = result; }
        static Answer rows(List<JsonObject> rows) { return new Answer(1, "", rows, null); }
        static Answer result(int code, String msg, JsonElement result) { return new Answer(code, msg, null, result); }
    }

    /** The whole answer to a call, or null to let the server answer it. */
    Answer answer(Call call) { return null; }

    /** The rows a read found, as the reader is to get them (joined, filtered, worked out). */
    List<JsonObject> read(Call call, List<JsonObject> rows) { return rows; }

    /** After an add or change: the records it touched, for the states and figures that follow from it. */
    void changed(Call call, List<JsonObject> rows) { }

    /** The record with the stored records its ids name (shopId: the shop, ...) that it doesn't hold yet; a copy when any is added. */
    static JsonObject joined(Store store, JsonObject r, String... kinds) {
        JsonObject out = r;
        for (String k : kinds) {
            if (r.has(k) || !r.has(k + "Id")) continue;
            JsonObject o = store.byId(store.coll(k), r.get(k + "Id").getAsString());
            if (o == null) continue;
            if (out == r) out = r.deepCopy();
            out.add(k, o);
        }
        return out;
    }
}
