/**
 * Shows the StartApp interstitial tagged with the current ad event's name.
 */
class BxAdsStartAppShowRunnable implements Runnable
{
  final BxAds owner;

  BxAdsStartAppShowRunnable(BxAds owner)  {
    this.owner = owner;
  }

  public void run() {
    // Used for any event not listed below.
    String str = "not_defined";

    switch (this.owner._currentAdEvent)
    {
    case ON_EXIT:
      str = "on_exit";
      break;
    case ON_LOADED:
      str = "on_loaded";
      break;
    case ON_WIN:
      str = "on_win";
      break;
    case ON_LOSE:
      str = "on_lose";
      break;
    case ON_CUSTOM_EVENT:
      str = "on_customevent";
      break;
    case ON_MORE_GAMES:
      str = "on_moregames";
      break;
    case ON_GETCOINS:
      str = "on_getcoins";
    }

    // Requires _startAppInit to have been created by init first.
    this.owner._startAppInit.showAd(str, this.owner.new StartAppShowInterstitialListener());
  }
}
