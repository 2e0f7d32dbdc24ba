/* Stand-in for KLog (com.socks.library.KLog, com.github.zhaokaiqiang.klog), which the registry does not serve:
 * static log calls with an optional tag and several values, plus pretty-printed JSON, written to
 * android.util.Log under the given tag (or the caller's class name) when logging is on. */
package com.socks.library;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class KLog {
    private static final String DEFAULT_TAG = "KLog";
    private static final int CHUNK = 4000;
    private static volatile boolean sShowLog = true;

    private KLog() {
    }

    /** Logging is on by default; init(false) turns it off. */
    public static void init(boolean isShowLog) {
        sShowLog = isShowLog;
    }

    public static void v(Object msg) { print(Log.VERBOSE, null, msg); }
    public static void v(String tag, Object... objects) { print(Log.VERBOSE, tag, objects); }
    public static void d(Object msg) { print(Log.DEBUG, null, msg); }
    public static void d(String tag, Object... objects) { print(Log.DEBUG, tag, objects); }
    public static void i(Object msg) { print(Log.INFO, null, msg); }
    public static void i(String tag, Object... objects) { print(Log.INFO, tag, objects); }
    public static void w(Object msg) { print(Log.WARN, null, msg); }
    public static void w(String tag, Object... objects) { print(Log.WARN, tag, objects); }
    public static void e(Object msg) { print(Log.ERROR, null, msg); }
    public static void e(String tag, Object... objects) { print(Log.ERROR, tag, objects); }

    public static void json(String jsonFormat) { json(null, jsonFormat); }

    /** Logs the JSON indented by 4 (as is when it is not JSON), at debug level. */
    public static void json(String tag, String jsonFormat) {
        if (!sShowLog) return;
        String msg;
        try {
            String s = jsonFormat == null ? "" : jsonFormat.trim();
            if (s.startsWith("{")) msg = new JSONObject(s).toString(4);
            else if (s.startsWith("[")) msg = new JSONArray(s).toString(4);
            else msg = s;
        } catch (JSONException ex) {
            msg = ex.getMessage() + "\n" + jsonFormat;
        }
        write(Log.DEBUG, tag, msg);
    }

    private static void print(int level, String tag, Object... objects) {
        if (!sShowLog) return;
        String msg;
        if (objects == null) {
            msg = "null";
        } else if (objects.length == 1) {
            msg = String.valueOf(objects[0]);
        } else if (objects.length == 0) {
            // Kotlin resolves KLog.d("text") to d(String, Object...): the lone string is the message.
            msg = tag;
            tag = null;
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < objects.length; i++) {
                sb.append("Param[").append(i).append("] = ").append(objects[i]).append('\n');
            }
            msg = sb.toString();
        }
        write(level, tag, msg);
    }

    private static void write(int level, String tag, String msg) {
        String t = tag == null || tag.isEmpty() ? callerTag() : tag;
        for (int i = 0; i < Math.max(msg.length(), 1); i += CHUNK) {
            Log.println(level, t, msg.substring(i, Math.min(msg.length(), i + CHUNK)));
        }
    }

    /** The simple name of the first class outside KLog on the stack. */
    private static String callerTag() {
        for (StackTraceElement el : new Throwable().getStackTrace()) {
            String cls = el.getClassName();
            if (!cls.equals(KLog.class.getName())) {
                String simple = cls.substring(cls.lastIndexOf('.') + 1);
                int inner = simple.indexOf('$');
                return inner > 0 ? simple.substring(0, inner) : simple;
            }
        }
        return DEFAULT_TAG;
    }
}
