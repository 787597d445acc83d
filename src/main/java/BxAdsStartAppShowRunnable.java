/**
 * Shows the StartApp interstitial tagged with the current ad event, mapping each event to a
 * lowercase tag, for example ON_WIN to on_win. Any other event keeps not_defined. The interstitial
 * object that the init runnable creates must already exist.
 */
class BxAdsStartAppShowRunnable implements Runnable
{
  final BxAds owner;

  BxAdsStartAppShowRunnable(BxAds owner)  {
    this.owner = owner;
  }

  public void run() {
    String eventTag = "not_defined";

    switch (this.owner._currentAdEvent)
    {
    case ON_EXIT:
      eventTag = "on_exit";
      break;
    case ON_LOADED:
      eventTag = "on_loaded";
      break;
    case ON_WIN:
      eventTag = "on_win";
      break;
    case ON_LOSE:
      eventTag = "on_lose";
      break;
    case ON_CUSTOM_EVENT:
      eventTag = "on_customevent";
      break;
    case ON_MORE_GAMES:
      eventTag = "on_moregames";
      break;
    case ON_GETCOINS:
      eventTag = "on_getcoins";
    }

    this.owner._startAppInit.showAd(eventTag, this.owner.new StartAppShowInterstitialListener());
  }
}
