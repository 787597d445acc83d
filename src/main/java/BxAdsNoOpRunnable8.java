/**
 * Does nothing when run; its constructor ignores the owner argument.
 */
class BxAdsNoOpRunnable8 implements Runnable
{
  BxAdsNoOpRunnable8(BxAds owner)  {}

  public void run() {
  }
}
