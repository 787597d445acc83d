/**
 * Does nothing when run; its constructor ignores the owner argument.
 */
class BxAdsNoOpRunnable6 implements Runnable
{
  BxAdsNoOpRunnable6(BxAds owner)
  {
  }

  public void run()
  {
  }
}
