/*
 * Process-wide singleton that places one banner over an activity's content and picks, at each
 * init, which network fills it: the in-house ImoAdView, an AdMob AdView or a StartApp Banner. init
 * chooses the network through getBannerAdsToShow, turns the position mask into a gravity and adds
 * the view with addContentView. show, hide, changePosition and setAdSize then act on the stored
 * mAdView according to mAdsToShow; show, hide and changePosition do nothing before init. View
 * changes are posted to the view so they run on its UI thread.
 */
package com.pelvedex.imotracking.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelvedex.imotracking.ImoTrackingSdk;
import com.pelvedex.imotracking.model.AppConfig;
import com.pelvedex.imotracking.widget.ImoAdView;
import com.startapp.android.publish.banner.Banner;

import java.util.Random;

public class ImoBannerAd {
    /**
     * Bit flags for the position argument: bits 0x1 and 0x2 choose the vertical side, and bits 0x4
     * and 0x8 the horizontal. RIGHT is 0xC, which is LEFT and CENTER together, so the horizontal
     * bits are read as one two-bit field.
     */
    public static final int MASK_VERTICAL_TOP = 0x1;
    public static final int MASK_VERTICAL_BOTTOM = 0x2;
    public static final int MASK_HORIZONTAL_LEFT = 0x4;
    public static final int MASK_HORIZONTAL_CENTER = 0x8;
    public static final int MASK_HORIZONTAL_RIGHT = 0xC;

    private String mAdmobId;
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully constructed
     * instance.
     */
    private static volatile ImoBannerAd sInstance;
    /**
     * Its real type follows mAdsToShow, and the casts in this class depend on the two being set
     * together in init.
     */
    private View mAdView;
    // One of AppConfig.ADS_IMO, ADS_ADMOB and ADS_STARTAPP.
    private int mAdsToShow;
    private Random mRand = new Random();

    public static ImoBannerAd getInstance() {
        if (sInstance == null) {
            synchronized (ImoBannerAd.class) {
                if (sInstance == null) {
                    sInstance = new ImoBannerAd();
                }
            }
        }
        return sInstance;
    }

    private ImoBannerAd() {
    }

    /**
     * Sets the ad unit only when the view has none, since an AdMob AdView accepts its ad unit id
     * only once.
     */
    private void loadAdmobBanner() {
        AdRequest request = new AdRequest.Builder().build();
        AdView admobAdview = (AdView) mAdView;
        if (TextUtils.isEmpty(admobAdview.getAdUnitId())) {
            admobAdview.setAdUnitId(mAdmobId);
        }
        admobAdview.loadAd(request);
    }

