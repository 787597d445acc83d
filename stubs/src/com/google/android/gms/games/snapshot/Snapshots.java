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
 * open reads what the last commit wrote.
 */
public final class Snapshots {
    private final Map<String, Snapshot> mSlots = new HashMap<>();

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
     * Opens a copy of the slot, creating an empty slot when asked to; 4000 when there is none.
     */
    public synchronized PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfMissing) {
        Snapshot slot = mSlots.get(name);
        if (slot == null && createIfMissing) {
            slot = new Snapshot(name, new byte[0], System.currentTimeMillis());
            mSlots.put(name, slot);
        }
        if (slot == null) {
            return new PendingResult<>(new OpenSnapshotResult(new Status(4000), null, null, null));
        }
        return new PendingResult<>(new OpenSnapshotResult(new Status(0), slot.copy(), null, null));
    }

    public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
        commitAndClose(client, snapshot, SnapshotMetadataChange.EMPTY_CHANGE);
        return open(client, snapshot.getName(), true);
    }

    public synchronized PendingResult<OpenSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
        Snapshot committed = new Snapshot(snapshot.getName(), snapshot.bytes(), System.currentTimeMillis());
        mSlots.put(snapshot.getName(), committed);
        System.out.println("[Play Games] saved game " + snapshot.getName() + ": " + committed.bytes().length + " bytes");
        return new PendingResult<>(new OpenSnapshotResult(new Status(0), committed.copy(), null, null));
    }

    public Intent getSelectSnapshotIntent(GoogleApiClient client, String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        return Games.intent(Games.ACTION_SELECT_SNAPSHOT).putExtra("title", title);
    }
}
