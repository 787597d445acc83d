/*
 * Forwards Heyzap interstitial events to the BxAds owner, which it reaches through the start
 * runnable. A show reports success, and both a hide and a failed show report the interstitial as
 * hidden. A hide also starts the Google Play Services login. Other events are ignored.
 */
import com.heyzap.sdk.ads.HeyzapAds;

class BxAdsHeyzapStatusListener implements HeyzapAds.OnStatusListener
{
  final BxAdsHeyzapStartRunnable parent;

  BxAdsHeyzapStatusListener(BxAdsHeyzapStartRunnable parent)
  {
    this.parent = parent;
  }

  public void onFailedToFetch(String tag)
  {
  }

  public void onFailedToShow(String tag)
  {
    this.parent.owner.OnInterstitialHide();
  }

  public void onShow(String tag)
  {
    this.parent.owner.OnInterstitialSuccesfullyShowed();
  }

  public void onAvailable(String tag)
  {
  }

  public void onHide(String tag)
  {
    this.parent.owner.OnInterstitialHide();
    this.parent.owner.GooglePlayServicesLogin();
  }

  public void onAudioStarted()
  {
  }

  public void onAudioFinished()
  {
  }

  public void onClick(String tag)
  {
  }
}
