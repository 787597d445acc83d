/*
 * onAdLoaded fires inside loadAd, not later as in AdMob; show resets isLoaded first.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob's interstitial: a load succeeds at once, and showing opens and closes the ad.
 */
public final class InterstitialAd {
    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        mLoaded = true;
        mAdListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        mLoaded = false;
        System.out.println("[AdMob] interstitial shown: " + mAdUnitId);
        mAdListener.onAdOpened();
        mAdListener.onAdClosed();
    }
}
