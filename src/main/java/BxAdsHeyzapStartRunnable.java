/*
 * Starts the Heyzap SDK with the given id and marks the owner as Heyzap-active. It then attaches a
 * status listener that reports interstitial events back to the same owner through this runnable.
 */
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.InterstitialAd;
import com.cytelor.marmalade.LoaderActivity;

class BxAdsHeyzapStartRunnable implements Runnable
{
  final BxAds owner;
  final String heyzapId;

  BxAdsHeyzapStartRunnable(BxAds owner, String heyzapId)  {
    this.owner = owner;
    this.heyzapId = heyzapId;
  }

  public void run() {
    HeyzapAds.start(this.heyzapId, LoaderActivity.m_Activity);
    this.owner._heyzapActive = true;
    InterstitialAd.setOnStatusListener(new BxAdsHeyzapStatusListener(this));
  }
}
