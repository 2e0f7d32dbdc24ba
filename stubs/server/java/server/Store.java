/* Stand-in for the app's servers (test side): the in-memory data behind StubServer, seeded from
 * seed.json. Collections of JSON records, each with an id key; reads filter by the request's fields
 * that the records carry, sort and page; adds assign ids; changes merge fields; removes delete. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Store {
    /** One collection: its name, the key that identifies a record, and the records. */
    public static final class Coll {
        public final String name; public final String idKey; public final List<JsonObject> rows;
        Coll(String name, String idKey, List<JsonObject> rows) { this.name = name; this.idKey = idKey; this.rows = rows; }
    }

    static final Set<String> PAGE_KEYS = set("pageindex", "pagenum", "pageno", "page", "pagecurrent", "current", "startsize");
    static final Set<String> SIZE_KEYS = set("pagesize", "rows", "size", "limit");
    static final Set<String> SORT_KEYS = set("ordercolumn", "ordercolunm", "sortfield", "ordermode", "sorttype", "order");
    static final Set<String> TEXT_KEYS = set("keywords", "keyword", "nameorphone", "searchkey", "prefix", "key", "query", "kw");
    static final Set<String> SKIP_KEYS = set("authorization", "token", "sessionid", "source", "version", "timestamp", "sign",
            "clientip", "enddevicenumber", "bundleid", "requestsource", "cityname", "requestgroupid", "loginuserid");

    private static final Pattern NOW = Pattern.compile("\\$\\{now([+-]\\d+)?\\}");
    private final Map<String, Coll> colls = new LinkedHashMap<>();
    private final Map<String, String> aliases = new LinkedHashMap<>();
    private final JsonObject config;
    private long nextId = 1000;

    public Store(JsonObject seed) {
        JsonObject defs = seed.has("defs") ? seed.getAsJsonObject("defs") : new JsonObject();
        JsonObject ids = seed.has("ids") ? seed.getAsJsonObject("ids") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("collections").entrySet()) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement r : e.getValue().getAsJsonArray()) rows.add(expand(r, defs).getAsJsonObject());
            String idKey = ids.has(e.getKey()) ? ids.get(e.getKey()).getAsString() : guessId(e.getKey(), rows);
            colls.put(lc(e.getKey()), new Coll(e.getKey(), idKey, Collections.synchronizedList(rows)));
        }
        if (seed.has("aliases")) for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("aliases").entrySet())
            aliases.put(lc(e.getKey()), lc(e.getValue().getAsString()));
        config = seed;
    }

    /** Loads the seed from -Dstub.seed, else stubs/server/seed.json, else the class path resource seed.json. */
    public static Store load() {
        try {
            File f = new File(System.getProperty("stub.seed", "stubs/server/seed.json"));
            if (f.isFile()) return new Store(JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
            InputStream in = Store.class.getClassLoader().getResourceAsStream("seed.json");
            if (in == null) throw new IllegalStateException("seed.json not found: set -Dstub.seed");
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) { return new Store(JsonParser.parseReader(r).getAsJsonObject()); }
        } catch (java.io.IOException e) { throw new IllegalStateException(e); }
    }

    /** Replaces {"$ref": "name"} with a copy of defs.name (menus are written once) and "${now}",
     *  "${now+600}", "${now-60}" with the load time moved by those seconds (yyyy-MM-dd HH:mm:ss). */
    private static JsonElement expand(JsonElement e, JsonObject defs) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.size() == 1 && o.has("$ref")) return expand(defs.get(o.get("$ref").getAsString()).deepCopy(), defs);
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> x : o.entrySet()) out.add(x.getKey(), expand(x.getValue(), defs));
            return out;
        }
        if (e.isJsonArray()) { JsonArray out = new JsonArray(); for (JsonElement x : e.getAsJsonArray()) out.add(expand(x, defs)); return out; }
        Matcher m = NOW.matcher(e.isJsonPrimitive() ? e.getAsString() : "");
        if (!m.matches()) return e;
        long at = System.currentTimeMillis() + 1000L * (m.group(1) == null ? 0 : Long.parseLong(m.group(1).replace("+", "")));
        return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(at)));
    }

    private static String guessId(String name, List<JsonObject> rows) {
        if (!rows.isEmpty()) {
            for (String k : rows.get(0).keySet()) if (lc(k).equals(lc(name) + "id") || lc(k).equals("id")) return k;
            for (String k : rows.get(0).keySet()) if (lc(k).endsWith("id")) return k;
        }
        return name + "Id";
    }

    public JsonObject config() { return config; }
    public String str(String key, String def) { return config.has(key) ? config.get(key).getAsString() : def; }

    public Coll coll(String name) {
        String k = lc(name);
        if (aliases.containsKey(k)) k = aliases.get(k);
        return colls.get(k);
    }

    public synchronized Coll create(String name) {
        Coll c = coll(name);
        if (c == null) colls.put(lc(name), c = new Coll(name, name + "Id", Collections.synchronizedList(new ArrayList<JsonObject>())));
        return c;
    }

    boolean known(String name) { return colls.containsKey(lc(name)) || aliases.containsKey(lc(name)); }

    /** The user collection (seed "users", default "user"). */
    public Coll users() { return coll(str("users", "user")); }

    // ---- reads --------------------------------------------------------------------------------

    /** Records matching every request field that the records carry (ids exactly, numbers by value, text by part). */
    public List<JsonObject> find(Coll c, Map<String, String> p) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (c.rows) { for (JsonObject r : c.rows) if (matches(r, p)) out.add(r); }
        sort(out, p);
        return out;
    }

    /** True when some request field names a field of the collection (used to default a user read to the caller). */
    boolean filters(Coll c, Map<String, String> p) {
        Set<String> keys = new HashSet<>();
        synchronized (c.rows) { for (JsonObject r : c.rows) for (String k : r.keySet()) keys.add(lc(k)); }
        for (Map.Entry<String, String> e : p.entrySet()) if (!e.getValue().isEmpty() && keys.contains(lc(e.getKey()))) return true;
        return false;
    }

    static boolean matches(JsonObject r, Map<String, String> p) {
        for (Map.Entry<String, String> e : p.entrySet()) {
            String k = lc(e.getKey()), v = e.getValue();
            if (v.isEmpty() || v.equals("null") || PAGE_KEYS.contains(k) || SIZE_KEYS.contains(k) || SORT_KEYS.contains(k) || SKIP_KEYS.contains(k)) continue;
            if (TEXT_KEYS.contains(k)) { if (!anyText(r, v)) return false; continue; }
            String range = k.startsWith("from") ? k.substring(4) : k.startsWith("lower") ? k.substring(5) : k.endsWith("min") ? k.substring(0, k.length() - 3) : null;
            String rangeTo = k.startsWith("to") ? k.substring(2) : k.startsWith("upper") ? k.substring(5) : k.endsWith("max") ? k.substring(0, k.length() - 3) : null;
            String f = key(r, e.getKey());
            if (f == null && (range != null || rangeTo != null)) {
                String g = endKey(r, range != null ? range : rangeTo);
                Double x = num(g == null ? null : r.get(g)), y = num(new JsonPrimitive(v));
                if (g != null && x != null && y != null && (range != null ? x < y : x > y)) return false;
                continue;
            }
            String whole = f == null && k.matches(".*\\D\\d") ? key(r, k.substring(0, k.length() - 1)) : null;
            // carVin6=000002: the last 6 characters of carVin
            if (whole != null) { if (!r.get(whole).isJsonPrimitive() || !lc(r.get(whole).getAsString()).endsWith(lc(v))) return false; continue; }
            if (f == null) continue;
            if (!same(r.get(f), v, k)) return false;
        }
        return true;
    }

    static boolean same(JsonElement have, String want, String key) {
        if (have == null || have.isJsonNull()) return false;
        if (!have.isJsonPrimitive()) return have.toString().contains(want);
        String h = have.getAsString();
        if (want.indexOf(',') >= 0 && h.indexOf(',') < 0) {
            for (String w : want.split(",")) if (same(have, w.trim(), key)) return true;
            return false;
        }
        Double a = num(have), b = num(new JsonPrimitive(want));
        if (a != null && b != null) return a.doubleValue() == b.doubleValue();
        if (key.endsWith("id") || key.endsWith("no") || key.endsWith("code") || key.endsWith("state") || key.endsWith("type")) return h.equals(want);
        return lc(h).contains(lc(want));
    }

    private static boolean anyText(JsonObject r, String v) {
        for (Map.Entry<String, JsonElement> e : r.entrySet())
            if (e.getValue().isJsonPrimitive() && lc(e.getValue().getAsString()).contains(lc(v))) return true;
        return false;
    }

    private static void sort(List<JsonObject> rows, Map<String, String> p) {
        String col = null; boolean desc = false;
        for (Map.Entry<String, String> e : p.entrySet()) {
            String k = lc(e.getKey());
            if (k.equals("ordercolumn") || k.equals("ordercolunm") || k.equals("sortfield")) col = e.getValue();
            if (k.equals("ordermode") || k.equals("sorttype")) desc = lc(e.getValue()).startsWith("desc") || e.getValue().equals("1");
        }
        if (col == null || col.isEmpty() || rows.isEmpty()) return;
        final String c = col; final int sign = desc ? -1 : 1;
        rows.sort((a, b) -> {
            String ka = key(a, c), kb = key(b, c);
            JsonElement x = ka == null ? null : a.get(ka), y = kb == null ? null : b.get(kb);
            Double nx = num(x), ny = num(y);
            if (nx != null && ny != null) return sign * Double.compare(nx, ny);
            return sign * String.valueOf(x).compareTo(String.valueOf(y));
        });
    }

    /** Page number and size from the request (pageIndex/pageNum/pageNo/page + pageSize/rows/size/limit); null when unpaged. */
    static int[] paging(Map<String, String> p) {
        Integer page = null, size = null;
        for (Map.Entry<String, String> e : p.entrySet()) {
            Double d = num(new JsonPrimitive(e.getValue()));
            if (d == null) continue;
            if (PAGE_KEYS.contains(lc(e.getKey())) && !lc(e.getKey()).equals("startsize")) page = d.intValue();
            if (SIZE_KEYS.contains(lc(e.getKey()))) size = d.intValue();
        }
        if (page == null && size == null) return null;
        return new int[]{page == null || page < 1 ? 1 : page, size == null || size < 1 ? 15 : size};
    }

    static <T> List<T> page(List<T> rows, Map<String, String> p) {
        int[] pg = paging(p);
        if (pg == null) return rows;
        int from = Math.min(rows.size(), (pg[0] - 1) * pg[1]);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pg[1])));
    }

    // ---- writes -------------------------------------------------------------------------------

    /** Adds a record made of the request fields; a missing id is assigned, create-time fields are set. */
    public JsonObject add(Coll c, Map<String, String> p) {
        JsonObject r = new JsonObject();
        // A record sent whole as one JSON field named after the collection (subscribeInfo={...}) is stored as that record.
        JsonElement whole = p.size() == 1 && lc(p.keySet().iterator().next()).startsWith(lc(c.name)) ? Shapes.parse(p.values().iterator().next()) : null;
        if (whole != null && whole.isJsonObject()) {
            p = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : whole.getAsJsonObject().entrySet()) p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        merge(c, r, p);
        JsonElement id = r.get(c.idKey);
        if (id == null || id.getAsString().isEmpty() || byId(c, id.getAsString()) != null) r.add(c.idKey, newId(c));
        JsonObject tpl = c.rows.isEmpty() ? null : c.rows.get(0);
        if (tpl != null) for (String k : tpl.keySet())
            if (lc(k).endsWith("createtime") && !r.has(k)) r.add(k, tpl.get(k).isJsonPrimitive() && tpl.get(k).getAsJsonPrimitive().isNumber()
                    ? new JsonPrimitive(System.currentTimeMillis()) : new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        c.rows.add(0, r);
        return r;
    }

    private synchronized JsonPrimitive newId(Coll c) {
        long max = 0; boolean numeric = !c.rows.isEmpty(), asNumber = false;
        synchronized (c.rows) {
            for (JsonObject r : c.rows) {
                Double d = num(r.get(c.idKey));
                if (d == null) { numeric = false; break; }
                max = Math.max(max, d.longValue());
                asNumber = r.get(c.idKey).getAsJsonPrimitive().isNumber();
            }
        }
        if (numeric) return asNumber ? new JsonPrimitive(max + 1) : new JsonPrimitive(String.valueOf(max + 1));
        return new JsonPrimitive(c.name + (++nextId));
    }

    JsonObject byId(Coll c, String id) {
        synchronized (c.rows) { for (JsonObject r : c.rows) if (r.has(c.idKey) && r.get(c.idKey).getAsString().equals(id)) return r; }
        return null;
    }

    /**
     * The records a change or removal is about: by the collection's id key (or its plural, or
     * "id"/"ids", comma lists allowed), else (unless byIdOnly) by the id-like request fields whose
     * values tell the records apart (customerBaseId, receiverId; not shopId or followerId, nor
     * another collection's id such as modelId).
     * Null when the request names none.
     */
    public List<JsonObject> select(Coll c, Map<String, String> p, boolean byIdOnly) {
        String v = null;
        for (String k : new String[]{c.idKey, c.idKey + "s", c.idKey + "List", "id", "ids"}) if ((v = get(p, k)) != null && !v.isEmpty()) break;
        List<JsonObject> out = new ArrayList<>();
        if (v != null && !v.isEmpty()) {
            Set<String> want = new HashSet<>();
            for (String x : v.replaceAll("[\\[\\]\"]", "").split(",")) want.add(x.trim());
            synchronized (c.rows) { for (JsonObject r : c.rows) if (r.has(c.idKey) && want.contains(r.get(c.idKey).getAsString())) out.add(r); }
            return out;
        }
        if (byIdOnly) return null;
        Map<String, String> sel = new LinkedHashMap<>();
        synchronized (c.rows) {
            for (Map.Entry<String, String> e : p.entrySet()) {
                if (!lc(e.getKey()).endsWith("id") || e.getValue().isEmpty() || SKIP_KEYS.contains(lc(e.getKey())) || c.rows.size() < 2 || idOfOther(c, e.getKey())) continue;
                Set<String> seen = new HashSet<>();
                boolean unique = true;
                for (JsonObject r : c.rows) { String k = key(r, e.getKey()); unique &= k != null && seen.add(r.get(k).toString()); }
                if (unique) sel.put(e.getKey(), e.getValue());
            }
            if (sel.isEmpty()) return null;
            for (JsonObject r : c.rows) {
                boolean ok = true;
                for (Map.Entry<String, String> e : sel.entrySet()) ok &= same(r.get(key(r, e.getKey())), e.getValue(), "id");
                if (ok) out.add(r);
            }
        }
        return out;
    }

    /** Another collection's id (modelId in a change of a car) names that record, not one of c. */
    private boolean idOfOther(Coll c, String k) {
        for (Coll o : colls.values()) if (o != c && o.idKey.equalsIgnoreCase(k) && !o.rows.isEmpty()) return true;
        return false;
    }

    /** Writes the request fields into r, typed like the collection's records (numbers, JSON). */
    public void merge(Coll c, JsonObject r, Map<String, String> p) {
        JsonObject tpl = c.rows.isEmpty() ? r : c.rows.get(0);
        // a field named by a key/value or stateName/stateValue pair (updateCarState) is set to the value
        for (String[] kv : new String[][]{{"key", "value"}, {"stateName", "stateValue"}})
            if (get(p, kv[0]) != null && get(p, kv[1]) != null && key(r, get(p, kv[0])) != null) r.add(key(r, get(p, kv[0])), typed(r.get(key(r, get(p, kv[0]))), get(p, kv[1])));
        for (Map.Entry<String, String> e : p.entrySet()) {
            String k = lc(e.getKey());
            if (PAGE_KEYS.contains(k) || SIZE_KEYS.contains(k) || SKIP_KEYS.contains(k) || (r.has(c.idKey) && e.getKey().equals(c.idKey))) continue;
            if (k.contains("new") && (k.contains("pwd") || k.contains("password"))) {
                for (String f : new ArrayList<>(r.keySet())) if (lc(f).contains("password") || lc(f).endsWith("pwd")) r.addProperty(f, e.getValue());
                continue;
            }
            String f = key(r, e.getKey());
            if (f == null) f = key(tpl, e.getKey());
            if (f == null) f = e.getKey();
            JsonArray refs = refs(e.getKey(), e.getValue());
            r.add(f, refs != null ? refs : typed(tpl.get(f), e.getValue()));
        }
    }

    /** Ids of another collection under its plural name (cars=7001,7002) stand for those records, as the server joins them. */
    private JsonArray refs(String key, String v) {
        Coll o = key.matches(".*[a-z](s|List|Ids)$") ? coll(key.replaceAll("(s|List|Ids)$", "")) : null;
        if (o == null || v.isEmpty()) return null;
        JsonArray a = new JsonArray();
        for (String id : v.split(",")) { JsonObject x = byId(o, id.trim()); if (x == null) return null; a.add(x.deepCopy()); }
        return a;
    }

    static JsonElement typed(JsonElement like, String v) {
        if (like != null && like.isJsonPrimitive()) {
            JsonPrimitive l = like.getAsJsonPrimitive();
            if (l.isNumber() && num(new JsonPrimitive(v)) != null) return new JsonPrimitive(Double.valueOf(v).doubleValue() % 1 == 0 && !v.contains(".") ? (Number) Long.valueOf(v) : Double.valueOf(v));
            if (l.isBoolean() && (v.equals("true") || v.equals("false"))) return new JsonPrimitive(Boolean.valueOf(v));
            // A date sent as text (2024-06-01[ 10:00[:00]]) for a field stored as epoch ms is stored as the server's date.
            if (l.isNumber() && v.matches("\\d{4}-\\d{1,2}-\\d{1,2}( \\d{1,2}:\\d{2}(:\\d{2})?)?"))
                for (String pat : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"})
                    try { return new JsonPrimitive(new SimpleDateFormat(pat).parse(v).getTime()); } catch (java.text.ParseException ignored) { }
        }
        if (like == null || !like.isJsonPrimitive()) { JsonElement j = Shapes.parse(v); if (j != null) return j; }
        if (like == null && v.matches("-?(0|[1-9]\\d{0,14})(\\.\\d+)?")) return new JsonPrimitive(v.contains(".") ? (Number) Double.valueOf(v) : Long.valueOf(v));
        return new JsonPrimitive(v);
    }

    public boolean remove(Coll c, List<JsonObject> rows) {
        synchronized (c.rows) { return c.rows.removeIf(r -> rows.stream().anyMatch(x -> x == r)); }
    }

    // ---- helpers ------------------------------------------------------------------------------

    static String key(JsonObject r, String k) {
        if (r == null) return null;
        if (r.has(k)) return k;
        for (String x : r.keySet()) if (x.equalsIgnoreCase(k) || x.equalsIgnoreCase(k.replace("_", ""))) return x; // CAR_RETAIL_PRICE: carRetailPrice
        return null;
    }

    private static String endKey(JsonObject r, String suffix) {
        for (String x : r.keySet()) if (lc(x).endsWith(suffix) && !suffix.isEmpty()) return x;
        return null;
    }

    static String get(Map<String, String> p, String k) {
        for (Map.Entry<String, String> e : p.entrySet()) if (e.getKey().equalsIgnoreCase(k)) return e.getValue();
        return null;
    }

    static Double num(JsonElement e) {
        if (e == null || !e.isJsonPrimitive() || e.getAsJsonPrimitive().isBoolean()) return null;
        String s = e.getAsString().trim();
        if (s.isEmpty() || !s.matches("-?\\d+(\\.\\d+)?")) return null;
        try { return Double.valueOf(s); } catch (NumberFormatException x) { return null; }
    }

    static String lc(String s) { return s.toLowerCase(Locale.ROOT); }

    private static Set<String> set(String... s) { Set<String> out = new HashSet<>(); Collections.addAll(out, s); return out; }
}
