/*
 * Process-wide singleton that decides when an interstitial is shown and from which source. init
 * preloads StartApp and AdMob interstitials and fetches an in-house ad into mAd through
 * SingleAdApi. Each showAd call must pass a network check, a minimum time gap (mTimeSpace) and a
 * call-count gap, and then rolls a percentage. A hit with a cached in-house ad reports an
 * impression and launches InterstitialAdActivity. Otherwise onAdCannotShow falls back to the
 * primary network. Showing an in-house ad clears mAd and fetches the next one, and a fallback
 * refetches only when mAd is empty.
 */
package com.pelvedex.imotracking.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pelvedex.imotracking.ImoTrackingSdk;
import com.pelvedex.imotracking.activity.InterstitialAdActivity;
import com.pelvedex.imotracking.listener.InterstitialAdListener;
import com.pelvedex.imotracking.model.AppConfig;
import com.pelvedex.imotracking.model.BaseResponse;
import com.pelvedex.imotracking.model.SingleAd;
import com.pelvedex.imotracking.model.SingleAdResponse;
import com.pelvedex.imotracking.network.ReportImpressionApi;
import com.pelvedex.imotracking.network.ReportImpressionResponse;
import com.pelvedex.imotracking.network.RestClient;
import com.pelvedex.imotracking.network.SingleAdApi;
import com.pelvedex.imotracking.util.ImoUtil;
import com.pelvedex.imotracking.util.PreferencesManager;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.StartAppAd;

import java.util.Random;

public class ImoInterstitialAd {

    private static volatile ImoInterstitialAd sInstance;
    private InterstitialAd mAdmobInterstitialAds;
    private StartAppAd mStartAppAd;
    /**
     * Starts at -1, so the first showAd always passes the time-gap check.
     */
    private long mLastShown = -1;
    /**
     * Refreshed from the config on each showAd that gets past the gates. Without a config it stays
     * AdMob.
     */
    private int mPrimaryAds = AppConfig.ADS_ADMOB;
    private long mTimeSpace;
    private SingleAd mAd;
    private Random mRand = new Random();
    /**
     * mCurrentCount counts showAd calls that passed the time gate. mLastShownCount is the count at
     * the last call that was allowed to roll.
     */
    private int mCurrentCount;
    private int mLastShownCount;

    public static ImoInterstitialAd getInstance() {
        if (sInstance == null) {
            synchronized (ImoInterstitialAd.class) {
                if (sInstance == null) {
                    sInstance = new ImoInterstitialAd();
                }
            }
        }
        return sInstance;
    }

    private ImoInterstitialAd() {
    }

