/**
 * Does nothing when run; both constructor arguments are discarded.
 */
class BxAdsUnityAdsRunnable
  implements Runnable
{
  BxAdsUnityAdsRunnable(BxAds owner, String unityAdsId)  {}

  public void run()
  {
  }
}
