/**
 * Does nothing when run; its constructor ignores the owner argument.
 */
class BxAdsNoOpRunnable10 implements Runnable {
  BxAdsNoOpRunnable10(BxAds owner) {
  }

  public void run() {
  }
}
