/**
 * Passes the leaderboard id to the owner's Google services object, which shows that single
 * leaderboard.
 */
class BxAdsShowLeaderboardRunnable
  implements Runnable
{
  final BxAds owner;
  final String leaderboardId;

  BxAdsShowLeaderboardRunnable(BxAds owner, String leaderboardId)
  {
    this.owner = owner;
    this.leaderboardId = leaderboardId;
  }

  public void run()
  {
    this.owner._mainActivityGoogleServices.googleServicesShowLeaderboard(this.leaderboardId);
  }
}
