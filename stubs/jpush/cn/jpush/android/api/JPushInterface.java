/* Stand-in for the JPush 3.x SDK (cn.jpush.android.api.JPushInterface), which the registry does not serve.
 * No push service: nothing registers, so the registration id is "" and no push broadcast ever arrives.
 * Alias and tag calls are accepted and dropped; stop/resume only keep the state that isPushStopped reports;
 * clearAllNotifications cancels the app's notifications. */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class JPushInterface {
    /** JPush tags: letters, digits, _ ! @ # $ & * + = . | and CJK characters, 1 to 40 bytes. */
    private static final Pattern VALID_TAG = Pattern.compile("[\\w!@#$&*+=.|\\u4e00-\\u9fa5]+");
    private static volatile boolean sStopped;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancelAll();
    }

    public static boolean isPushStopped(Context context) {
        return sStopped;
    }

    public static void stopPush(Context context) {
        sStopped = true;
    }

    public static void resumePush(Context context) {
        sStopped = false;
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }

    /** The tags JPush would accept, in order. */
    public static Set<String> filterValidTags(Set<String> tags) {
        Set<String> valid = new LinkedHashSet<>();
        if (tags == null) return valid;
        for (String tag : tags) {
            if (tag != null && VALID_TAG.matcher(tag).matches() && tag.getBytes(java.nio.charset.StandardCharsets.UTF_8).length <= 40) {
                valid.add(tag);
            }
        }
        return valid;
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
    }
}
