/**
 * Calls googleServicesShowPlusOne on the owner's Google services object, with no arguments.
 */
class BxAdsShowPlusOneRunnable implements Runnable
{
  final BxAds owner;

  BxAdsShowPlusOneRunnable(BxAds owner)  {
    this.owner = owner;
  }

  public void run() {
    this.owner._mainActivityGoogleServices.googleServicesShowPlusOne();
  }
}
