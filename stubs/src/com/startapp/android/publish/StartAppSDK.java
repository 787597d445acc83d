package com.startapp.android.publish;

import android.content.Context;

/**
 * Stand-in for the StartApp SDK's set-up; the stand-in's ads need none.
 */
public final class StartAppSDK {
    public static void init(Context context, String developerId, String appId, boolean returnAds) {
    }
}
