/**
 * Starts a background save when Google Play Games is available and the player is signed in. When
 * it is available but signed out, nothing happens. When it is unavailable, the shared result is
 * set to -2.
 */
class BxAdsSaveToCloudRunnable implements Runnable {
  final BxAds owner;

  BxAdsSaveToCloudRunnable(BxAds owner) {
    this.owner = owner;
  }

  public void run() {
    if (this.owner._googlePlayGamesAvailable == 1) {
      if (this.owner._mainActivityGoogleServices.isGoogleServicesSignedIn())
        new BxAdsSaveToCloudTask(this).execute(new Void[0]);
    }
    else
      BxAds._saveOnCloudResult = -2;
  }
}
