/**
 * Submits the score to the given leaderboard through the owner's Google services object. Scores of
 * zero or below are never sent.
 */
class BxAdsSubmitScoreRunnable implements Runnable
{
  final BxAds owner;
  final int score;
  final String leaderboardId;

  BxAdsSubmitScoreRunnable(BxAds owner, int score, String leaderboardId)  {
    this.owner = owner;
    this.score = score;
    this.leaderboardId = leaderboardId;
  }

  public void run() {
    if (this.score > 0)
      this.owner._mainActivityGoogleServices.googleServicesSubmitScore(this.leaderboardId, this.score);
  }
}
