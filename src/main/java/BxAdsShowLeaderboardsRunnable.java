/**
 * Asks the owner's Google services object to show its list of leaderboards.
 */
class BxAdsShowLeaderboardsRunnable implements Runnable
{
  final BxAds owner;

  BxAdsShowLeaderboardsRunnable(BxAds owner)  {
    this.owner = owner;
  }

  public void run() {
    this.owner._mainActivityGoogleServices.googleServicesShowLeaderboards();
  }
}
