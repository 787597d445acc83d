/*
 * Decides at launch whether to show an interstitial, and shows the banner in every case
 * afterwards.
 */
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cytelor.marmalade.LoaderActivity;

class BxAdsLaunchRunnable
  implements Runnable
{
  final BxAds owner;

  BxAdsLaunchRunnable(BxAds owner)
  {
    this.owner = owner;
  }

  public void run()
  {
    // Example: with launch count 1 and the flag at 0, the else branch sets the flag to 1 and saves
    // it, so every later launch takes this branch.
    if ((this.owner._showInterstitialOnFirstLaunch == 1) || (this.owner._launchCount > 1))
    {
      this.owner.BxLog("ShowAdsOnLaunch() - _adEnabledOnLaunch: " + this.owner._adEnabledOnLaunch);

      if (this.owner._adEnabledOnLaunch == 1)
        this.owner.DisplayInterstitial(BxAds.adEvent.ON_LOADED);
      else
      {
        // With launch ads off, the event is still set so that OnInterstitialHide runs as if an ad
        // had closed.
        this.owner._currentAdEvent = BxAds.adEvent.ON_LOADED;
        this.owner.OnInterstitialHide();
      }
    }
    else {
      this.owner._showInterstitialOnFirstLaunch = 1;
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putInt("show_interstitial_on_first", this.owner._showInterstitialOnFirstLaunch);
      editor.commit();
    }
    this.owner.ShowBanner(true);
  }
}
