/* Stand-in for the app's servers (ERP, CRM, finance, messages, client search, WeChat, detection and
 * the auction module's API), which do not exist here. An in-memory HTTP server on 127.0.0.1 that
 * answers every path by computing from Store and the request: the last path segment gives the verb
 * (read/add/change/remove/login/upload) and the collection, the app's Retrofit interfaces give the
 * reply shape, replies go in the app's envelope (net/Response.kt: code 1 = success, result), or
 * the auction envelope for api/... paths. Tokens are issued at login in the Authorization header;
 * other paths without a live token get HTTP 401. Uploads are kept and served at /files/<name>, as are
 * the stored files in stubs/server/files. */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubServer {
    enum Op { READ, ADD, UPSERT, CHANGE, REMOVE, TOGGLE, LOGIN, UPLOAD, OTHER }

    static final List<String> READ = Arrays.asList("select", "query", "get", "find", "list", "search", "detail", "count", "num", "check", "fetch", "load", "show", "view", "page");
    static final List<String> ADD = Arrays.asList("insert", "add", "save", "create", "submit", "new");
    static final List<String> CHANGE = Arrays.asList("update", "edit", "modify", "set", "change", "mark", "allocate", "allocat", "assign", "share", "receive", "release", "filter");
    static final List<String> REMOVE = Arrays.asList("delete", "del", "remove", "unbind");
    static final List<String> LOGIN = Arrays.asList("login", "logion", "token", "entrance");
    static final List<String> FILLER = Arrays.asList("list", "page", "info", "id", "ids", "num", "count", "detail", "details", "all", "app", "simple", "or", "and", "doc", "next", "opr", "a", "base");
    static final List<String> STOP = Arrays.asList("by", "for", "to", "from", "with", "in", "of");
    /** A 1x1 grey PNG, served for image names that were never uploaded. */
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGM4AAAAwgDBUl5XUQAAAABJRU5ErkJggg==");

    private final Store store;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private HttpServer http;
    /** Requests received and not yet answered (a test's wait lets them finish). */
    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    private java.util.concurrent.ExecutorService pool;
    private WsServer ws;
    private volatile Shapes shapes;
    private ClassLoader loader;

    public StubServer() { this(Store.load()); }
    public StubServer(Store store) { this.store = store; }

    public Store getStore() { return store; }
    public int getPort() { return http.getAddress().getPort(); }
    /** http://127.0.0.1:PORT/ : the form every base URL string (erp_base_url, crm_base_url, ...) needs. */
    public String getBaseUrl() { return "http://127.0.0.1:" + getPort() + "/"; }
    public String getWsUrl() { return ws == null ? "" : ws.url(); }
    public int inFlight() { return inFlight.get(); }

    /** Starts on -Dstub.port (0 = any free port) and the websocket on -Dstub.wsPort. */
    public synchronized StubServer start() throws IOException {
        loader = Thread.currentThread().getContextClassLoader();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), Integer.getInteger("stub.port", 0)), 0);
        http.createContext("/", ex -> { inFlight.incrementAndGet(); try { handle(ex); } finally { ex.close(); inFlight.decrementAndGet(); } });
        http.setExecutor(pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; }));
        http.start();
        ws = new WsServer(store, Integer.getInteger("stub.wsPort", 0));
        ws.start();
        running = true;
        return this;
    }

    private volatile boolean running;
    public boolean isRunning() { return running; }

    public synchronized void stop() {
        running = false;
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        if (ws != null) ws.stop();
    }

    /** A token for a user without going through login (for tests that start past the login screen). */
    public String tokenFor(String userId) {
        for (JsonObject u : store.users().rows) if (str(u, store.users().idKey).equals(userId)) return issue(u);
        return null;
    }

    /** Drops every issued token, as a restart of the real server or an expired session does. */
    public void forgetTokens() { tokens.clear(); }

    private String issue(JsonObject user) { String t = UUID.randomUUID().toString().replace("-", ""); tokens.put(t, user); return t; }

    private Shapes shapes() {
        if (shapes == null) synchronized (this) { if (shapes == null) shapes = new Shapes(loader); }
        return shapes;
    }

    // ---- one exchange -------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        String path = Shapes.strip(ex.getRequestURI().getPath());
        try {
            if (path.startsWith("files/")) { serveFile(ex, path.substring(6)); return; }
            if (path.endsWith(".html") || path.isEmpty()) { send(ex, 200, "text/html; charset=utf-8", ("<html><body>" + path + "</body></html>").getBytes(StandardCharsets.UTF_8)); return; }
            Map<String, String> p = new LinkedHashMap<>();
            List<String[]> uploads = new ArrayList<>();
            parseQuery(ex.getRequestURI().getRawQuery(), p);
            parseBody(ex, p, uploads);
            String[] seg = path.split("/");
            boolean auction = seg.length > 2 && seg[0].equalsIgnoreCase("api");
            List<String> words = words(seg[seg.length - 1]);
            JsonObject user = caller(ex, p);
            if (user == null && !open(seg[seg.length - 1])) { reply(ex, 401, auction, 401, "登录信息失效,请重新登录", null, null, null); return; }
            Op op = uploads.isEmpty() ? op(words) : Op.UPLOAD;
            // A read verb that sets a new password (findPwd, reset by sms code) changes the user the request names.
            if (op == Op.READ && p.keySet().stream().anyMatch(k -> k.toLowerCase().matches("new.*(pwd|password)"))) {
                if (!smsOk(p)) { reply(ex, 200, auction, 0, "验证码错误", null, 0, null); return; }
                op = Op.CHANGE;
            }
            Shapes.Shape shape = shapes().lookup(path);
            if (shape == null) shape = guess(words, op, auction, p);
            if (op == Op.LOGIN) { login(ex, p, shape, auction, user); return; }
            Store.Coll c = resolve(seg, words, op, shape);
            if (op == Op.OTHER) {
                List<JsonObject> sel = c == null ? null : store.select(c, p, false);
                op = shape.kind == Shapes.Kind.LIST || shape.kind == Shapes.Kind.PAGE || shape.kind == Shapes.Kind.COUNT || sel == null || sel.isEmpty() ? Op.READ : Op.CHANGE;
            }
            if (op == Op.UPSERT) { List<JsonObject> sel = c == null ? null : store.select(c, p, true); op = sel != null && !sel.isEmpty() ? Op.CHANGE : Op.ADD; }
            Rules.Call call = new Rules.Call(store, path, words, op, c, p, user);
            for (Rules r : Rules.ALL) {
                Rules.Answer a = r.answer(call);
                if (a == null) continue;
                JsonElement res = a.rows != null ? shaped(shape, a.rows, p, a.rows.size(), op == Op.READ) : a.result;
                reply(ex, 200, auction, a.code, a.msg, res, a.rows != null ? a.rows.size() : 1, null);
                return;
            }
            if (shape.kind == Shapes.Kind.RAW) { send(ex, 200, "application/octet-stream", new byte[0]); return; }
            // the auction module's photo upload reads the upload service's own envelope: {code (>= 0 = success), data}
            if (op == Op.UPLOAD && auction) { JsonObject o = new JsonObject(); o.addProperty("code", 0); o.add("data", uploaded(ex, uploads, shape)); send(ex, 200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8)); return; }
            if (op == Op.UPLOAD) { reply(ex, 200, auction, 1, "", uploaded(ex, uploads, shape), 1, null); return; }
            run(ex, call, shape, auction);
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, seg0(path), 0, "stub server error: " + e, null, null, null);
        }
    }

    private static boolean seg0(String path) { return path.toLowerCase().startsWith("api/"); }

    private void run(HttpExchange ex, Rules.Call call, Shapes.Shape shape, boolean auction) throws IOException {
        Op op = call.op; Store.Coll c = call.coll; Map<String, String> p = call.p; JsonObject user = call.user;
        if (op == Op.READ) {
            List<JsonObject> rows = new ArrayList<>();
            if (c != null) {
                if (c == store.users() && user != null && !store.filters(c, p)) rows.add(user);
                else rows = store.find(c, p);
            }
            for (Rules r : Rules.ALL) rows = r.read(call, rows);
            JsonObject check = checked(shape, c, p, user);
            if (check != null) { reply(ex, 200, auction, 1, "", check, 1, null); return; }
            reply(ex, 200, auction, 1, "", shaped(shape, rows, p, rows.size(), true), rows.size(), null);
            return;
        }
        if (c == null) { reply(ex, 200, auction, 1, "", shaped(shape, new ArrayList<>(), p, 0, false), 0, null); return; }
        List<JsonObject> hit = new ArrayList<>();
        if (op == Op.ADD) hit.add(store.add(c, p));
        else {
            List<JsonObject> sel = op == Op.TOGGLE ? store.find(c, idLike(p)) : store.select(c, p, false);
            if (sel == null && op == Op.REMOVE && p.isEmpty()) synchronized (c.rows) { sel = new ArrayList<>(c.rows); } // names no record: the caller's own (deleteSubscribeInfo)
            if (sel == null && op == Op.CHANGE && c == store.users()) sel = user != null ? new ArrayList<>(java.util.Collections.singletonList(user)) : store.filters(c, p) ? store.find(c, p) : null;
            if (op == Op.TOGGLE) {
                if (sel != null && !sel.isEmpty()) store.remove(c, sel); else hit.add(store.add(c, p));
            } else if (sel != null && sel.isEmpty()) {
                reply(ex, 200, auction, 0, "记录不存在", null, 0, null);
                return;
            } else if (sel != null) {
                hit.addAll(sel);
                if (op == Op.REMOVE) store.remove(c, sel);
                else for (JsonObject r : sel) { synchronized (c.rows) { store.merge(c, r, p); } ws.changed(c, r); }
            }
        }
        for (Rules r : Rules.ALL) r.changed(call, hit);
        JsonElement id = hit.isEmpty() ? null : hit.get(0).get(c.idKey);
        JsonElement result;
        switch (shape.kind) {
            case COUNT: result = new JsonPrimitive(Math.max(1, hit.size())); break;
            case STRING: result = new JsonPrimitive(id == null ? "" : id.getAsString()); break;
            case BOOL: result = new JsonPrimitive(true); break;
            default: result = shaped(shape, hit, p, hit.size(), false);
        }
        reply(ex, 200, auction, 1, "", result, hit.size(), null);
    }

    /**
     * A check's answer: a bean of a result code and a record (AddCustomerBean: resCode, resInfo) whose
     * codes are its CODE_* constants. NEW when no record matches the request (a singular field looked
     * up in the records' plural one: mobile in mobiles), MY when the match names the caller in an id
     * field, OTHER else; the match goes in the record field. The request's id of the collection names
     * the record being edited, which is left out rather than looked for. Null for other replies.
     */
    private JsonObject checked(Shapes.Shape s, Store.Coll c, Map<String, String> p, JsonObject user) {
        if (s.kind != Shapes.Kind.ONE || c == null || c.rows.isEmpty()) return null;
        Class<?> b = Shapes.raw(s.type);
        Map<String, Integer> codes = new LinkedHashMap<>();
        for (java.lang.reflect.Field f : b.getFields())
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getName().startsWith("CODE_") && f.getType() == int.class)
                try { codes.put(f.getName(), f.getInt(null)); } catch (IllegalAccessException ignored) { }
        String codeField = null, recField = null;
        java.lang.reflect.Type recType = null;
        for (java.lang.reflect.Field f : Shapes.fields(b))
            if (Shapes.isNumber(f.getType())) codeField = Shapes.jsonName(f);
            else if (!Shapes.isList(f.getType()) && f.getType() != String.class) { recField = Shapes.jsonName(f); recType = f.getGenericType(); }
        if (codes.isEmpty() || codeField == null) return null;
        JsonObject tpl = c.rows.get(0);
        Map<String, String> q = new LinkedHashMap<>();
        String self = null;
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (e.getKey().equalsIgnoreCase(c.idKey)) { self = e.getValue(); continue; }
            q.put(Store.key(tpl, e.getKey()) == null && Store.key(tpl, e.getKey() + "s") != null ? e.getKey() + "s" : e.getKey(), e.getValue());
        }
        JsonObject hit = null;
        boolean named = true; // a looked-up value sent empty (mobile=, beside the caller's ids) names no record
        for (Map.Entry<String, String> e : q.entrySet()) named &= !e.getValue().isEmpty() || e.getKey().toLowerCase().endsWith("id") || Store.key(tpl, e.getKey()) == null;
        if (named) for (JsonObject r : store.find(c, q)) if (!str(r, c.idKey).equals(self)) { hit = r; break; }
        String uid = user == null ? "" : str(user, store.users().idKey);
        boolean mine = false;
        if (hit != null) for (Map.Entry<String, JsonElement> e : hit.entrySet())
            mine |= e.getKey().toLowerCase().endsWith("id") && !e.getKey().equals(c.idKey) && e.getValue().isJsonPrimitive() && e.getValue().getAsString().equals(uid);
        String want = "_" + (hit == null ? "NEW" : mine ? "MY" : "OTHER") + "_";
        JsonObject out = new JsonObject();
        for (Map.Entry<String, Integer> e : codes.entrySet()) if ((e.getKey() + "_").contains(want)) out.addProperty(codeField, e.getValue());
        if (hit != null && recField != null) out.add(recField, Shapes.orEmpty(Shapes.fit(hit, recType, 0)));
        return out;
    }

    /** Rows in the reply's shape; a read is paged, every record is fitted to the bean type. */
    private JsonElement shaped(Shapes.Shape s, List<JsonObject> rows, Map<String, String> p, int total, boolean read) {
        List<JsonObject> page = read ? Store.page(rows, p) : rows;
        switch (s.kind) {
            case COUNT: return new JsonPrimitive(total);
            case BOOL: return new JsonPrimitive(!rows.isEmpty());
            case STRING: return new JsonPrimitive(rows.isEmpty() ? "" : text(rows.get(0)));
            case LIST: return list(page, s.type);
            case PAGE: {
                JsonObject o = new JsonObject();
                o.add(s.listFields.get(0), list(page, s.type)); // the list/rows/records field, else the first
                for (String f : s.totalFields) o.addProperty(f, total);
                if (s.totalFields.isEmpty()) o.addProperty("total", total);
                return o;
            }
            case ONE: return rows.isEmpty() ? new JsonObject() : Shapes.orEmpty(Shapes.fit(rows.get(0), s.type, 0));
            default: return rows.isEmpty() ? new JsonObject() : rows.get(0); // ANY: the record
        }
    }

    private JsonArray list(List<JsonObject> rows, java.lang.reflect.Type elem) {
        JsonArray a = new JsonArray();
        Class<?> c = elem == null ? Object.class : Shapes.raw(elem);
        for (JsonObject r : grouped(rows, c)) {
            if (c == String.class || Shapes.isNumber(c)) a.add(new JsonPrimitive(text(r, "title", "name", "url"))); // a list of texts names its records (search suggestions)
            else { JsonElement e = elem == null ? r : Shapes.fit(r, elem, 0); if (e != null) a.add(e); }
        }
        return a;
    }

    /**
     * Rows as groups when the element is a group bean (a text and a list field besides a view type, e.g. BrandInfo
     * {initial, brandInfo}) that the rows don't carry: grouped by the row field named like the text field (brandInitial).
     */
    private static List<JsonObject> grouped(List<JsonObject> rows, Class<?> c) {
        List<java.lang.reflect.Field> fs = Shapes.fields(c);
        fs.removeIf(f -> f.getName().equals("itemType")); // a list view type beside them (MarketGroupByCity) is no data
        if (fs.size() != 2 || rows.isEmpty()) return rows;
        java.lang.reflect.Field k = fs.get(0).getType() == String.class ? fs.get(0) : fs.get(1), l = k == fs.get(0) ? fs.get(1) : fs.get(0);
        String kn = Shapes.jsonName(k), ln = Shapes.jsonName(l);
        if (k.getType() != String.class || !Shapes.isList(l.getType()) || rows.get(0).has(ln)) return rows;
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject r : rows) {
            String v = null;
            for (Map.Entry<String, JsonElement> e : r.entrySet()) if (e.getKey().toLowerCase().endsWith(kn.toLowerCase()) && e.getValue().isJsonPrimitive()) v = e.getValue().getAsString();
            if (v == null) return rows;
            JsonObject g = groups.computeIfAbsent(v, x -> { JsonObject o = new JsonObject(); o.addProperty(kn, x); o.add(ln, new JsonArray()); return o; });
            g.getAsJsonArray(ln).add(r);
        }
        return new ArrayList<>(groups.values());
    }

    /** A record as one string: its first url, title or name field (or in the order given), else its first text. */
    private static String text(JsonObject r, String... order) {
        for (String want : order.length > 0 ? order : new String[]{"url", "title", "name"})
            for (Map.Entry<String, JsonElement> e : r.entrySet())
                if (e.getKey().toLowerCase().contains(want) && e.getValue().isJsonPrimitive()) return e.getValue().getAsString();
        for (Map.Entry<String, JsonElement> e : r.entrySet()) if (e.getValue().isJsonPrimitive()) return e.getValue().getAsString();
        return "";
    }

    /** Name rules for paths no interface declares (the auction module, or a run without app classes):
     *  a read is a list when named so or paged (auction reads: but for details and URLs). */
    private static Shapes.Shape guess(List<String> w, Op op, boolean auction, Map<String, String> p) {
        String last = w.isEmpty() ? "" : w.get(w.size() - 1);
        if ((last.equals("num") || last.equals("count")) && op != Op.ADD) return new Shapes.Shape(Shapes.Kind.COUNT, Integer.class);
        if (op == Op.READ && (w.contains("list") || w.contains("page") || Store.paging(p) != null || auction && !w.contains("detail") && !w.contains("url"))) return new Shapes.Shape(Shapes.Kind.LIST, null);
        return new Shapes.Shape(op == Op.READ ? Shapes.Kind.ONE : Shapes.Kind.ANY, Object.class);
    }

    // ---- verbs and collections ---------------------------------------------------------------

    static List<String> words(String s) {
        List<String> out = new ArrayList<>();
        for (String w : s.split("(?<=[a-z0-9])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])|[^A-Za-z0-9]+")) if (!w.isEmpty()) out.add(w.toLowerCase());
        return out;
    }

    /** A login word decides, else the first verb word; insert+update is an upsert, create+del a toggle. */
    static Op op(List<String> w) {
        boolean adds = false, dels = false, upd = false;
        for (String x : w) { adds |= ADD.contains(x); dels |= REMOVE.contains(x); upd |= x.equals("update"); }
        if (adds && upd) return Op.UPSERT;
        if (adds && dels) return Op.TOGGLE;
        for (String x : w) if (LOGIN.contains(x)) return Op.LOGIN;
        for (String x : w) {
            if (x.equals("upload")) return Op.UPLOAD;
            if (REMOVE.contains(x)) return Op.REMOVE;
            if (ADD.contains(x)) return Op.ADD;
            if (CHANGE.contains(x)) return Op.CHANGE;
            if (READ.contains(x)) return Op.READ;
        }
        return Op.OTHER;
    }

    /** The words of the thing named: verbs and fillers left out, cut at by/for/to/... */
    static List<String> noun(List<String> w) { return noun(w, false); }

    /** keepChange: change words after the first word stay (getActivityShareList names activityShare). */
    static List<String> noun(List<String> w, boolean keepChange) {
        List<String> out = new ArrayList<>();
        for (String x : w) {
            if (STOP.contains(x) && !out.isEmpty()) break;
            if (keepChange && !out.isEmpty() && CHANGE.contains(x)) { out.add(x); continue; }
            if (!(READ.contains(x) || ADD.contains(x) || CHANGE.contains(x) || REMOVE.contains(x) || LOGIN.contains(x) || FILLER.contains(x) || x.equals("update"))) out.add(x);
        }
        return out;
    }

    /**
     * The collection: the full noun of the last segment; for an add (or toggle) that names none
     * yet, a new one under the noun; for a removal, else the folder. Reads and changes also try the
     * noun's longest leading part that names one, then the result's element type (leading, then trailing words), then the folder.
     */
    private Store.Coll resolve(String[] seg, List<String> words, Op op, Shapes.Shape shape) {
        List<String> n = noun(words), whole = noun(words, true);
        String folder = seg.length > 1 ? seg[seg.length - 2] : "";
        // A reply bean named more closely than the path (getCarNumInfo_a answers CarNumInfo) is read from its own collection.
        String t = shape.type == null ? "" : Shapes.raw(shape.type).getSimpleName();
        if (op == Op.READ && t.toLowerCase().startsWith(String.join("", n)) && store.known(t)) return store.coll(t);
        if (op == Op.READ && whole.size() > n.size() && store.known(String.join("", whole))) return store.coll(String.join("", whole));
        if (!n.isEmpty() && store.known(String.join("", n))) return store.coll(String.join("", n));
        if (op == Op.ADD || op == Op.UPSERT || op == Op.TOGGLE) return store.create(n.isEmpty() ? folder : camel(n));
        if (op == Op.REMOVE) return store.known(folder) ? store.coll(folder) : null;
        List<List<String>> tries = new ArrayList<>();
        tries.add(n);
        // A folder that names the path's noun more fully (mortgageCredit/selectCreditApp) goes before the reply bean's words.
        if (!Collections.disjoint(words(folder), n)) tries.add(words(folder));
        if (shape.type != null && shape.type != Object.class) {
            List<String> b = noun(words(Shapes.raw(shape.type).getSimpleName().replaceAll("(Bean|Model|Info|Complete|Entity)+$", "")));
            tries.add(b);
            // then the bean's trailing words (FinanceBorrowCarInfo is a car)
            for (int i = 1; i < b.size(); i++) tries.add(Collections.singletonList(String.join("", b.subList(i, b.size()))));
        }
        tries.add(words(folder));
        for (List<String> w : tries)
            for (int i = w.size(); i > 0; i--) if (store.known(String.join("", w.subList(0, i)))) return store.coll(String.join("", w.subList(0, i)));
        return null;
    }

    private static Map<String, String> idLike(Map<String, String> p) {
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : p.entrySet()) if (e.getKey().toLowerCase().endsWith("id") && !e.getValue().isEmpty()) out.put(e.getKey(), e.getValue());
        return out;
    }

    private static String camel(List<String> w) {
        StringBuilder b = new StringBuilder(w.get(0));
        for (String x : w.subList(1, w.size())) b.append(Character.toUpperCase(x.charAt(0))).append(x.substring(1));
        return b.toString();
    }

    // ---- login, tokens ------------------------------------------------------------------------

    /** Paths that pass without a token: names containing a word of seed "open". */
    private boolean open(String last) {
        String l = last.toLowerCase();
        JsonArray words = store.config().has("open") ? store.config().getAsJsonArray("open") : new JsonArray();
        for (JsonElement e : words) if (l.contains(e.getAsString().toLowerCase())) return true;
        return false;
    }

    /** The user of a live token from the Authorization/token header or a token/sessionId field. */
    private JsonObject caller(HttpExchange ex, Map<String, String> p) {
        List<String> cands = new ArrayList<>();
        for (String h : new String[]{"Authorization", "token", "SessionID"}) { String v = ex.getRequestHeaders().getFirst(h); if (v != null) cands.add(v.replaceFirst("^Bearer ", "")); }
        for (String k : new String[]{"token", "sessionId", "accessToken", "Authorization"}) { String v = Store.get(p, k); if (v != null) cands.add(v); }
        for (String t : cands) if (tokens.containsKey(t.trim())) return tokens.get(t.trim());
        return null;
    }

    /**
     * A user matches when one request value is its account name or mobile and another is its
     * password (plain or MD5 hex, either side), or a code field holds the seed's smsCode. A new token goes out in
     * the Authorization header; a request without credentials but with a live token renews it.
     */
    private void login(HttpExchange ex, Map<String, String> p, Shapes.Shape shape, boolean auction, JsonObject caller) throws IOException {
        List<String> vals = new ArrayList<>();
        boolean smsOk = false;
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getValue().isEmpty()) vals.add(e.getValue());
            smsOk |= e.getKey().toLowerCase().matches(".*(code|sms|verify|captcha).*") && e.getValue().equals(store.str("smsCode", null));
        }
        boolean creds = false;
        for (String k : p.keySet()) creds |= k.toLowerCase().matches(".*(password|pwd|code).*");
        JsonObject found = null;
        for (JsonObject u : store.users().rows) {
            boolean id = false, pw = smsOk;
            for (Map.Entry<String, JsonElement> e : u.entrySet()) {
                if (!e.getValue().isJsonPrimitive()) continue;
                String k = e.getKey().toLowerCase(), v = e.getValue().getAsString();
                if (k.matches("accountname|usermobile|mobile|userloginname|loginname|username|account|phone")) id |= vals.contains(v);
                if (k.contains("password") || k.endsWith("pwd")) for (String x : vals) pw |= x.equals(v) || md5(x).equalsIgnoreCase(v) || md5(v).equalsIgnoreCase(x);
            }
            // A login without credentials or token (the auction's dealer entrance, vouched for by the app) names its user by mobile.
            if (id && (pw || !creds && caller == null)) { found = u; break; }
        }
        if (found == null && (caller == null || creds)) { reply(ex, 200, auction, 0, "账号或密码错误", null, 0, null); return; }
        String token = null;
        if (found == null) { for (Map.Entry<String, JsonObject> e : tokens.entrySet()) if (e.getValue() == caller) token = e.getKey(); found = caller; }
        if (token == null) token = issue(found);
        JsonObject u = found.deepCopy();
        u.addProperty("token", token);
        if (auction) u.addProperty("SessionID", token);
        JsonElement result;
        switch (shape.kind) {
            case STRING: result = new JsonPrimitive(token); break;
            case COUNT: result = new JsonPrimitive(1); break;
            case BOOL: result = new JsonPrimitive(true); break;
            case ONE: result = Shapes.orEmpty(Shapes.fit(u, shape.type, 0)); break;
            default: result = u;
        }
        reply(ex, 200, auction, 1, "登录成功", result, 1, token);
    }

    /** False when a code field (code/sms/verify/captcha) holds anything but the seed's smsCode. */
    private boolean smsOk(Map<String, String> p) {
        for (Map.Entry<String, String> e : p.entrySet())
            if (e.getKey().toLowerCase().matches(".*(code|sms|verify|captcha).*") && !e.getValue().equals(store.str("smsCode", null))) return false;
        return true;
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) { return ""; }
    }

    // ---- files ----------------------------------------------------------------------------------

    /** Keeps each uploaded part and answers with its URL under /files/ in the declared shape. */
    private JsonElement uploaded(HttpExchange ex, List<String[]> ups, Shapes.Shape shape) {
        JsonArray urls = new JsonArray(), objs = new JsonArray();
        for (String[] u : ups) {
            String name = System.nanoTime() + "-" + u[0].replaceAll("[^A-Za-z0-9._-]", "_");
            files.put(name, u[1].getBytes(StandardCharsets.ISO_8859_1));
            String url = getBaseUrl() + "files/" + name;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"url", "path", "pathUrl", "fileUrl", "filePath", "imgUrl", "imageUrl", "imagePath", "src"}) o.addProperty(k, url);
            o.addProperty("fileName", name); o.addProperty("name", name); o.addProperty("size", u[1].length());
            urls.add(url); objs.add(o);
        }
        switch (shape.kind) {
            case STRING: return urls.size() > 0 ? urls.get(0) : new JsonPrimitive("");
            case LIST: return Shapes.raw(shape.type) == String.class ? urls : Shapes.orEmpty(Shapes.fit(objs, java.lang.reflect.Array.newInstance(Shapes.raw(shape.type), 0).getClass(), 0));
            case ONE: return objs.size() > 0 ? Shapes.orEmpty(Shapes.fit(objs.get(0), shape.type, 0)) : new JsonObject();
            case COUNT: return new JsonPrimitive(ups.size());
            default: return objs.size() == 1 ? objs.get(0) : objs;
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] b = files.get(name);
        // then the stored files (stubs/server/files, -Dstub.files), each with its own content type
        java.io.File f = new java.io.File(System.getProperty("stub.files", "stubs/server/files"), name);
        if (b == null && !name.contains("..") && f.isFile()) b = java.nio.file.Files.readAllBytes(f.toPath());
        if (b != null) { send(ex, 200, java.net.URLConnection.guessContentTypeFromName(name), b); return; }
        if (name.matches("(?i).*\\.(pdf|html?|apk|mp4)$")) { send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)); return; }
        send(ex, 200, "image/png", PNG);
    }

    // ---- request parsing -----------------------------------------------------------------------

    private static void parseQuery(String q, Map<String, String> p) throws IOException {
        if (q == null || q.isEmpty()) return;
        java.util.Set<String> here = new java.util.HashSet<>();
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
            if (!p.containsKey(k) || p.get(k).isEmpty()) p.put(k, v);
            else if (here.contains(k) && !v.isEmpty()) p.put(k, p.get(k) + "," + v); // a list field repeated (cars=1&cars=2)
            here.add(k);
        }
    }

    /** Form, JSON (flattened: nested objects' fields too, lists of values as a,b,c) or multipart bodies. */
    private static void parseBody(HttpExchange ex, Map<String, String> p, List<String[]> uploads) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) return;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.startsWith("multipart/")) { multipart(body, type, p, uploads); return; }
        String s = new String(body, StandardCharsets.UTF_8).trim();
        if (type.contains("json") || s.startsWith("{") || s.startsWith("[")) { try { flatten(JsonParser.parseString(s), null, p); } catch (Exception ignored) { } return; }
        parseQuery(s, p);
    }

    static void flatten(JsonElement e, String key, Map<String, String> p) {
        if (e.isJsonObject()) { for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) flatten(x.getValue(), x.getKey(), p); return; }
        if (key == null || p.containsKey(key)) return;
        if (e.isJsonPrimitive()) { p.put(key, e.getAsString()); return; }
        if (e.isJsonArray()) {
            StringBuilder b = new StringBuilder();
            boolean plain = true;
            for (JsonElement x : e.getAsJsonArray()) { plain &= x.isJsonPrimitive(); if (x.isJsonPrimitive()) b.append(b.length() > 0 ? "," : "").append(x.getAsString()); }
            p.put(key, plain ? b.toString() : e.toString());
        }
    }

    /** Parts with a filename are uploads (name, bytes as ISO-8859-1 text), the others form fields. */
    private static void multipart(byte[] body, String type, Map<String, String> p, List<String[]> uploads) {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = head.replaceAll("(?is).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.toLowerCase().contains("filename=")) uploads.add(new String[]{head.replaceAll("(?is).*filename=\"([^\"]*)\".*", "$1"), data});
            else p.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    // ---- replies --------------------------------------------------------------------------------

    /**
     * The app's envelope {code, msg, message, result} (code 1 = success), or for api/... paths the
     * auction one {ResultCode (>= 0 = success), Message, Data, ResultCount}. "${base}" and "${ws}"
     * in stored text become this server's URLs.
     */
    private void reply(HttpExchange ex, int status, boolean auction, int code, String msg, JsonElement result, Integer count, String token) throws IOException {
        JsonObject o = new JsonObject();
        if (auction) {
            o.addProperty("ResultCode", code == 1 ? 0 : -Math.abs(code == 0 ? 1 : code));
            o.addProperty("Message", msg);
            o.add("Data", Shapes.orEmpty(result));
            o.addProperty("ResultCount", count == null ? 0 : count);
        } else {
            o.addProperty("code", code);
            o.addProperty("msg", msg);
            o.addProperty("message", msg);
            o.add("result", Shapes.orEmpty(result));
        }
        String json = gson.toJson(o).replace("${base}", getBaseUrl()).replace("${ws}", getWsUrl());
        if (token != null) ex.getResponseHeaders().set("Authorization", token);
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(b); }
    }

    private static String str(JsonObject o, String k) { return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : ""; }

    /** Starts the server and prints its URLs; stops on Ctrl-C. */
    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer().start();
        System.out.println("stub server " + s.getBaseUrl() + "  websocket " + s.getWsUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }
}
