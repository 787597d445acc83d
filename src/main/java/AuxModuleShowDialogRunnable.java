/*
 * Shows the subscribe prompt from AuxModule_AskToSubscribe on the UI thread. Its Yes and No
 * buttons each get a new SubscribeListener of the owner, so either press only closes the dialog
 * and no answer is stored.
 */
import android.app.AlertDialog;

import com.cytelor.marmalade.LoaderActivity;

class AuxModuleShowDialogRunnable
  implements Runnable
{
  final AuxModule owner;
  final String title;
  final String message;

  AuxModuleShowDialogRunnable(AuxModule owner, String title, String message)
  {
    this.owner = owner;
    this.title = title;
    this.message = message;
  }

  public void run()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(LoaderActivity.m_Activity);
    builder.setTitle(this.title);
    builder.setMessage(this.message);
    builder.setPositiveButton("Yes", this.owner.new SubscribeListener());
    builder.setNegativeButton("No", this.owner.new SubscribeListener());
    builder.create().show();
  }
}
