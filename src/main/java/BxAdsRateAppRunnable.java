/*
 * Records that the user rated the app, then opens the app's store page through a market URI.
 */
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.cytelor.marmalade.LoaderActivity;

class BxAdsRateAppRunnable
  implements Runnable
{
  BxAdsRateAppRunnable(BxAds owner)  {}

  /**
   * Prints a marker line to standard output, then sets user_rated_app to 1 before opening the
   * store page. Because of that order, the flag is saved even when no app can handle the URI and
   * the exception is swallowed.
   */
  public void run() { System.out.println("BxAds45");
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putInt("user_rated_app", 1);
    editor.commit();
    Uri uri = Uri.parse("market://details?id=" + "com.example.game");
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    // Required when starting from the application context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try
    {
      LoaderActivity.m_Activity.getApplicationContext().startActivity(intent);
    } catch (ActivityNotFoundException e) {
    }
  }
}
