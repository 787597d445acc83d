package com.google.android.gms.games.snapshot;

/**
 * Stand-in for Play Games' saved game metadata change; only the empty change is used.
 */
public final class SnapshotMetadataChange {
    public static final SnapshotMetadataChange EMPTY_CHANGE = new SnapshotMetadataChange();
}
