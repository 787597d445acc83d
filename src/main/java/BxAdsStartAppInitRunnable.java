/*
 * Initializes the StartApp SDK with the developer and app ids, then creates the interstitial ad
 * object on the owner. It marks the owner as initialized and at once asks it to load an ad. The
 * flag is set only after the ad object exists.
 */
import com.cytelor.marmalade.LoaderActivity;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

class BxAdsStartAppInitRunnable implements Runnable
{
  final BxAds owner;
  final String devId;
  final String appId;

  BxAdsStartAppInitRunnable(BxAds owner, String devId, String appId)  {
    this.owner = owner;
    this.devId = devId;
    this.appId = appId;
  }
  public void run() {
    StartAppSDK.init(LoaderActivity.m_Activity, this.devId, this.appId, false);

    this.owner._startAppInit = new StartAppAd(LoaderActivity.m_Activity);
    this.owner._startAppInitialized = true;
    this.owner.LoadStartAppAd();
  }
}
