/*
 * Every show appends its tag, possibly null, to the shared static shownTags list and logs the ad
 * mode.
 */
package com.startapp.android.publish;

import android.content.Context;

import com.startapp.android.publish.video.VideoListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the StartApp SDK's full-screen ad: a load succeeds at once, a loaded ad shows and
 * the user closes it at once (a rewarded video is watched to the end first). Showing needs a new
 * load each time.
 */
public class StartAppAd extends Ad {
    public static final List<String> shownTags = new ArrayList<>();

    public enum AdMode {
        AUTOMATIC,
        REWARDED_VIDEO
    }

    private AdMode mAdMode = AdMode.AUTOMATIC;
    private boolean mLoaded;
    private VideoListener mVideoListener;

    public StartAppAd(Context context) {
    }

    public void loadAd() {
        loadAd(AdMode.AUTOMATIC, null);
    }

    public void loadAd(AdMode adMode) {
        loadAd(adMode, null);
    }

    public void loadAd(AdEventListener listener) {
        loadAd(AdMode.AUTOMATIC, listener);
    }

    public void loadAd(AdMode adMode, AdEventListener listener) {
        mAdMode = adMode;
        mLoaded = true;
        if (listener != null) {
            listener.onReceiveAd(this);
        }
    }

    public void setVideoListener(VideoListener listener) {
        mVideoListener = listener;
    }

    public boolean showAd() {
        return showAd(null, null);
    }

    public boolean showAd(AdDisplayListener listener) {
        return showAd(null, listener);
    }

    public boolean showAd(String tag, AdDisplayListener listener) {
        if (!mLoaded) {
            if (listener != null) {
                listener.adNotDisplayed(this);
            }
            return false;
        }
        mLoaded = false;
        shownTags.add(tag);
        System.out.println("[StartApp] " + mAdMode + " ad shown" + (tag != null ? ", tagged " + tag : ""));
        if (listener != null) {
            listener.adDisplayed(this);
        }
        // The video listener fires only in rewarded mode, after adDisplayed and before adHidden.
        if (mAdMode == AdMode.REWARDED_VIDEO && mVideoListener != null) {
            mVideoListener.onVideoCompleted();
        }
        if (listener != null) {
            listener.adHidden(this);
        }
        return true;
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
