package com.google.android.gms.games.snapshot;

import java.io.IOException;

/**
 * Stand-in for a Play Games saved game: its name, its bytes, when it was last modified and the
 * version of its slot that it was opened from.
 */
public final class Snapshot {
    private final String mName;
    private final long mLastModified;
    final int mVersion;
    private byte[] mData;

    Snapshot(String name, byte[] data, long lastModified, int version) {
        mName = name;
        mData = data;
        mLastModified = lastModified;
        mVersion = version;
    }

    Snapshot copy() {
        return new Snapshot(mName, bytes(), mLastModified, mVersion);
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
