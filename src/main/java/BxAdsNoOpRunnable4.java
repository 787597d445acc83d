/**
 * Does nothing when run; its constructor ignores the owner argument.
 */
class BxAdsNoOpRunnable4 implements Runnable
{
  BxAdsNoOpRunnable4(BxAds owner)
  {
  }

  public void run()
  {
  }
}
