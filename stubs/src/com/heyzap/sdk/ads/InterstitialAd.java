package com.heyzap.sdk.ads;

import android.app.Activity;

/**
 * Stand-in for Heyzap's interstitial: once Heyzap is started, display shows the ad and the user
 * closes it at once; before that the show fails. Each step goes to the status listener.
 */
public final class InterstitialAd {
    private static final String TAG = "default";
    private static HeyzapAds.OnStatusListener sListener;

    public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
        sListener = listener;
    }

    public static void display(Activity activity) {
        if (HeyzapAds.sPublisherId == null) {
            sListener.onFailedToShow(TAG);
            return;
        }
        System.out.println("[Heyzap] interstitial shown");
        sListener.onShow(TAG);
        sListener.onHide(TAG);
    }
}
