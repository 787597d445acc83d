/*
 * Handles install-referrer broadcasts: it stores the first non-empty referrer in preferences, then
 * passes every received intent on to the Google Analytics and AppsFlyer campaign receivers.
 * Forwarding goes through reflection, so neither library is needed at compile time; when a class
 * is absent, the lookup failure is only logged at debug level.
 */
package com.pelvedex.imotracking.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.RequiresPermission;
import android.text.TextUtils;
import android.util.Log;

import com.pelvedex.imotracking.util.PreferencesManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    private static final String TAG = CampaignTrackingReceiver.class.getSimpleName();
    private static final String GAReceiverClass = "com.google.android.gms.analytics.CampaignTrackingReceiver";
    private static final String AFReceiverClass = "com.appsflyer.MultipleInstallBroadcastReceiver";

    /**
     * Each call creates a fresh instance through the no-argument constructor and calls onReceive
     * directly. Every reflection failure is caught and printed, so one missing or failing receiver
     * never stops the other.
     */
    private void forwardIntent(Context context, Intent intent, String receiverFullPath) {
        try {
            Class<?> clazz = Class.forName(receiverFullPath);
            Object object = clazz.newInstance();
            Method onReceive = clazz.getMethod("onReceive", Context.class, Intent.class);
            onReceive.invoke(object, context, intent);
        } catch (ClassNotFoundException e) {
            Log.d(TAG, e.getMessage());
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @RequiresPermission(allOf = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE})
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String referrer = intent.getStringExtra("referrer");

        // Both checks must pass for storage; other actions or empty referrers skip it but are
        // still forwarded below.
        if ("com.android.vending.INSTALL_REFERRER".equals(action) && !TextUtils.isEmpty(referrer)) {
            PreferencesManager prefManager = PreferencesManager.getInstance(context);
            String existReferrer = prefManager.getReferrer();

            // Keeps the first referrer only, so a later broadcast never replaces one already
            // stored.
            if (TextUtils.isEmpty(existReferrer)) {
                // Save the referrer value locally.
                prefManager.setReferrer(referrer);
            }
        }

        // Runs for every intent, whatever its action, with Google Analytics first and AppsFlyer
        // second.
        forwardIntent(context, intent, GAReceiverClass);
        forwardIntent(context, intent, AFReceiverClass);
    }
}
