/*
 * Reads device facts for requests: the package name, an id kept in preferences, the Wi-Fi address
 * and whether a network is connected.
 */
package com.beldetor.business.aution.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Locale;
import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtils {
    private static final String KEY_UUID = "device_uuid";

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /** A random id made on first use and kept in preferences, so it stays the same per install. */
    public static String getDeviceUuid(Context context) {
        String uuid = PreferenceUtils.getString(context, KEY_UUID);
        // Nothing stored yet: a new random UUID is made and saved under KEY_UUID, and later calls
        // read it back.
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            PreferenceUtils.saveString(context, KEY_UUID, uuid);
        }
        return uuid;
    }

    /** The Wi-Fi IPv4 address as text, "" when not on Wi-Fi or unknown. */
    @SuppressWarnings("deprecation")
    public static String getWifiIp(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            // A missing manager or connection info gives 0, like an unassigned address, so all
            // three cases return "".
            int ip = info == null ? 0 : info.getIpAddress();
            if (ip == 0) return "";
            return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // True only when the active network reports connected; it says nothing about whether the
        // server can be reached.
        return info != null && info.isConnected();
    }
}
