/*
 * Loads the current save slot off the UI thread and passes its size to native code. doInBackground
 * opens the snapshot and blocks on await; on success it keeps the snapshot on the owner and reads
 * its bytes into the static buffer. onPostExecute then sets the size from that buffer and always
 * fires the native load callback.
 */
import android.os.AsyncTask;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.Snapshots;

import java.io.IOException;

class BxAdsLoadFromCloudTask extends AsyncTask<Void, Void, Snapshots.OpenSnapshotResult>
{
  final BxAdsLoadFromCloudRunnable parent;

  BxAdsLoadFromCloudTask(BxAdsLoadFromCloudRunnable parent)  {
    this.parent = parent;
  }

  protected Snapshots.OpenSnapshotResult doInBackground(Void[] params) {
    Snapshots.OpenSnapshotResult result = Games.Snapshots.open(this.parent.owner._mainActivityGoogleServices.getGoogleApiClient(), this.parent.owner.mCurrentSaveName, true).await();

    if (result.getStatus().isSuccess()) {
      Snapshot snapshot = result.getSnapshot();
      try {
        this.parent.owner.m_snapshot = snapshot;
        // A read error leaves the buffer null, so the size stays at the 0 set by the runnable.
        BxAds._dataBufferFromCloud = snapshot.getSnapshotContents().readFully();
      }
      catch (IOException e)
      {
      }
    }
    return result;
  }

  protected void onPostExecute(Snapshots.OpenSnapshotResult result) {
    if ((result.getStatus().getStatusCode() == 0) && (BxAds._dataBufferFromCloud != null))
      BxAds.mSaveGameDataSize = BxAds._dataBufferFromCloud.length;

    BxAds.native_LoadOnCloudCompletedCallback();
  }
}
