/*
 * Reports the result of an interstitial request: either no ad or one ad.
 */
package com.pelvedex.imotracking.listener;

import com.pelvedex.imotracking.model.SingleAd;

public interface InterstitialAdListener {
    void onAdUnavailable();

    void onAdAvailable(SingleAd singleAd);
}
