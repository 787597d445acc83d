/*
 * Loads a StartApp interstitial and a rewarded video, each only when its ad object exists and no
 * exit ad is showing. The owner's inner listeners receive the load results.
 */
import com.startapp.android.publish.StartAppAd;

class BxAdsStartAppLoadRunnable implements Runnable
{
  final BxAds owner;

  BxAdsStartAppLoadRunnable(BxAds owner)  {
    this.owner = owner;
  }

  public void run() {
    if ((this.owner._startAppInit != null) && (this.owner._adShowingOnExit == 0))
      this.owner._startAppInit.loadAd(this.owner.new StartAppLoadInterstitialListener());

    if ((this.owner._startAppVideoInit != null) && (this.owner._adShowingOnExit == 0))
      this.owner._startAppVideoInit.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, this.owner.new StartAppLoadVideoListener());
  }
}
