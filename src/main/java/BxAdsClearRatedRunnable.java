/*
 * Sets user_rated_app back to 0 in the default shared preferences, undoing what the rate-app
 * runnable stores. The owner argument is ignored.
 */
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cytelor.marmalade.LoaderActivity;

class BxAdsClearRatedRunnable
  implements Runnable
{
  BxAdsClearRatedRunnable(BxAds owner)  {}

  public void run() { SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putInt("user_rated_app", 0);
    editor.commit();
  }
}
