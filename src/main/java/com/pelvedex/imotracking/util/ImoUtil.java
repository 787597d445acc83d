/*
 * Static device and package helpers: network state, device id and description, install time, query
 * parsing, emulator hints and installer name.
 */
package com.pelvedex.imotracking.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class ImoUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null with no active network, which counts as unavailable.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceInfo(Context context) {
        // Joins manufacturer, model, release, SDK level and locale with "|". For example:
        // "Maker|Model|8.0|26|en_US".
        return String.format(Locale.ENGLISH, "%s|%s|%s|%d|%s", Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE,
                Build.VERSION.SDK_INT, Locale.getDefault().toString());
    }

    /**
     * Falls back to now when the package is unknown.
     */
    public static Calendar getAppInstalledTime(Context context, String packageName) {
        // The Calendar starts at the current time, so a failed lookup returns now.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTimeInMillis(context.getPackageManager().getPackageInfo(packageName, 0).firstInstallTime);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Splits a query such as "adId=7&publisherId=3" into its decoded pairs, in order; null when the
     * query is empty.
     */
    public static Map<String, String> getHashMapFromQuery(String query) {
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            int index = pair.indexOf('=');
            // Pairs with no '=' or with an empty key are skipped, so "a=1&=2&b" gives only a→1. A
            // repeated key keeps its first position but takes its last value.
            if (index > 0) {
                map.put(Uri.decode(pair.substring(0, index)), Uri.decode(pair.substring(index + 1)));
            }
        }
        return map;
    }

    public static boolean isRunningOnEmulator(Context context) {
        // The result rests only on the build fingerprint and model strings; the context is not
        // used.
        return Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK");
    }

    public static String getPackageInstaller(Context context) {
        // getInstallerPackageName returns null when the installer is not known.
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }
}
