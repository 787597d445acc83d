/*
 * Unlike AdMob's view group, this is a text view whose loadAd writes the size name.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for AdMob's banner view: a labelled box that "loads" at once.
 */
public class AdView extends TextView {
    private String mAdUnitId;
    private AdSize mAdSize;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFFFFF59D);
        setTextColor(0xFF000000);
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return mAdSize;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void loadAd(AdRequest request) {
        setText("AdMob " + mAdSize);
    }

    public void destroy() {
        setText("");
    }
}
