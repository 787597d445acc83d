package com.heyzap.sdk.ads;

import android.app.Activity;

/**
 * Stand-in for the Heyzap ads SDK: start marks it started for the given publisher id.
 */
public final class HeyzapAds {
    static String sPublisherId;

    public interface OnStatusListener {
        void onShow(String tag);

        void onClick(String tag);

        void onHide(String tag);

        void onFailedToShow(String tag);

        void onAvailable(String tag);

        void onFailedToFetch(String tag);

        void onAudioStarted();

        void onAudioFinished();
    }

    public static void start(String publisherId, Activity activity) {
        sPublisherId = publisherId;
    }
}
