package com.google.android.gms.games.snapshot;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play Games saved games: each slot's committed bytes are kept in memory, so a later
 * open reads what the last commit wrote; a commit from an outdated copy is held as a conflict.
 */
public final class Snapshots {
    private final Map<String, Snapshot> mSlots = new HashMap<>();
    private final Map<String, Snapshot> mConflicts = new HashMap<>();

    public static final class OpenSnapshotResult {
        private final Status mStatus;
        private final Snapshot mSnapshot;
        private final Snapshot mConflictingSnapshot;
        private final String mConflictId;

        OpenSnapshotResult(Status status, Snapshot snapshot, Snapshot conflictingSnapshot, String conflictId) {
            mStatus = status;
            mSnapshot = snapshot;
            mConflictingSnapshot = conflictingSnapshot;
            mConflictId = conflictId;
        }

        public Status getStatus() {
            return mStatus;
        }

        public Snapshot getSnapshot() {
            return mSnapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return mConflictingSnapshot;
        }

        public String getConflictId() {
            return mConflictId;
        }
    }

    /**
     * Opens a copy of the slot, creating an empty slot when asked to; 4000 when there is none, 4004
     * with both versions while a conflict waits.
     */
    public synchronized PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfMissing) {
        Snapshot slot = mSlots.get(name);
        if (slot == null && createIfMissing) {
            slot = new Snapshot(name, new byte[0], System.currentTimeMillis(), 0);
            mSlots.put(name, slot);
        }
        if (slot == null) {
            return new PendingResult<>(new OpenSnapshotResult(new Status(4000), null, null, null));
        }
        Snapshot conflict = mConflicts.get(name);
        if (conflict != null) {
            return new PendingResult<>(new OpenSnapshotResult(new Status(4004), slot.copy(), conflict.copy(), name));
        }
        return new PendingResult<>(new OpenSnapshotResult(new Status(0), slot.copy(), null, null));
    }

    /**
     * Keeps the chosen version as the slot's and ends the conflict.
     */
    public synchronized PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
        mConflicts.remove(conflictId);
        store(snapshot);
        return open(client, conflictId, false);
    }

    /**
     * A snapshot opened from an older version of its slot than the last commit's becomes a conflict
     * that the next open reports.
     */
    public synchronized PendingResult<OpenSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
        String name = snapshot.getName();
        if (mSlots.get(name).mVersion != snapshot.mVersion) {
            mConflicts.put(name, new Snapshot(name, snapshot.bytes(), System.currentTimeMillis(), snapshot.mVersion));
        } else {
            store(snapshot);
        }
        return new PendingResult<>(new OpenSnapshotResult(new Status(0), null, null, null));
    }

    private void store(Snapshot snapshot) {
        String name = snapshot.getName();
        mSlots.put(name, new Snapshot(name, snapshot.bytes(), System.currentTimeMillis(), mSlots.get(name).mVersion + 1));
        System.out.println("[Play Games] saved game " + name + ": " + snapshot.bytes().length + " bytes");
    }

    public Intent getSelectSnapshotIntent(GoogleApiClient client, String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        return Games.intent(Games.ACTION_SELECT_SNAPSHOT).putExtra("title", title);
    }
}