    /**
     * StartApp is used only when it is primary and initialized. Any primary other than AdMob or
     * StartApp, or StartApp before init, reaches the listener as unavailable.
     */
    private void onAdCannotShow(final Activity activity, final InterstitialAdListener listener) {
        if (mPrimaryAds == AppConfig.ADS_STARTAPP && mStartAppAd != null) {
            // Restarting the gap clock here spaces out StartApp shows just like in-house ones.
            mLastShown = System.currentTimeMillis();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mStartAppAd.showAd(new AdDisplayListener() {
                        @Override
                        public void adHidden(com.startapp.android.publish.Ad ad) {
                            // Loads the next StartApp ad once the current one is closed.
                            mStartAppAd.loadAd();
                        }

                        @Override
                        public void adDisplayed(com.startapp.android.publish.Ad ad) {

                        }

                        @Override
                        public void adClicked(com.startapp.android.publish.Ad ad) {

                        }

                        @Override
                        public void adNotDisplayed(com.startapp.android.publish.Ad ad) {

                        }
                    });
                }
            });
        } else if (mPrimaryAds == AppConfig.ADS_ADMOB) {
            try {
                // The gap clock restarts even when the AdMob ad is not loaded yet and only a
                // reload is requested.
                mLastShown = System.currentTimeMillis();
                if (mAdmobInterstitialAds != null) {
                    if (mAdmobInterstitialAds.isLoaded()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAdmobInterstitialAds.show();
                            }
                        });
                    } else {
                        // Nothing is shown on this call; the reload readies an ad for a later one.
                        requestNewAdmobInterstitialAds();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            if (listener != null) {
                listener.onAdUnavailable();
            }
        }
    }

    /**
     * Fire-and-forget, since both the response and any error are ignored. It reads mAd, so it has
     * to run before showAdInternal clears it.
     */
    private void reportImpression(Context context) {
        PreferencesManager pm = PreferencesManager.getInstance(context);
        int appId = pm.getAppId();
        ReportImpressionApi api = new ReportImpressionApi(appId, mAd.getId(), new Response.Listener<ReportImpressionResponse>() {
            @Override
            public void onResponse(ReportImpressionResponse reportImpressionResponse) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        RestClient.getInstance(context).addToRequestQueue(api);
    }


    private void requestNewAdmobInterstitialAds() {
        AdRequest request = new AdRequest.Builder().build();
        mAdmobInterstitialAds.loadAd(request);
    }

    private void showAdInternal(final Context context) {
        int adOrientation = mAd.getOrientation();
        if (context instanceof Activity) {
            int reqOrientation = ((Activity) context).getRequestedOrientation();
            // Keep the host's reversed orientation when it matches the ad's orientation
            if (adOrientation == SingleAd.ORIENTATION_PORTRAIT
                    && reqOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                // If the ad is portrait and the host is locked to reverse portrait, the ad opens
                // in reverse portrait too, so the screen does not flip. Landscape works the same
                // way.
                adOrientation = reqOrientation;
            } else if (adOrientation == SingleAd.ORIENTATION_LANDSCAPE
                    && reqOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                adOrientation = reqOrientation;
            }
        }
        mLastShown = System.currentTimeMillis();
        final int finalOrientation = adOrientation;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, InterstitialAdActivity.class);
                intent.putExtra(InterstitialAdActivity.EXTRAS_ORIENTATION, finalOrientation);
                // mAd goes into the intent before it is cleared below.
                intent.putExtra(InterstitialAdActivity.EXTRAS_AD, mAd);
                context.startActivity(intent);
                // Clearing stops the same ad from being shown twice. requestAd fills mAd again
                // when its response arrives.
                mAd = null;
                requestAd(context);
            }
        });
    }

    public void init(Activity activity, String admobInterstitialAdsId) {
        // The default gap between shows is 30000 ms, or 30 seconds.
        init(activity, admobInterstitialAdsId, 30000);
    }

    public void init(Activity activity, String admobInterstitialAdsId, int timeSpace) {
        mTimeSpace = timeSpace;
        mStartAppAd = new StartAppAd(activity);
        // Preloading at init means onAdCannotShow can show a StartApp ad without waiting.
        mStartAppAd.loadAd();
        String id = ImoTrackingSdk.getInterstitialAdmobId(activity, admobInterstitialAdsId);
        mAdmobInterstitialAds = new InterstitialAd(activity);
        mAdmobInterstitialAds.setAdUnitId(id);
        mAdmobInterstitialAds.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Reloads after each close so the next fallback finds a loaded ad.
                requestNewAdmobInterstitialAds();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        requestNewAdmobInterstitialAds();
        requestAd(activity);
    }

    public void onPause() {
        // Needs init to have run, because mStartAppAd is only created there.
        mStartAppAd.onPause();
    }

    public void onResume() {
        AppConfig config = ImoTrackingSdk.getAppConfig();
        if (config != null) {
            int primaryAds = config.getPrimaryAds();
            // The resume is forwarded only when the current config makes StartApp primary.
            if (primaryAds == AppConfig.ADS_STARTAPP) {
                mStartAppAd.onResume();
            }
        }
    }

    public void requestAd(final Context context) {
        PreferencesManager pm = PreferencesManager.getInstance(context);
        int appId = pm.getAppId();
        SingleAdApi api = new SingleAdApi(appId, 4, false, new Response.Listener<SingleAdResponse>() {
            @Override
            public void onResponse(SingleAdResponse singleAdResponse) {
                // mAd is replaced only on success with a result. Errors leave any cached ad
                // in place.
                if (singleAdResponse.getError() == BaseResponse.SUCCESS) {
                    if (singleAdResponse.getResult() != null) {
                        mAd = singleAdResponse.getResult();
                        // Preloads the image into Glide's disk cache as source data, so
                        // InterstitialAdActivity's later load of the same URL can be served from
                        // disk.
                        Glide.with(context)
                                .load(mAd.getImageUrl())
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .preload();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        RestClient.getInstance(context).addToRequestQueue(api);
    }

    public void showAd(Activity activity, InterstitialAdListener listener) {
        if (!ImoUtil.isNetworkAvailable(activity)) {
            // Returns without telling the listener, and without touching the time or count state.
            return;
        }
        // For example, with mTimeSpace 30000 and the last show 20 seconds ago, the call returns
        // here and the counters stay unchanged.
        if (System.currentTimeMillis() - mLastShown < mTimeSpace) {
            return;
        }
        int interstitialPercent = 0;
        int consecutiveInterval = 0;
        AppConfig config = ImoTrackingSdk.getAppConfig();
        if (config != null) {
            interstitialPercent = config.getInterstitialAdPercents();
            mPrimaryAds = config.getPrimaryAds();
            consecutiveInterval = config.getConsecutiveInterstitialInterval();
        }
        // Lets a roll happen only every consecutiveInterval + 1 calls. With an interval of 2 and
        // both counts at 0, calls 1 and 2 only count up, call 3 rolls and sets mLastShownCount to
        // 2, and call 6 rolls next. An interval of 0 rolls on every call.
        if (mCurrentCount - mLastShownCount < consecutiveInterval) {
            mCurrentCount++;
        } else {
            mLastShownCount = mCurrentCount;
            mCurrentCount++;
            // Rolls 1 to 100 against the configured percent. Without a config the percent is 0, so
            // every roll goes to the fallback.
            int rand = mRand.nextInt(100) + 1;
            if (rand <= interstitialPercent && mAd != null) {
                reportImpression(activity);
                showAdInternal(activity);
            } else {
                onAdCannotShow(activity, listener);
                // Refetches only when there is no cached ad, so losing the roll keeps the current
                // in-house ad for a later call.
                if (mAd == null) {
                    requestAd(activity);
                }
            }
        }
    }
}
