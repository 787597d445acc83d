/**
 * Does nothing when run; its constructor ignores the owner argument.
 */
class BxAdsNoOpRunnable11 implements Runnable
{
  BxAdsNoOpRunnable11(BxAds owner)
  {
  }

  public void run()
  {
  }
}
