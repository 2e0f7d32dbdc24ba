/*
 * Tags each log message with the simple class name, method and line of its caller, prefixed by the
 * global tag when that is set. Each level method checks its enable flag, builds the tag from the
 * stack frame picked by getCallerElement, then sends tag and message to the installed callback, or
 * to android.util.Log when none is set.
 */
package com.beldetor.business.aution.view.xrefreshview.helper;

import android.text.TextUtils;
import android.util.Log;

public class Logger {

    public interface LogCallback {
        void debug(String tag, String msg);

        void info(String tag, String msg);

        void error(String tag, String msg);

        void warn(String tag, String msg);
    }

    public static String tag = "";
    public static boolean debugEnabled = true;
    public static boolean errorEnabled = true;
    public static boolean infoEnabled = true;
    public static boolean verboseEnabled = true;
    public static boolean warnEnabled = true;

    public static boolean printEnabled = true;
    /**
     * When set, receives every enabled message in place of android.util.Log.
     */
    public static LogCallback callback;

    private static String buildTag(StackTraceElement element) {
        String className = element.getClassName();
        String className_ = className.substring(className.lastIndexOf(".") + 1);
        String tag = String.format("%s.%s(L:%d)", className_, element.getMethodName(),
                element.getLineNumber());
        if (!TextUtils.isEmpty(Logger.tag)) {
            tag = Logger.tag + ":" + tag;
        }
        return tag;
    }

    public static void debug(String msg) {
        if (!debugEnabled) return;
        String tag = buildTag(Logger.getCallerElement());
        if (callback != null) {
            callback.debug(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void error(String msg) {
        if (!errorEnabled) return;
        String tag = buildTag(Logger.getCallerElement());
        if (callback != null) {
            callback.error(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }

    public static void info(String msg) {
        if (!infoEnabled) return;
        String tag = buildTag(Logger.getCallerElement());
        if (callback != null) {
            callback.info(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void warn(String msg) {
        if (!warnEnabled) return;
        String tag = buildTag(Logger.getCallerElement());
        if (callback != null) {
            callback.warn(tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    // Stack element of the code that called one of the log methods
    public static StackTraceElement getCallerElement() {
        // Index 4 relies on a fixed call depth: a log method must call this directly, so calling
        // it from elsewhere or wrapping the log methods picks a different frame.
        return Thread.currentThread().getStackTrace()[4];
    }


}
