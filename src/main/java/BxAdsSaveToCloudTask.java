import android.os.AsyncTask;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

/**
 * Opens the current save slot in the background, resolving conflicts, writes the game's bytes into
 * it and reports the final status code to native code.
 */
class BxAdsSaveToCloudTask extends AsyncTask<Void, Void, Integer>
{
  final BxAdsSaveToCloudRunnable parent;

  BxAdsSaveToCloudTask(BxAdsSaveToCloudRunnable parent)
  {
    this.parent = parent;
  }

  protected Integer doInBackground(Void[] params)
  {
    // Status reported when conflict resolution gives up.
    int giveUpStatus = 4003;

    // The open is created if missing; await blocks, which is fine off the UI thread.
    Snapshots.OpenSnapshotResult result = Games.Snapshots.open(this.parent.owner._mainActivityGoogleServices.getGoogleApiClient(), this.parent.owner.mCurrentSaveName, true).await();
    int statusCode = result.getStatus().getStatusCode();

    // Resolve conflicts by keeping the most recently modified snapshot, giving up after a few retries
    for (int attempt = 0; statusCode == 4004; attempt++)
    {
      Snapshot snapshot = result.getSnapshot();
      Snapshot conflictingSnapshot = result.getConflictingSnapshot();
      Snapshot newestSnapshot;
      if (snapshot.getMetadata().getLastModifiedTimestamp() >= conflictingSnapshot.getMetadata().getLastModifiedTimestamp())
        newestSnapshot = snapshot;
      else
        newestSnapshot = conflictingSnapshot;
      result = Games.Snapshots.resolveConflict(this.parent.owner._mainActivityGoogleServices.getGoogleApiClient(), result.getConflictId(), newestSnapshot).await();
      statusCode = result.getStatus().getStatusCode();
      // After four resolve attempts (attempt 0 to 3), a conflict still left forces the loop out
      // with the give-up status.
      if (attempt >= 3 && statusCode == 4004) {
        statusCode = giveUpStatus;
      }
    }
    // Writes the game's bytes into the opened slot and commits them.
    if (statusCode == 0)
    {
      Snapshot snapshot = result.getSnapshot();
      snapshot.getSnapshotContents().writeBytes(this.parent.owner.mSaveGameData);
      statusCode = Games.Snapshots.commitAndClose(this.parent.owner._mainActivityGoogleServices.getGoogleApiClient(), snapshot, SnapshotMetadataChange.EMPTY_CHANGE).await().getStatus().getStatusCode();
    }
    // 0 means success; any other value is an error status.
    return Integer.valueOf(statusCode);
  }

  protected void onPostExecute(Integer statusCode)
  {
    // Stored statically before the callback so native code can read it inside.
    BxAds._saveOnCloudResult = statusCode.intValue();
    BxAds.native_SaveOnCloudCompletedCallback();
  }
}
