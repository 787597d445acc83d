/*
 * Wraps a StartApp rewarded-video ad: the constructor starts loading it at once, and show()
 * displays it. When the video plays to its end, the SDK's onVideoCompleted callback is passed on
 * to the caller's listener as onRewardSuccess.
 */
package com.pelvedex.imotracking.ad;

import android.content.Context;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.video.VideoListener;

public class RewardVideoAd implements VideoListener {
    private StartAppAd mStartAppAd;
    private Context mContext;
    private RewardVideoListener mRewardVideoListener;

    public RewardVideoAd(Context context, RewardVideoListener rewardVideoListener) {
        mContext = context;
        mRewardVideoListener = rewardVideoListener;
        mStartAppAd = new StartAppAd(context);
        mStartAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO);
        mStartAppAd.setVideoListener(this);
    }

    @Override
    public void onVideoCompleted() {
        // With a null listener the completed video is simply ignored.
        if (mRewardVideoListener != null) {
            mRewardVideoListener.onRewardSuccess();
        }
    }

    public void show() {
        mStartAppAd.showAd();
    }

    public interface RewardVideoListener {
        void onRewardSuccess();
    }
}