    /**
     * init passes false. The public overload passes true so that a size change on a view already
     * laid out triggers a posted relayout.
     */
    private void setAdSize(int adSize, boolean requestNewLayouts) {
        // StartApp banners have no size handling here.
        if (mAdsToShow == AppConfig.ADS_IMO) {
            ((ImoAdView) mAdView).setAdSize(adSize);
            mAdView.requestLayout();
        } else if (mAdsToShow == AppConfig.ADS_ADMOB) {
            AdSize admobSize;
            // Maps the size argument: 1 gives BANNER, 32 gives SMART_BANNER, and any other value
            // gives MEDIUM_RECTANGLE.
            if (adSize == 1) {
                admobSize = AdSize.BANNER;
            } else if (adSize == 32) {
                admobSize = AdSize.SMART_BANNER;
            } else {
                admobSize = AdSize.MEDIUM_RECTANGLE;
            }
            ((AdView) mAdView).setAdSize(admobSize);
            if (requestNewLayouts) {
                mAdView.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdView.requestLayout();
                    }
                });
            }
        }
    }

    public void changePosition(int position) {
        int gravity = 0;
        // Only the vertical bits are compared. 0x2 alone gives BOTTOM, while 0x1, both bits or
        // neither give TOP.
        if ((position & (MASK_VERTICAL_TOP | MASK_VERTICAL_BOTTOM)) == MASK_VERTICAL_BOTTOM) {
            gravity |= Gravity.BOTTOM;
        } else {
            gravity |= Gravity.TOP;
        }
        // Masking with 0xC leaves 0, 4, 8 or 12. For example, a position of 0xE (bottom, right)
        // gives 12, which is RIGHT. Both 0 and 4 end up as LEFT.
        int horizontalPosition = position & (MASK_HORIZONTAL_LEFT | MASK_HORIZONTAL_CENTER);
        if (horizontalPosition == MASK_HORIZONTAL_CENTER) {
            gravity |= Gravity.CENTER_HORIZONTAL;
        } else if (horizontalPosition == MASK_HORIZONTAL_RIGHT) {
            gravity |= Gravity.RIGHT;
        } else {
            gravity |= Gravity.LEFT;
        }
        final int finalGravity = gravity;
        if (mAdView != null) {
            mAdView.post(new Runnable() {
                @Override
                public void run() {
                    // These are the FrameLayout.LayoutParams that init passed to addContentView.
                    // If the view has no params yet, nothing changes.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mAdView.getLayoutParams();
                    if (params != null) {
                        params.gravity = finalGravity;
                        mAdView.requestLayout();
                    }
                }
            });
        }
    }

    /**
     * Rolls 1 to 100. With bannerPercent 30, rolls 1 to 30 pick the in-house banner, and anything
     * higher picks the config's primary network. Without a config the percent stays 0, so AdMob is
     * always used.
     */
    public int getBannerAdsToShow() {
        int bannerPercent = 0;
        AppConfig config = ImoTrackingSdk.getAppConfig();
        if (config != null) {
            bannerPercent = config.getBannerAdPercents();
        }
        int rand = mRand.nextInt(100) + 1;
        if (rand <= bannerPercent) {
            return AppConfig.ADS_IMO;
        } else {
            if (config != null) {
                return config.getPrimaryAds();
            } else {
                return AppConfig.ADS_ADMOB;
            }
        }
    }

    public void hide() {
        if (mAdView != null) {
            mAdView.post(new Runnable() {
                @Override
                public void run() {
                    // Each network hides in its own way. The AdMob view is also destroyed, which
                    // is why show loads a fresh ad for it.
                    switch (mAdsToShow) {
                        case AppConfig.ADS_IMO:
                            mAdView.setVisibility(View.GONE);
                            break;
                        case AppConfig.ADS_ADMOB:
                            mAdView.setVisibility(View.GONE);
                            ((AdView) mAdView).destroy();
                            break;
                        case AppConfig.ADS_STARTAPP:
                            ((Banner) mAdView).hideBanner();
                            break;
                    }
                }
            });
        }
    }

    public void init(Activity parent, String admobBannerId, int position, int adSize) {
        // The resolved id is kept for loadAdmobBanner.
        mAdmobId = ImoTrackingSdk.getBannerAdmobId(parent, admobBannerId);
        try {
            int gravity = 0;
            if ((position & (MASK_VERTICAL_TOP | MASK_VERTICAL_BOTTOM)) == MASK_VERTICAL_BOTTOM) {
                gravity |= Gravity.BOTTOM;
            } else {
                gravity |= Gravity.TOP;
            }
            int horizontalPosition = position & (MASK_HORIZONTAL_LEFT | MASK_HORIZONTAL_CENTER);
            if (horizontalPosition == MASK_HORIZONTAL_CENTER) {
                gravity |= Gravity.CENTER_HORIZONTAL;
            } else if (horizontalPosition == MASK_HORIZONTAL_RIGHT) {
                gravity |= Gravity.RIGHT;
            } else {
                gravity |= Gravity.LEFT;
            }
            // WRAP_CONTENT in both directions lets the gravity place the banner within the content
            // area.
            FrameLayout.LayoutParams bannerParameters = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
            // The network is chosen once per init, and every later call uses this value.
            mAdsToShow = getBannerAdsToShow();
            if (mAdsToShow == AppConfig.ADS_IMO) {
                ImoAdView adView = new ImoAdView(parent);
                parent.addContentView(adView, bannerParameters);
                mAdView = adView;
                setAdSize(adSize, false);
            } else if (mAdsToShow == AppConfig.ADS_ADMOB) {
                AdView admobView = new AdView(parent);
                admobView.setAdUnitId(mAdmobId);
                parent.addContentView(admobView, bannerParameters);
                mAdView = admobView;
                setAdSize(adSize, false);
                loadAdmobBanner();
            } else {
                Banner banner = new Banner(parent);
                parent.addContentView(banner, bannerParameters);
                mAdView = banner;
            }
        } catch (Exception ex) {
            // Errors are only printed. mAdView then keeps whatever it held before this call.
            ex.printStackTrace();
        }
    }

    public void setAdSize(int adSize) {
        setAdSize(adSize, true);
    }

    public void show() {
        if (mAdView != null) {
            mAdView.post(new Runnable() {
                @Override
                public void run() {
                    switch (mAdsToShow) {
                        case AppConfig.ADS_IMO:
                            mAdView.setVisibility(View.VISIBLE);
                            break;
                        case AppConfig.ADS_ADMOB:
                            mAdView.setVisibility(View.VISIBLE);
                            // Requests a new ad because hide destroyed the AdMob view.
                            loadAdmobBanner();
                            break;
                        case AppConfig.ADS_STARTAPP:
                            ((Banner) mAdView).showBanner();
                            break;
                    }
                }
            });
        }
    }
}
