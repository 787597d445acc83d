package com.bx.googleplayservices;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Remembers whether Play services are on this device, as found by the last check.
 */
public class Utils {
    private static boolean sCanUseServices = false;

    public static void checkAvaiability(Context context) {
        sCanUseServices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static boolean canUseServices() {
        return sCanUseServices;
    }
}
