/* Stand-in for the app's servers (test side): learns what each Retrofit path returns by reading the
 * app's own API interfaces (net/*Api.kt) through reflection, and trims stored records so they fit
 * the bean the app parses them into. Without the app's classes it falls back to name rules. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Shapes {
    enum Kind { LIST, PAGE, ONE, COUNT, STRING, BOOL, ANY, RAW }

    /** What one path answers: kind, the bean (ONE) or element type (LIST/PAGE), page field names. */
    static final class Shape {
        final Kind kind; final Type type; final List<String> listFields = new ArrayList<>(); final List<String> totalFields = new ArrayList<>();
        Shape(Kind kind, Type type) { this.kind = kind; this.type = type; }
    }

    static final String DEFAULT_APIS = "com.melberix.ewalker.net.ErpApi,com.melberix.ewalker.net.CrmApi,com.melberix.ewalker.net.FinanceApi,"
            + "com.melberix.ewalker.net.ClientApi,com.melberix.ewalker.net.MsgApi,com.melberix.ewalker.net.WXApi,com.melberix.ewalker.net.DetectionApi";

    private final Map<String, Type> index = new HashMap<>();
    private final Map<String, Shape> cache = new HashMap<>();

    /** Reads every Retrofit method of the listed interfaces (absent ones are skipped). */
    Shapes(ClassLoader loader) {
        for (String name : System.getProperty("stub.apis", DEFAULT_APIS).split(",")) {
            Class<?> api = load(name.trim(), loader);
            if (api != null) try {
                for (Method m : api.getMethods()) {
                    String path = httpPath(m);
                    if (path != null && !index.containsKey(path)) index.put(path, resultType(m.getGenericReturnType()));
                }
            } catch (Throwable e) { System.err.println("stub server: cannot read " + name + ": " + e); }
        }
    }

    int size() { return index.size(); }

    private static Class<?> load(String name, ClassLoader loader) {
        for (ClassLoader l : new ClassLoader[]{loader, Shapes.class.getClassLoader()}) {
            try { if (l != null) return Class.forName(name, false, l); } catch (Throwable ignored) { }
        }
        return null;
    }

    /** The path of a retrofit2.http annotation (GET/POST/PUT/DELETE/PATCH value, HTTP path). */
    private static String httpPath(Method m) {
        for (Annotation a : m.getAnnotations()) {
            Class<? extends Annotation> t = a.annotationType();
            if (!t.getName().startsWith("retrofit2.http.")) continue;
            for (String member : new String[]{"value", "path"}) {
                try {
                    Object v = t.getMethod(member).invoke(a);
                    if (v instanceof String) return strip((String) v);
                } catch (Exception ignored) { }
            }
        }
        return null;
    }

    static String strip(String p) { while (p.startsWith("/")) p = p.substring(1); return p; }

    /** Observable<Response<T>> gives T; a reply that is not the app's envelope gives null (RAW). */
    private static Type resultType(Type t) {
        while (t instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) t;
            Class<?> raw = (Class<?>) p.getRawType();
            Type arg = unwild(p.getActualTypeArguments()[0]);
            if (hasField(raw, "result")) return arg;
            t = arg;
        }
        return null;
    }

    private static Type unwild(Type t) {
        if (t instanceof WildcardType) { Type[] up = ((WildcardType) t).getUpperBounds(); return up.length > 0 ? up[0] : Object.class; }
        return t;
    }

    private static boolean hasField(Class<?> c, String name) {
        for (; c != null && c != Object.class; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields()) if (f.getName().equals(name)) return true;
        return false;
    }

    /** The shape for a path, or null when no interface declares it. Longest matching suffix wins. */
    synchronized Shape lookup(String path) {
        if (cache.containsKey(path)) return cache.get(path);
        Shape s = null;
        for (String p = path; ; p = p.substring(p.indexOf('/') + 1)) {
            if (index.containsKey(p)) { Type t = index.get(p); s = t == null ? new Shape(Kind.RAW, null) : of(t); break; }
            if (p.indexOf('/') < 0) break;
        }
        cache.put(path, s);
        return s;
    }

    static Class<?> raw(Type t) {
        if (t instanceof Class) return (Class<?>) t;
        if (t instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) t).getRawType();
        if (t instanceof GenericArrayType) return Object[].class;
        return Object.class;
    }

    static Type element(Type t) {
        if (t instanceof ParameterizedType) return unwild(((ParameterizedType) t).getActualTypeArguments()[0]);
        if (t instanceof GenericArrayType) return ((GenericArrayType) t).getGenericComponentType();
        if (t instanceof Class && ((Class<?>) t).isArray()) return ((Class<?>) t).getComponentType();
        return Object.class;
    }

    static boolean isList(Class<?> c) { return c.isArray() || Collection.class.isAssignableFrom(c); }

    static boolean isNumber(Class<?> c) {
        return Number.class.isAssignableFrom(c) || (c.isPrimitive() && c != boolean.class && c != char.class && c != void.class);
    }

    /** Decides the reply kind from the declared result type T. */
    static Shape of(Type t) {
        Class<?> c = raw(t);
        if (c == Object.class || c == Void.class || c.getName().equals("kotlin.Unit")) return new Shape(Kind.ANY, null);
        if (isNumber(c)) return new Shape(Kind.COUNT, c);
        if (c == String.class || CharSequence.class.isAssignableFrom(c)) return new Shape(Kind.STRING, c);
        if (c == Boolean.class || c == boolean.class) return new Shape(Kind.BOOL, c);
        if (isList(c)) return new Shape(Kind.LIST, element(t));
        if (Map.class.isAssignableFrom(c) || JsonElement.class.isAssignableFrom(c)) return new Shape(Kind.ANY, null);
        // A page bean: a collection field named list/rows/..., or one next to a count in a bean named
        // so (...ListBean); a ...ListBean without a count is one record of a list.
        Shape page = new Shape(Kind.PAGE, null);
        Type elem = null;
        boolean named = c.getSimpleName().matches(".*(List|Page|Records)(Bean|Model|Info|Result)?"), pageName = false;
        for (Field f : fields(c)) {
            String n = jsonName(f);
            if (isList(f.getType())) {
                if (n.matches("list|rows|records|dataList|data")) { pageName = true; page.listFields.add(0, n); elem = element(f.getGenericType()); }
                else { page.listFields.add(n); if (elem == null) elem = element(f.getGenericType()); }
            }
            else if (isNumber(f.getType()) && n.toLowerCase().matches("total|count|totalcount|totalnum|total_count|totalsize|recordcount")) page.totalFields.add(n);
        }
        if ((pageName || named && !page.totalFields.isEmpty()) && !page.listFields.isEmpty()) {
            Shape s = new Shape(Kind.PAGE, elem);
            s.listFields.addAll(page.listFields); s.totalFields.addAll(page.totalFields);
            return s;
        }
        return new Shape(Kind.ONE, t);
    }

    static List<Field> fields(Class<?> c) {
        List<Field> out = new ArrayList<>();
        for (; c != null && c != Object.class && !c.getName().startsWith("java."); c = c.getSuperclass())
            for (Field f : c.getDeclaredFields()) if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) out.add(f);
        return out;
    }

    static String jsonName(Field f) {
        for (Annotation a : f.getAnnotations()) {
            if (!a.annotationType().getName().equals("com.google.gson.annotations.SerializedName")) continue;
            try { return (String) a.annotationType().getMethod("value").invoke(a); } catch (Exception ignored) { }
        }
        return f.getName();
    }

    /**
     * A copy of a stored value that Gson can read into type t: keys whose JSON kind clashes with
     * the bean's field (text into a number, a string into an object...) are converted when they
     * can be (JSON text into an object or list, an object into text) and dropped otherwise; nulls
     * are dropped so Kotlin defaults stay.
     */
    static JsonElement fit(JsonElement v, Type t, int depth) {
        if (v == null || v.isJsonNull()) return null;
        Class<?> c = raw(t);
        if (c == Object.class || depth > 6 || c.getName().equals("kotlin.Unit")) return v;
        if (isNumber(c)) return v.isJsonPrimitive() && numeric(v.getAsJsonPrimitive()) ? v : null;
        if (c == Boolean.class || c == boolean.class) return v.isJsonPrimitive() && !v.getAsJsonPrimitive().isNumber() ? v : null;
        if (c == String.class || CharSequence.class.isAssignableFrom(c)) return v.isJsonPrimitive() ? v : new JsonPrimitive(v.toString());
        if (c == Character.class || c == char.class || c.isEnum() || java.util.Date.class.isAssignableFrom(c)) return v.isJsonPrimitive() ? v : null;
        if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) v = parse(v.getAsString());
        if (v == null) return null;
        if (isList(c)) {
            if (!v.isJsonArray()) return null;
            JsonArray out = new JsonArray();
            Type e = element(t);
            for (JsonElement x : v.getAsJsonArray()) { JsonElement y = fit(x, e, depth + 1); if (y != null) out.add(y); }
            return out;
        }
        if (!v.isJsonObject()) return null;
        if (Map.class.isAssignableFrom(c) || JsonElement.class.isAssignableFrom(c)) return v;
        Map<String, Field> byName = new HashMap<>();
        for (Field f : fields(c)) byName.put(jsonName(f), f);
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : v.getAsJsonObject().entrySet()) {
            Field f = byName.get(e.getKey());
            JsonElement y = f == null ? (e.getValue().isJsonNull() ? null : e.getValue()) : fit(e.getValue(), f.getGenericType(), depth + 1);
            if (y != null) out.add(e.getKey(), y);
        }
        return out;
    }

    private static boolean numeric(JsonPrimitive p) {
        if (p.isNumber()) return true;
        if (!p.isString()) return false;
        try { Double.parseDouble(p.getAsString()); return true; } catch (NumberFormatException e) { return false; }
    }

    static JsonElement parse(String s) {
        String x = s.trim();
        if (!(x.startsWith("{") || x.startsWith("["))) return null;
        try { return JsonParser.parseString(x); } catch (Exception e) { return null; }
    }

    static JsonElement orEmpty(JsonElement e) { return e == null ? JsonNull.INSTANCE : e; }
}
