package com.google.android.gms.games.snapshot;

import java.io.IOException;

/**
 * Stand-in for a Play Games saved game: its name, its bytes and when it was last modified.
 */
public final class Snapshot {
    private final String mName;
    private final long mLastModified;
    private byte[] mData;

    Snapshot(String name, byte[] data, long lastModified) {
        mName = name;
        mData = data;
        mLastModified = lastModified;
    }

    Snapshot copy() {
        return new Snapshot(mName, bytes(), mLastModified);
    }

    byte[] bytes() {
        return mData.clone();
    }

    public String getName() {
        return mName;
    }

    public Contents getSnapshotContents() {
        return new Contents();
    }

    public Metadata getMetadata() {
        return new Metadata();
    }

    public final class Contents {
        public byte[] readFully() throws IOException {
            return bytes();
        }

        public boolean writeBytes(byte[] content) {
            mData = content.clone();
            return true;
        }
    }

    public final class Metadata {
        public long getLastModifiedTimestamp() {
            return mLastModified;
        }
    }
}
