package com.startapp.android.publish.video;

/**
 * Stand-in for the StartApp SDK's rewarded video listener.
 */
public interface VideoListener {
    void onVideoCompleted();
}
