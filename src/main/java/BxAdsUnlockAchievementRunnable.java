/**
 * Unlocks the given achievement through the owner's Google services object, passing the id through
 * unchecked.
 */
class BxAdsUnlockAchievementRunnable
  implements Runnable
{
  final BxAds owner;
  final String achievementId;

  BxAdsUnlockAchievementRunnable(BxAds owner, String achievementId)
  {
    this.owner = owner;
    this.achievementId = achievementId;
  }

  public void run()
  {
    this.owner._mainActivityGoogleServices.googleServicesUnlockAchievement(this.achievementId);
  }
}
