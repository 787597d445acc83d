/**
 * Adds a positive step count to an incremental Google Play Games achievement through the owner's
 * services object. Zero or negative increments are dropped without any call.
 */
class BxAdsIncrementAchievementRunnable
  implements Runnable
{
  final BxAds owner;
  final int increment;
  final String achievementId;

  BxAdsIncrementAchievementRunnable(BxAds owner, int increment, String achievementId)
  {
    this.owner = owner;
    this.increment = increment;
    this.achievementId = achievementId;
  }

  public void run()
  {
    if (this.increment > 0)
      this.owner._mainActivityGoogleServices.googleServicesUnlockIncrementalAchievement(this.achievementId, this.increment);
  }
}
