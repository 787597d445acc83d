/*
 * Shows a Heyzap interstitial in the loader activity; the owner is not kept.
 */
import com.heyzap.sdk.ads.InterstitialAd;
import com.cytelor.marmalade.LoaderActivity;

class BxAdsHeyzapDisplayRunnable implements Runnable
{
  BxAdsHeyzapDisplayRunnable(BxAds owner)  {}

  public void run() {
    InterstitialAd.display(LoaderActivity.m_Activity);
  }
}
