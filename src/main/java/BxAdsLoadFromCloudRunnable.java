/**
 * Starts a background snapshot load when Google Play Games is available, after clearing the shared
 * buffer and size. When the player is not signed in, the size is set to -2 and nothing is loaded.
 */
class BxAdsLoadFromCloudRunnable implements Runnable
{
  final BxAds owner;

  BxAdsLoadFromCloudRunnable(BxAds owner)  {
    this.owner = owner;
  }

  public void run() {
    if (this.owner._googlePlayGamesAvailable == 1) {
      BxAds._dataBufferFromCloud = null;
      BxAds.mSaveGameDataSize = 0;

      if (this.owner._mainActivityGoogleServices.isGoogleServicesSignedIn())
        new BxAdsLoadFromCloudTask(this).execute(new Void[0]);
      else
        BxAds.mSaveGameDataSize = -2;
    }
  }
}
