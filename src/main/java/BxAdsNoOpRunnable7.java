/**
 * Does nothing when run; its constructor ignores the owner argument.
 */
class BxAdsNoOpRunnable7 implements Runnable
{
  BxAdsNoOpRunnable7(BxAds owner)  {}

  public void run() {
  }
}
